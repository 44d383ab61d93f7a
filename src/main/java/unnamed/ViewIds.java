/*
 * Named int constants with no behavior. Each is a static final int set from a literal, so it is a
 * compile-time constant: Java copies its value into every class that references it, and a changed
 * value reaches those classes only when they are recompiled. Nothing here checks that the values
 * differ, so two names given the same number could not be told apart by code that compares them.
 */
package unnamed;

public final class ViewIds {

  public static final int action_container = 0x7f090019;
  public static final int action_divider = 0x7f09001b;
  public static final int action_image = 0x7f09001c;
  public static final int action_text = 0x7f090022;
  public static final int actions = 0x7f090023;

  public static final int async = 0x7f090032;
  public static final int blocking = 0x7f09003b;
  public static final int chronometer = 0x7f090086;
  public static final int forever = 0x7f0900f6;
  public static final int icon = 0x7f090129;
  public static final int icon_group = 0x7f09012a;
  public static final int info = 0x7f090158;

  public static final int italic = 0x7f09015e;
  public static final int line1 = 0x7f090185;

  public static final int line3 = 0x7f090187;
  public static final int normal = 0x7f0901b5;

  public static final int notification_background = 0x7f0901b6;
  public static final int notification_main_column = 0x7f0901b7;
  public static final int notification_main_column_container = 0x7f0901b8;
  public static final int right_icon = 0x7f0901f9;

  public static final int right_side = 0x7f0901fa;
  public static final int tag_transition_group = 0x7f09025e;
  public static final int tag_unhandled_key_event_manager = 0x7f09025f;
  public static final int tag_unhandled_key_listeners = 0x7f090260;

  public static final int text = 0x7f090261;
  public static final int text2 = 0x7f090262;
  public static final int time = 0x7f0902c5;

  public static final int title = 0x7f0902c6;
}

/*
 * Holds int constants named for notification and compat button dimensions. Because they are static
 * final primitives set from literals, Java inlines their values into any class that uses them.
 * Changing a value here therefore only reaches callers once those callers are recompiled. The
 * compat button entries come after the notification entries rather than in name order; order has
 * no effect on lookup. The class declares no other members, and callers read the values directly
 * by name.
 */
package unnamed;

public final class DimenIds {
    public static final int compat_notification_large_icon_max_height = 2131165872;
    public static final int compat_notification_large_icon_max_width = 2131165873;
    public static final int notification_action_icon_size = 2131166008;
    public static final int notification_action_text_size = 2131166009;
    public static final int notification_big_circle_margin = 2131166010;
    public static final int notification_content_margin_start = 2131166011;
    public static final int notification_large_icon_height = 2131166012;
    public static final int notification_large_icon_width = 2131166013;
    public static final int notification_main_column_padding_top = 2131166014;
    public static final int notification_media_narrow_margin = 2131166015;
    public static final int notification_right_icon_size = 2131166016;
    public static final int notification_right_side_padding_top = 2131166017;
    public static final int notification_small_icon_background_padding = 2131166018;
    public static final int notification_small_icon_size_as_large = 2131166019;
    public static final int notification_subtext_size = 2131166020;
    public static final int notification_top_pad = 2131166021;
    public static final int notification_top_pad_large_text = 2131166022;
    public static final int compat_button_inset_horizontal_material = 2131165867;
    public static final int compat_button_inset_vertical_material = 2131165868;
    public static final int compat_button_padding_horizontal_material = 2131165869;
    public static final int compat_button_padding_vertical_material = 2131165870;
    public static final int compat_control_corner_material = 2131165871;
}

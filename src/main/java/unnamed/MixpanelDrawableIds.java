/*
 * Holds one fixed int resource id for a Mixpanel slide-down drawable.
 */
package unnamed;

public final class MixpanelDrawableIds {
    public static final int com_mixpanel_android_slide_down = 0x7f020000;
}

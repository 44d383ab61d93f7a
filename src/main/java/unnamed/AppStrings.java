package unnamed;

import com.peldeza.PeldeZaMobile.R;

/**
 * String resource ids read by the network layer and the font-aware components.
 */
public final class AppStrings {

    public static final int error_message_service_protocol = R.string.error_message_service_protocol;

    public static final int error_message_default = R.string.error_message_default;

    public static final int error_no_internet = R.string.error_no_internet;

    public static final int font_default = R.string.font_default;
}

package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language, English ("en", the default) or Spanish ("es", for Mexican accounts). A
 * language other than the default is saved in the preferences, so every screen, and the app on
 * its next start, opens in it. Contexts get it when they are attached (wrapContext).
 */
public final class LocaleUtils {

    public static final String ENGLISH = "en";
    public static final String SPANISH = "es";

    /**
     * Preference key of the saved language.
     */
    public static final String KEY_LOCALE = "AppLocale";

    /**
     * The language the screens were last attached with; null before the first one.
     */
    private static String currentLocale;

    private LocaleUtils() {
    }

    public static String getDefaultLocale() {
        return ENGLISH;
    }

    /**
     * True when a language other than the default was saved.
     */
    public static boolean hasSavedLocale(Context context) {
        return !TextUtils.isEmpty(Preferences.getString(context, KEY_LOCALE, ""));
    }

    /**
     * The saved language, or the default one.
     */
    public static String getSavedLocale(Context context) {
        String language = Preferences.getString(context, KEY_LOCALE, "");
        return TextUtils.isEmpty(language) ? getDefaultLocale() : language;
    }

    /**
     * The language of the screens on display, which differs from the saved one right after a
     * switch until they are recreated.
     */
    public static String getCurrentLocale() {
        return currentLocale == null ? Locale.getDefault().getLanguage() : currentLocale;
    }

    /**
     * Saves the language and applies it to context. Choosing the default language removes the
     * saved one.
     */
    public static void setLocale(Context context, String language) {
        if (TextUtils.isEmpty(language) || getDefaultLocale().equals(language)) {
            Preferences.putString(context, KEY_LOCALE, "");
        } else {
            Preferences.putString(context, KEY_LOCALE, language);
        }
        updateLocale(context);
    }

    /**
     * Spanish for a Mexican account, English otherwise.
     */
    public static void setLocale(Context context, boolean mexicanUser) {
        setLocale(context, mexicanUser ? SPANISH : ENGLISH);
    }

    /**
     * Applies the saved language to the context before it is attached, and returns it.
     */
    public static Context wrapContext(Context base) {
        updateLocale(base);
        currentLocale = getSavedLocale(base);
        return base;
    }

    /**
     * Applies the saved language to the context's resources and makes it the default locale.
     */
    @SuppressWarnings("deprecation")
    public static void updateLocale(Context context) {
        Locale locale = new Locale(getSavedLocale(context));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    @SuppressWarnings("deprecation")
    public static Locale getAppLocale(Resources resources) {
        return resources.getConfiguration().locale;
    }

    /**
     * True when the context's resources are in Spanish.
     */
    public static boolean isSpanishLocale(Context context) {
        return context != null && SPANISH.equals(getAppLocale(context.getResources()).getLanguage());
    }

    /**
     * True when the app runs in Spanish, the language of Mexican accounts.
     */
    public static boolean isMexicoLocale() {
        return SPANISH.equals(Locale.getDefault().getLanguage());
    }
}

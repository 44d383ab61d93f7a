/*
 * Finds the script subtag of a Locale through methods looked up once by reflection in the static
 * initializer. On API 21+ that lookup must find addLikelySubtags(Locale) or class initialization
 * fails; below 21 it looks for String-based getScript and addLikelySubtags and leaves them null on
 * failure. getScriptForLocale chooses the path by SDK level; the older path expands the locale
 * string, then extracts the script from the expanded tag.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class LocaleScriptUtils {
    public static Method addLikelySubtagsMethod;
    public static Method getScriptMethod;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Class<?> clazz = Class.forName("");
                // getScriptMethod is never assigned on this path, so getScriptFromTag returns null
                // on API 21 and above.
                addLikelySubtagsMethod = clazz.getMethod("addLikelySubtags", Locale.class);
            } catch (Exception e) {
                // Wrapping the failure makes class initialization fail: the first use throws
                // ExceptionInInitializerError and later uses NoClassDefFoundError.
                throw new IllegalStateException(e);
            }
        } else {
            Method localAddLikelySubtagsMethod = null;
            Method localGetScriptMethod = null;

            try {
                Class<?> clazz = Class.forName("");
                if (clazz != null) {
                    localGetScriptMethod = clazz.getMethod("getScript", String.class);
                    localAddLikelySubtagsMethod = clazz.getMethod("addLikelySubtags", String.class);
                }
            } catch (Exception e) {
                // Below API 21 a failed lookup is tolerated; both methods stay null and the
                // callers fall back.
                localGetScriptMethod = null;
                localAddLikelySubtagsMethod = null;
            }

            addLikelySubtagsMethod = localAddLikelySubtagsMethod;
            getScriptMethod = localGetScriptMethod;
        }

    }

    public static String getScriptFromTag(String scriptTag) {
        try {
            if (getScriptMethod != null) {
                // Invoked with a null receiver, so the looked-up method must be static; returns
                // null when it is missing or invocation fails.
                return (String) getScriptMethod.invoke(null, new Object[]{scriptTag});
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }

        return null;
    }

    public static String getScriptForLocale(Locale locale) {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                return ((Locale) addLikelySubtagsMethod.invoke(null, new Object[]{locale})).getScript();
            } catch (InvocationTargetException | IllegalAccessException e) {
                // On invocation failure the script comes from the original, unexpanded locale, so
                // a script that only the expansion would add is not reported.
                return locale.getScript();
            }
        } else {
            String addedLikelySubtags = addLikelySubtags(locale);
            if (addedLikelySubtags != null) {
                return getScriptFromTag(addedLikelySubtags);
            } else {
                return null;
            }
        }
    }

    public static String addLikelySubtags(Locale locale) {
        // Locale.toString gives a form such as "en_US"; it is returned unchanged when the method
        // is missing or fails, so the result is non-null unless the invoked method itself returns
        // null.
        String localeString = locale.toString();

        try {
            if (addLikelySubtagsMethod != null) {
                return (String) addLikelySubtagsMethod.invoke(null, new Object[]{localeString});
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }

        return localeString;
    }
}

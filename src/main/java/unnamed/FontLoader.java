package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads typefaces from the app's assets by path, such as "fonts/name.ttf", and keeps each one so
 * a font file is read only once.
 */
public final class FontLoader {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private FontLoader() {
    }

    /**
     * The typeface at assetPath, or null when the path is empty or the asset can't be loaded.
     */
    public static Typeface getTypeface(String assetPath, Context context) {
        if (TextUtils.isEmpty(assetPath) || context == null) {
            return null;
        }
        synchronized (CACHE) {
            Typeface typeface = CACHE.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return null;
                }
                CACHE.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}

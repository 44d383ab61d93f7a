/*
 * Maps the id of a typed-array resource to the resource ids it lists and picks one of them by the
 * current themeId, caching each loaded array. One shared instance comes from getInstance, and
 * context must be set on it before lookups. A Listener, if set, receives added and removed styles.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;

public class ThemeManager {
    public static volatile ThemeManager instance;

    public interface Style {
    }

    public static class StyleHolder {
    }

    public interface Listener {
        void onAdded(Style style);

        void onRemoved(Style style);
    }

    public Listener listener;

    public SparseArray<int[]> styleCache = new SparseArray<>();

    public int themeId;

    public Context context;

    public static int getStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.ThemableView, defStyleAttr, defStyleRes);

        // Reads the styleId attribute as a resource reference, 0 when unset, and recycles the
        // TypedArray before returning.
        int id = a.getResourceId(Styleable.ThemableView_v_styleId, 0);
        a.recycle();
        return id;
    }

    public final int[] getThemeArray(int resId) {
        if (styleCache == null) return null;
        int[] a;
        // A cached null counts as a miss, so a lookup made while context is null is retried on the
        // next call.
        if ((a = styleCache.get(resId)) == null) {
            a = loadResourceIds(context, resId);
            styleCache.put(resId, a);
        }
        return a;
    }

    public static ThemeManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // instance.
        if (instance != null) return instance;
        synchronized (ThemeManager.class) {
            if (instance == null) {
                instance = new ThemeManager();
            }
        }
        return instance;
    }

    public void notifyAdded(Style o) {
        if (listener != null) {
            listener.onAdded(o);
        }
    }

    public final int[] loadResourceIds(Context context, int typeId) {
        if (context == null) return null;
        final TypedArray typedArray = context.getResources().obtainTypedArray(typeId);
        final int count = typedArray.length();
        final int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    public int getResourceId(int resourcesId) {
        return getResourceIdAt(resourcesId, themeId);
    }

    public int getResourceIdAt(int resourcesId, int index) {
        final int[] arr = getThemeArray(resourcesId);
        // index is not range-checked: themeId 3 on a three-entry array throws
        // ArrayIndexOutOfBoundsException, and a missing array yields 0.
        return arr == null ? 0 : arr[index];
    }

    public void notifyRemoved(Style o) {
        if (listener != null) {
            listener.onRemoved(o);
        }
    }
}

/*
 * Static front for view operations whose implementation depends on the Android API level. The
 * first static block picks a ViewUtilsImpl once by SDK_INT, and the transition-alpha, matrix,
 * layout and non-transition-alpha calls all forward to it. TRANSLATION_ALPHA wraps the
 * transition-alpha getter and setter as an animatable Property, which is what FadeTransition
 * animates. Visibility can also be set by reflection on View's flags field, and overlay and
 * window-id wrappers are chosen by API level on each call.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;

public class ViewUtils {
    public static ViewUtilsImpl IMPL;

    static {
        final int version = Build.VERSION.SDK_INT;
        // The levels are checked from the highest down, so e.g. SDK 23 gets the API 22
        // implementation and SDK 20 the API 19 one; anything below 19 gets the base ViewUtilsImpl.
        if (version >= 22) {
            IMPL = new ViewUtilsApi22();
        } else if (version >= 21) {
            IMPL = new ViewUtilsApi21();
        } else if (version >= 19) {
            IMPL = new ViewUtilsApi19();
        } else {
            IMPL = new ViewUtilsImpl();
        }
    }

    /**
     * ObjectAnimator calls get when it has no start value and calls set on each frame; both go
     * through IMPL, which the static block above has already set.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA =
            new Property<View, Float>(Float.class, "translationAlpha") {
                @Override
                public Float get(View view) {
                    return getTransitionAlpha(view);
                }

                @Override
                public void set(View view, Float value) {
                    setTransitionAlpha(view, value);
                }
            };

    static {
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View view) {
                return ViewCompat.getClipBounds(view);
            }

            @Override
            public void set(View view, Rect value) {
                ViewCompat.setClipBounds(view, value);
            }
        };
    }

    public static void setTransitionAlpha(View view, float alpha) {
        IMPL.setTransitionAlpha(view, alpha);
    }

    public static float getTransitionAlpha(View view) {
        return IMPL.getTransitionAlpha(view);
    }

    public static void transformMatrixToGlobal(View view, Matrix matrix) {
        IMPL.transformMatrixToGlobal(view, matrix);
    }

    public static void transformMatrixToLocal(View view, Matrix matrix) {
        IMPL.transformMatrixToLocal(view, matrix);
    }

    /**
     * Stores the non-transition alpha of the view.
     * @param view The View for which the non-transition alpha should be saved.
     */
    public static void saveNonTransitionAlpha(View view) {
        IMPL.saveNonTransitionAlpha(view);
    }

    /**
     * Restores the non-transition alpha of the view.
     * @param view The View for which the non-transition alpha should be restored.
     */
    public static void clearNonTransitionAlpha(View view) {
        IMPL.clearNonTransitionAlpha(view);
    }

    public static Field viewFlagsField;
    public static boolean fieldsFetched = false;
    /**
     * Efficient setter of {@link View#VISIBLE}, {@link View#INVISIBLE}, or
     * {@link View#GONE} which doesn't call
     * {@link View#setVisibility} on the observed View.
     *
     * @param visibility see {@link View#setVisibility}.
     */
    public static void setTransitionVisibility(View view, int visibility) {
        // The flags field is looked up only once per process; if it can't be found, the call does
        // nothing.
        fetchViewFlagsField();
        if (viewFlagsField != null) {
            try {
                // visibility must be one of the three View constants, because any bits outside 0xC
                // are ORed into the flags as well; e.g. flags 0x18 with INVISIBLE (4) give (0x18 &
                // ~0xC) | 4 = 0x14, keeping bit 0x10.
                int viewFlags = viewFlagsField.getInt(view);
                // 0xC masks the visibility bits of mViewFlags
                viewFlagsField.setInt(view, (viewFlags & ~0xC) | visibility);
            } catch (IllegalAccessException e) {
                // Ignore it
            }
        }
    }
    public static void fetchViewFlagsField() {
        // fieldsFetched is set even when the lookup fails, so a missing field is not searched for
        // again.
        if (fieldsFetched) {
            return;
        }
        try {
            viewFlagsField = View.class.getDeclaredField("mViewFlags");
            viewFlagsField.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
        fieldsFetched = true;
    }
    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }
    public static ViewOverlayImpl getOverlay(View view) {
        // Each call builds a new wrapper: API 18 (JELLY_BEAN_MR2) and above get ViewOverlayApi18,
        // and lower levels get ViewOverlayApi14.createFrom.
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new ViewOverlayApi18(view);
        } else {
            return ViewOverlayApi14.createFrom(view);
        }
    }
    public static WindowIdImpl getWindowId(View view) {
        // Below API 18 the id is built from the view's window token, which is null while the view
        // is not attached to a window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new WindowIdApi18(view);
        } else {
            return new WindowIdApi14(view.getWindowToken());
        }
    }
}

package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * From API 19 views have their own transition alpha (public from API 29, reached by reflection
 * before that); when the method cannot be found the base behaviour is used.
 */
public class ViewUtilsApi19 extends ViewUtilsImpl {
    public static Method setTransitionAlphaMethod;
    public static boolean setTransitionAlphaMethodFetched;
    public static Method getTransitionAlphaMethod;
    public static boolean getTransitionAlphaMethodFetched;

    @Override
    public void setTransitionAlpha(View view, float alpha) {
        fetchSetTransitionAlphaMethod();
        if (setTransitionAlphaMethod != null) {
            try {
                setTransitionAlphaMethod.invoke(view, alpha);
            } catch (IllegalAccessException e) {
                // Do nothing.
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        } else {
            view.setAlpha(alpha);
        }
    }

    @Override
    public float getTransitionAlpha(View view) {
        fetchGetTransitionAlphaMethod();
        if (getTransitionAlphaMethod != null) {
            try {
                return (Float) getTransitionAlphaMethod.invoke(view);
            } catch (IllegalAccessException e) {
                // Do nothing.
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        return super.getTransitionAlpha(view);
    }

    @Override
    public void saveNonTransitionAlpha(View view) {
        // Transition alpha is separate from the view alpha, so there is nothing to save.
    }

    @Override
    public void clearNonTransitionAlpha(View view) {
        // Nothing was saved.
    }

    public static void fetchSetTransitionAlphaMethod() {
        if (!setTransitionAlphaMethodFetched) {
            try {
                setTransitionAlphaMethod = View.class.getDeclaredMethod("setTransitionAlpha", float.class);
                setTransitionAlphaMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // The base behaviour is used.
            }
            setTransitionAlphaMethodFetched = true;
        }
    }

    public static void fetchGetTransitionAlphaMethod() {
        if (!getTransitionAlphaMethodFetched) {
            try {
                getTransitionAlphaMethod = View.class.getDeclaredMethod("getTransitionAlpha");
                getTransitionAlphaMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // The base behaviour is used.
            }
            getTransitionAlphaMethodFetched = true;
        }
    }
}

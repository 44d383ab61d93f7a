package unnamed;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * From API 22 views set all four bounds in one call (public from API 29, reached by reflection
 * before that); when the method cannot be found the four setters are used.
 */
public class ViewUtilsApi22 extends ViewUtilsApi21 {
    public static Method setLeftTopRightBottomMethod;
    public static boolean setLeftTopRightBottomMethodFetched;

    @Override
    public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        if (!setLeftTopRightBottomMethodFetched) {
            try {
                setLeftTopRightBottomMethod = View.class.getDeclaredMethod("setLeftTopRightBottom",
                        int.class, int.class, int.class, int.class);
                setLeftTopRightBottomMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // The four setters are used.
            }
            setLeftTopRightBottomMethodFetched = true;
        }
        if (setLeftTopRightBottomMethod != null) {
            try {
                setLeftTopRightBottomMethod.invoke(v, left, top, right, bottom);
                return;
            } catch (IllegalAccessException e) {
                // Falls back to the four setters.
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        super.setLeftTopRightBottom(v, left, top, right, bottom);
    }
}

package unnamed;

import android.graphics.Matrix;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * From API 21 views map matrices to and from global coordinates themselves (public from API 29,
 * reached by reflection before that); when the method cannot be found the base walk is used.
 */
public class ViewUtilsApi21 extends ViewUtilsApi19 {
    public static Method transformMatrixToGlobalMethod;
    public static boolean transformMatrixToGlobalMethodFetched;
    public static Method transformMatrixToLocalMethod;
    public static boolean transformMatrixToLocalMethodFetched;

    @Override
    public void transformMatrixToGlobal(View view, Matrix matrix) {
        if (!transformMatrixToGlobalMethodFetched) {
            transformMatrixToGlobalMethod = fetchMatrixMethod("transformMatrixToGlobal");
            transformMatrixToGlobalMethodFetched = true;
        }
        if (transformMatrixToGlobalMethod == null || !invoke(transformMatrixToGlobalMethod, view, matrix)) {
            super.transformMatrixToGlobal(view, matrix);
        }
    }

    @Override
    public void transformMatrixToLocal(View view, Matrix matrix) {
        if (!transformMatrixToLocalMethodFetched) {
            transformMatrixToLocalMethod = fetchMatrixMethod("transformMatrixToLocal");
            transformMatrixToLocalMethodFetched = true;
        }
        if (transformMatrixToLocalMethod == null || !invoke(transformMatrixToLocalMethod, view, matrix)) {
            super.transformMatrixToLocal(view, matrix);
        }
    }

    public static Method fetchMatrixMethod(String name) {
        try {
            Method method = View.class.getDeclaredMethod(name, Matrix.class);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns false when the method could not be called, so the caller falls back.
     */
    public static boolean invoke(Method method, View view, Matrix matrix) {
        try {
            method.invoke(view, matrix);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }
}

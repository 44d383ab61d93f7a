package unnamed;

import android.view.MotionEvent;

/**
 * Reads the pointer index packed into a motion event action.
 */
public final class PointerUtil {
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}

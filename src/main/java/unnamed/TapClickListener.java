/*
 * Touch listener that turns a press and release into performClick only when the finger stayed near
 * where it went down, using screen-relative raw coordinates.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class TapClickListener implements View.OnTouchListener {

    public float x, y;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getRawX();
                y  = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // counts as a click only if the finger moved less than 50px on each axis
                float rawX  = event.getRawX() > x  ? event.getRawX() - x : x - event.getRawX();
                float rawY = event.getRawY() > y ? event.getRawY() -y : y - event.getRawY();
                // E.g. down at (100, 200) and up at (140, 260) give differences of 40 and 60, so
                // there is no click because the vertical move is not under 50.
                if (rawX < 50 && rawY < 50) {
                    v.performClick();
                }
                break;
            default:
                // Down and up return true so the view keeps receiving the gesture after
                // ACTION_DOWN; any other action, such as a move, returns false.
                return false;
        }
        return true;
    }
}

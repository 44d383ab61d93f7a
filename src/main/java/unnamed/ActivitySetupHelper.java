package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.peldeza.PeldeZaMobile.R;

/**
 * Screen setup shared by every activity: while BaseView.lockPortrait is set, phones show the
 * screen in portrait; tablets turn freely. Screens that need another orientation set it after this
 * runs.
 */
public class ActivitySetupHelper {

    public final Activity activity;

    public ActivitySetupHelper(Activity activity) {
        this.activity = activity;
    }

    public void apply() {
        if (BaseView.lockPortrait && !activity.getResources().getBoolean(R.bool.isTablet)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}

package unnamed;

import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's activities. On create it sets up the service locator, then makes the presenter
 * (a BaseFragment) for this screen and shows its layout. It also tells when the whole app goes to
 * the background and comes back.
 */
public abstract class BaseView extends AppCompatActivity implements ViewContext {

    /**
     * Activities of the app that are started and not yet stopped. The app is in the background
     * while it is 0.
     */
    public static int startedActivities;

    /**
     * While true, phones show each new screen in portrait (see ActivitySetupHelper).
     */
    public static boolean lockPortrait = true;

    public BaseFragment presenter;

    /**
     * Set by onPause; the next onResume is this screen coming back and calls onActivityResumed.
     */
    private boolean wasPaused;

    public BaseServiceProvider serviceLocator;

    /**
     * Requests that report their loading to this screen (it is their ActivityCallbacks);
     * cancelRequests stops those still running.
     */
    public final List<ErrorInfo> requests = new ArrayList<>();

    public abstract BaseFragment createPresenter(ViewContext viewContext);

    public abstract BaseServiceProvider createServiceLocator();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceLocator = createServiceLocator();
        serviceLocator.init(this);
        presenter = createPresenter(this);
        if (presenter != null) {
            setContentView(presenter.createView(getLayoutInflater(), (ViewGroup) findViewById(android.R.id.content)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startedActivities++;
        if (startedActivities == 1) {
            onAppResumed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        startedActivities--;
        // A configuration change stops and restarts the activity without leaving the app.
        if (startedActivities == 0 && !isChangingConfigurations()) {
            onAppWentToBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (wasPaused) {
            wasPaused = false;
            onActivityResumed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
        onActivityPaused();
    }

    /**
     * Called when the last started activity of the app stops.
     */
    public void onAppWentToBackground() {
    }

    /**
     * Called when the first activity of the app starts, on launch and on each return from the
     * background.
     */
    public void onAppResumed() {
    }

    /**
     * Called when this screen comes back after onActivityPaused (not on its first resume).
     */
    public void onActivityResumed() {
    }

    public void onActivityPaused() {
    }

    public void cancelRequests() {
        for (ErrorInfo request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    public BaseServiceProvider getServiceLocator() {
        return serviceLocator;
    }

    /**
     * Screens answer true; the base screen does not.
     */
    public boolean requiresConnection() {
        return false;
    }

    /**
     * The title the presenter shows in its toolbar; by default the activity label.
     */
    public String getScreenTitle() {
        return getTitle() != null ? getTitle().toString() : "";
    }

    public void showProgress() {
        if (presenter != null) {
            presenter.showProgress();
        }
    }

    public void hideProgress() {
        if (presenter != null) {
            presenter.hideProgress();
        }
    }

    @Override
    public BaseView getActivity() {
        return this;
    }

    @Override
    public View getRootView() {
        return presenter != null ? presenter.getView() : null;
    }

    @Override
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void showSnackbar(Snackbar snackbar) {
        snackbar.show();
    }

    @Override
    public boolean isAttached() {
        return !isFinishing() && !isDestroyed();
    }
}

package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

/**
 * A screen that requests run for: the app's activities (BaseView) and fragments (BaseActivity2),
 * and SDTService, which answers with no-ops. BaseFragment presenters and the network layer reach
 * their screen through it.
 */
public interface ViewContext {

    /**
     * The screen's content view, or null when it has none.
     */
    View getRootView();

    String getScreenName();

    /**
     * The activity showing the screen, or null when there is none.
     */
    FragmentActivity getActivity();

    void showSnackbar(Snackbar snackbar);

    /**
     * True while the screen is shown and can take dialogs.
     */
    boolean isAttached();
}

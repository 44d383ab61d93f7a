package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the app's fragments (through BaseDialogActivity). Like BaseView for an activity, it
 * sets up a service locator and a presenter (a BaseFragment), whose layout is the fragment's view.
 */
public abstract class BaseActivity2 extends Fragment implements ViewContext {

    public BaseFragment presenter;

    public BaseServiceProvider serviceLocator;

    /**
     * The context the presenter's layout is inflated in, as given to attachBaseContext.
     */
    public Context baseContext;

    public abstract BaseFragment createPresenter(ViewContext viewContext);

    public abstract BaseServiceProvider createServiceLocator();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachBaseContext(context);
    }

    /**
     * Takes the context for the presenter's layout; subclasses may wrap it first.
     */
    public void attachBaseContext(Context base) {
        baseContext = base;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceLocator = createServiceLocator();
        serviceLocator.init(getActivity());
        presenter = createPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return presenter.createView(baseContext != null ? inflater.cloneInContext(baseContext) : inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * Fragments whose content can be pulled to refresh answer true.
     */
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public View getRootView() {
        return getView();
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
        return isAdded();
    }
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;

/**
 * The view side of a screen, made by the screen's createPresenter(ViewContext). It inflates
 * getLayoutId(), keeps the progress bar (getProgressBarId), runs onInit, hands the toolbar
 * (getToolbarId) to setupToolbar, then runs setListeners.
 */
public abstract class BaseFragment {

    public ViewContext viewContext;

    public View rootView;

    public View progressBar;

    public BaseFragment(ViewContext viewContext) {
        this.viewContext = viewContext;
    }

    protected abstract int getLayoutId();

    /**
     * 0 when the layout has no toolbar.
     */
    protected int getToolbarId() {
        return 0;
    }

    /**
     * 0 when the layout has no progress bar.
     */
    protected int getProgressBarId() {
        return 0;
    }

    public void setupToolbar(Toolbar toolbar) {
    }

    /**
     * The toolbar of a screen opened from another: the title, and the drawer button shown as a back
     * arrow that runs onBack.
     */
    protected void setupBackToolbar(Toolbar toolbar, CharSequence title, View.OnClickListener onBack) {
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(title);
        ImageView back = toolbar.findViewById(R.id.btnDrawer);
        back.setImageResource(R.drawable.arrow);
        back.setOnClickListener(onBack);
    }

    /**
     * Looks up the views; runs once the layout is inflated.
     */
    protected void onInit() {
    }

    /**
     * Attaches the listeners; runs after onInit.
     */
    protected void setListeners() {
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (getProgressBarId() != 0) {
            progressBar = findView(getProgressBarId());
        }
        // The views are looked up before the toolbar is set up: setupToolbar may use them.
        onInit();
        if (getToolbarId() != 0) {
            Toolbar toolbar = findView(getToolbarId());
            if (toolbar != null) {
                setupToolbar(toolbar);
            }
        }
        setListeners();
        return rootView;
    }

    public View getView() {
        return rootView;
    }

    public <T extends View> T findView(int id) {
        return rootView != null ? rootView.<T>findViewById(id) : null;
    }

    public BaseView getActivity() {
        return (BaseView) viewContext.getActivity();
    }

    public String getString(int resId) {
        return getActivity().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getActivity().getString(resId, formatArgs);
    }

    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the host when it resumes.
     */
    public void onResume() {
    }

    /**
     * Called by the host when its view goes away.
     */
    public void destroy() {
    }
}

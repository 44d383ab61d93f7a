package unnamed;

import com.peldeza.PeldeZaMobile.R;

/**
 * View of the start screen, shown only while MainActivity routes to the dashboard or the login.
 */
public class MainPresenter extends BaseFragment {

    public MainPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_main_activity;
    }
}

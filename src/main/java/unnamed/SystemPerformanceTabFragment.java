package unnamed;

/**
 * The dashboard's "System Performance" tab: hosts the SystemPerformanceFragment view, whose pager
 * holds the Wi-Fi test and the self diagnostic tool.
 */
public class SystemPerformanceTabFragment extends BaseDialogActivity {

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new SystemPerformanceFragment(viewContext);
    }
}

package unnamed;

/**
 * The privacy policy, the page bundled with the app.
 */
public class PrivacyPolicyPresenter extends WebViewFragment {

    public PrivacyPolicyPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public String getUrl() {
        return "file:///android_asset/html/privacy.html";
    }
}

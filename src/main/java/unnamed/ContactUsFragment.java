package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ContactUsActivity;
import com.peldeza.entities.acl.ContactUs;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

/**
 * The contact-us screen: start a support chat (topic selection) or call Customer Care, each
 * shown only when the account's contact flags allow it.
 */
public class ContactUsFragment extends BaseFragment {

    public Button startChatButton;
    public Button callButton;

    public ContactUsFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_contact_us_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getActivity().getScreenTitle(), view -> getActivity().finish());
    }

    @Override
    public void onInit() {
        startChatButton = findView(R.id.btnStartChat);
        callButton = findView(R.id.btnCallCustomerCare);
        ContactUs contactUs = AccountManager.getInstance().getContactUs();
        startChatButton.setVisibility(contactUs.isChatSupport() ? View.VISIBLE : View.GONE);
        callButton.setVisibility(contactUs.isPhoneSupport() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setListeners() {
        startChatButton.setOnClickListener(view -> ((ContactUsActivity) viewContext).openSelectTopic());
        callButton.setOnClickListener(view ->
                AppHelper.dialPhone(getActivity(), SessionManager.getInstance().getCustomerCareNumber()));
    }
}

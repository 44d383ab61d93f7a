/*
 * Profile screen fragment that builds a pull-to-zoom layout, binds its views and fills them from
 * the session's ProfileEntity, using placeholders for empty values. onInit must run before
 * populateProfile, setListeners and the overlay methods, since they all use the views it looks up.
 * Header views are found inside the scroll view's header, so they exist only after setupZoomViews.
 * Clicks and the password dialog hand work to the hosting ViewProfileActivity, and payment text
 * comes from card data first, then direct-debit data.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ViewProfileActivity;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.input.CheckPasswordInput;
import com.talleno.android.components.TextView;

public class ProfileViewFragment extends BaseFragment {

    public TextView mobilePhoneText;
    public TextView sanText;
    public TextView userIdText;
    public TextView primaryOwnerText;
    public TextView cityStateText;
    public ImageView editProfileIcon;
    public TextView expiryText;
    public TextView addressText;
    public TextView changePasswordText;
    public TextView billingTypeText;
    public TextView daytimePhoneText;
    public TextView eveningPhoneText;
    public TextView billingEmailText;
    public TextView postalText;
    public TextView addressColoniaText;
    public TextView editSecurityQuestionText;
    public TextView recoveryEmailText, recoveryTextNumberText;
    public View overlayView;
    public RelativeLayout billingTypeLayout;
    public ImageView billingEmailSeparator;
    public PullToZoomScrollViewEx scrollView;

    @Override
    public int getLayoutId() {
        return R.layout.view_profile_view;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    /**
     * Handlers below cast viewContext to Activity and to ViewProfileActivity, so the hosting
     * context has to be that activity for those clicks to work.
     */
    public ProfileViewFragment(ViewContext viewContext) {
        super(viewContext);
    }

    /**
     * Inflates the header, zoom and content layouts without a parent and hands them to the scroll
     * view; scrollView must already be assigned.
     */
    public final void setupZoomViews(Context context) {
        View headView = LayoutInflater.from(context).inflate(R.layout.profile_head_view, null, false);
        View zoomView = LayoutInflater.from(context).inflate(R.layout.profile_zoom_view, null, false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.profile_content_view, null, false);

        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(R.string.my_profile);
        ((TextView) toolbar.findViewById(R.id.txtViewMenuItem)).setVisibility(View.GONE);
        ImageView drawerLeftBtn = toolbar.findViewById(R.id.btnDrawer);
        drawerLeftBtn.setImageResource(R.drawable.arrow);
        // The drawer button is reused as a back arrow that finishes the hosting activity.
        drawerLeftBtn.setOnClickListener(view -> ((Activity) viewContext).finish());
    }

    @Override
    public void onInit() {
        // Must come before setupZoomViews and the header lookups below, which all go through
        // scrollView.
        scrollView = findView(R.id.scroll_view);
        setupZoomViews(viewContext.getActivity());

        scrollView.setHeaderLayoutParams(createHeaderLayoutParams());

        mobilePhoneText = findView(R.id.textViewMobilePhone);
        // These views live in the inflated header, not the fragment root, so they are found
        // through the scroll view.
        sanText = scrollView.getHeaderView().findViewById(R.id.tvUserSAN);
        userIdText = scrollView.getHeaderView().findViewById(R.id.tvUserId);
        primaryOwnerText = scrollView.getHeaderView().findViewById(R.id.tvPrimaryOwner);
        cityStateText = scrollView.getHeaderView().findViewById(R.id.tvCityState);
        editProfileIcon = findView(R.id.tvEditProfile);
        expiryText = findView(R.id.textViewExpiryDetails);
        addressText = findView(R.id.textViewAddressDetails);
        changePasswordText = findView(R.id.textViewChangePassword);
        billingTypeText = findView(R.id.textViewBillingTypeDetails);
        daytimePhoneText = findView(R.id.textViewDaytimePhoneDetails);
        eveningPhoneText = findView(R.id.textViewEveningPhoneDetails);
        billingEmailText = findView(R.id.textViewBillingEmailDetails);
        postalText = findView(R.id.textViewAddressPostalDetails);
        addressColoniaText = findView(R.id.textViewAddressColonia);
        editSecurityQuestionText = findView(R.id.textViewEditSecurityQuestion);
        recoveryEmailText = findView(R.id.textViewRecoveryEmailDetails);
        recoveryTextNumberText = findView(R.id.textViewRecoveryTextNumberDetails);
        overlayView = findView(R.id.overlayViewTransparent);
        billingTypeLayout = findView(R.id.layoutBillingType);
        billingEmailSeparator = findView(R.id.viewBillingEmailSeparator);
        // Hidden until populateProfile sees that the profile is the primary user.
        primaryOwnerText.setVisibility(View.GONE);
        // The billing-type row and its separator are hidden when SessionManager.isMexicanUser2()
        // is true; populateProfile fills the colonia line only in that case.
        billingTypeLayout.setVisibility(SessionManager.getInstance().isMexicanUser2() ? View.GONE : View.VISIBLE);
        billingEmailSeparator.setVisibility(SessionManager.getInstance().isMexicanUser2() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setListeners() {
        editProfileIcon.setOnClickListener(v -> ((ViewProfileActivity) viewContext).openEditProfile());
        changePasswordText.setOnClickListener(v -> ((ViewProfileActivity) viewContext).openChangePassword());
        // Changing the security question first asks for the password.
        editSecurityQuestionText.setOnClickListener(v -> showChangePasswordDialog());
    }

    public void hideOverlay() {
        hideProgress();
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Height is half the screen width: 1080 px wide gives 9 × (1080 / 18) = 9 × 60 = 540 px.
     */
    public final LinearLayout.LayoutParams createHeaderLayoutParams() {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        viewContext.getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        int mScreenWidth = localDisplayMetrics.widthPixels;
        return new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 18.0F)));
    }

    public void showChangePasswordDialog() {
        final PasswordInputDialog dialog = new PasswordInputDialog();
        dialog.setTitleText(getString(R.string.title_enter_password));
        dialog.setMessageText(getString(R.string.message_change_security_question_password));
        // The dialog's entered text is wrapped in a CheckPasswordInput and sent to the activity's
        // verifyPassword.
        dialog.setCallback(value -> ((ViewProfileActivity) viewContext).verifyPassword(new CheckPasswordInput(dialog.getEnteredText())));
        dialog.showDialog(getActivity().getSupportFragmentManager(), getActivity().getClass().getSimpleName());
    }

    public void populateProfile() {
        // With no profile in the session nothing is updated and the views keep their current text.
        ProfileEntity profile = SessionManager.getInstance().getProfile();
        if (profile == null) {
            return;
        }
        primaryOwnerText.setVisibility(profile.isPrimaryUser() ? View.VISIBLE : View.GONE);
        userIdText.setText(valueOrNotAvailable(SessionManager.getInstance().getUser().getUserName()));
        mobilePhoneText.setText(valueOrNotAvailable(profile.getPrefMobilePhoneBasedOnRegion()));
        if (profile.getAddressInfo() != null) {
            addressText.setText(valueOrNotAvailable(profile.getAddressInfo().getAddress1()));
            //postal text
            String postalValue = String.format("%s, %s %s", valueOrNotAvailable(profile.getAddressInfo().getCity()), valueOrNotAvailable(profile.getAddressInfo().getState()), valueOrNotAvailable(profile.getAddressInfo().getZipCode()));
            postalText.setText(postalValue);
            //city state text
            String cityStateValue = String.format("%s, %s", valueOrNotAvailable(profile.getAddressInfo().getCity()), valueOrNotAvailable(profile.getAddressInfo().getState()));
            cityStateText.setText(valueOrNotAvailable(cityStateValue));
            if (SessionManager.getInstance().isMexicanUser2()) {
                // Colonia is shown only when non-empty and only for isMexicanUser2 sessions;
                // otherwise its visibility stays as onInit and the layout left it.
                addressColoniaText.setText(StringUtils.valueOrDefault(profile.getAddressInfo().getColonia(), ""));
                addressColoniaText.setVisibility(!TextUtils.isEmpty(profile.getAddressInfo().getColonia()) ? View.VISIBLE : View.GONE);
            }
        }
        if (profile.getAccountInfo() != null) {
            daytimePhoneText.setText(valueOrNotAvailable(profile.getAccountInfo().getWorkPhoneBasedOnRegion()));
            eveningPhoneText.setText(valueOrNotAvailable(profile.getAccountInfo().getHomePhoneBasedOnRegion()));
            billingEmailText.setText(valueOrNotAvailable(profile.getAccountInfo().getEmail()));
            recoveryEmailText.setText(StringUtils.valueOrDefault(profile.getRecoveryEmail(), getString(R.string.no_email_entered)));
            recoveryTextNumberText.setText(StringUtils.valueOrDefault(profile.getRecoveryTextNumberBasedOnRegion(), getString(R.string.no_number_entered)));
            // The SAN is set as formatted, with no placeholder for an empty value.
            sanText.setText(profile.getAccountInfo().getFormattedSAN());
        }
        // Called even without address or account info; populatePaymentInfo reads
        // getPaymentInfoCC() and, when card data is empty, getPaymentInfoDD() with no null checks,
        // so both must be present.
        populatePaymentInfo(profile);
    }

    public void showOverlay() {
        showProgress();
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Null and empty both map to the not-available string; any other text, including only spaces,
     * passes through unchanged.
     */
    public String valueOrNotAvailable(String str) {
        if (TextUtils.isEmpty(str))
            return getString(R.string.title_not_available);
        return str;
    }

    public final void populatePaymentInfo(ProfileEntity profile) {
        // Made visible first because the no-payment branch hides it, so a later call with new data
        // shows it again.
        expiryText.setVisibility(View.VISIBLE);
        // Card data counts as absent only when type, number and expiry are all empty; any one of
        // them selects the card branch.
        if (TextUtils.isEmpty(profile.getPaymentInfoCC().getCardType()) &&
                TextUtils.isEmpty(profile.getPaymentInfoCC().getCcNum()) &&
                TextUtils.isEmpty(profile.getPaymentInfoCC().getCcExp())) {
            //Payment information for CC is not available, check for DD
            if (!TextUtils.isEmpty(MaskingUtils.accountNumberSuffix(profile.getPaymentInfoDD().getBankAccNum()))) {
                billingTypeText.setText(R.string.direct_debit_title);
                // Shows the bank-account label followed by the MaskingUtils prefix, a space, and
                // the suffix.
                expiryText.setText(String.format("%s%s %s",
                        getString(R.string.title_bank_account_no),
                        MaskingUtils.accountNumberPrefix(profile.getPaymentInfoDD().getBankAccNum()),
                        MaskingUtils.accountNumberSuffix(profile.getPaymentInfoDD().getBankAccNum())));
                billingTypeText.setTextColor(viewContext.getActivity().getResources().getColor(R.color.txtBlackColor));
            } else {
                //Payment information for neither CC nor DD is available.
                billingTypeText.setText(R.string.no_payment_info_available);
                expiryText.setText("");
                expiryText.setVisibility(View.GONE);
            }
        } else {
            //Payment information for CC is available
            String temp = valueOrNotAvailable(profile.getPaymentInfoCC().getCcNum());
            // A missing number keeps the placeholder. maskCardNumber is only called with a
            // non-empty number.
            temp = temp.equals(getString(R.string.title_not_available)) ?
                    temp : MaskingUtils.maskCardNumber(profile.getPaymentInfoCC().getCcNum());
            // Text color is switched to black only on this path and the direct-debit one; nothing
            // here resets it.
            if (!TextUtils.isEmpty(profile.getPaymentInfoCC().getCardType() + temp)) {
                billingTypeText.setTextColor(viewContext.getActivity().getResources().getColor(R.color.txtBlackColor));
            }
            // For example, an empty type and number with an expiry set give two placeholders
            // separated by a space.
            billingTypeText.setText(String.format("%s %s",
                    valueOrNotAvailable(profile.getPaymentInfoCC().getCardType()), temp));
            // The expiry line is the exp label plus the raw expiry string; an empty expiry shows
            // the placeholder instead.
            if (!TextUtils.isEmpty(profile.getPaymentInfoCC().getCcExp())) {
                expiryText.setText(String.format("%s %s", getString(R.string.exp),
                        profile.getPaymentInfoCC().getCcExp()));
            } else {
                expiryText.setText(R.string.title_not_available);
            }
        }
    }

}

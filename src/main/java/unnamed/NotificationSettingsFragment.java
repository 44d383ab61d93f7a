/*
 * Runs a notification preferences screen. It lists the session's preference categories in a
 * RecyclerView, lets the user toggle email and text notifications for each preference and edit the
 * contact mobile and email, and saves or opts out through NotificationSettingsActivity. The
 * working category list lives in the adapter, while SessionManager holds the stored
 * PreferencesEntity that rebuilds, comparisons and resets read from. Toggle and email callbacks
 * are gated by three flags: enabled (editing allowed), ready (set 200 ms after a rebuild or reset)
 * and updatingSwitches (true while the list scrolls). Saving validates the input, writes the
 * contact details to the session, disables editing and passes the categories to the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.NotificationSettingsActivity;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.components.MultiSwipeRefreshLayout;
import com.peldeza.entities.Preference;
import com.peldeza.entities.PreferenceCategory;
import com.peldeza.entities.PreferencesEntity;
import com.peldeza.entities.input.PreferencesInput;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsFragment extends BaseFragment implements PreferenceToggleListener {

    public RecyclerView preferencesList;
    public MultiSwipeRefreshLayout swipeRefresh;
    public PreferenceCenterAdapter adapter;
    public TextView errorText;
    public TextView noDataText;
    public TextView saveButton;
    /**
     * True between a pull-to-refresh and the next onSaveComplete; while set, startLoading shows
     * the overlay and onSaveComplete hides it again.
     */
    public boolean loading;
    public String mobileNumber;
    public String email;
    public View whiteView, overlayView;

    /**
     * Whether the user may edit; it is passed to each new adapter, and every toggle and email
     * callback returns early when it is false.
     */
    public boolean enabled;
    /**
     * Set by the delayed task in scheduleAdapterEnable and cleared by revertEmailInput; the
     * consent dialog and email confirmation are ignored until it is true.
     */
    public boolean ready;
    /**
     * Mirrors the list's scroll state, so switch callbacks that fire while the list is moving are
     * ignored.
     */
    public boolean updatingSwitches;
    /**
     * Once true, later email confirmations apply the new value without asking again; a rejected
     * change clears it.
     */
    public boolean emailChangeConfirmed;

    public NotificationSettingsFragment(ViewContext context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_notification_settings;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * The save button is made unclickable in startLoading, so nothing counts as unsaved while a
     * request is in flight. The check serializes the current mobile, email and adapter categories
     * and the stored entity's contact values and categories into JSON, then compares the two
     * strings. Any difference, including category order, counts as a change.
     */
    public boolean hasUnsavedChanges() {
        PreferencesEntity preferencesEntity = SessionManager.getInstance().getPreferences();
        if (!saveButton.isClickable() || preferencesEntity == null || adapter == null) return false;

        String newPayload = new PreferencesInput(mobileNumber, email, adapter.getCategories(), false).toJson().toString();
        String oldPayload = new PreferencesInput(preferencesEntity.getContactMobile(), preferencesEntity.getContactEmail(),
                preferencesEntity.getPreferenceCategories(), true).toJson().toString();
        return !newPayload.equals(oldPayload);
    }

    public void showSaveDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
        alertDialogBuilder.setTitle(getString(R.string.title_notification_settings));
        alertDialogBuilder.setMessage(getString(R.string.confirm_preference_save));
        alertDialogBuilder.setPositiveText(getString(R.string.title_yes));
        alertDialogBuilder.setNegativeText(getString(R.string.title_no));
        // The dialog cannot be cancelled, so the user must choose: Yes runs saveChanges, and No
        // closes the activity without saving.
        alertDialogBuilder.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String data) {
                saveChanges();
            }

            @Override
            public void onFailure(String data) {
                getActivity().finish();
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show(getActivity().getSupportFragmentManager(), NotificationSettingsFragment.class.getName());
    }


    @Override
    public void setListeners() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rebuilds the list from the current adapter data before asking the activity to
                // reload. The swipe spinner is stopped at once, and loading is set so that the
                // overlay shows during the load.
                rebuildAdapter();
                loading = true;
                swipeRefresh.setRefreshing(false);
                ((NotificationSettingsActivity) viewContext).loadSettings();
            }
        });

        // Only the scroll state change is used; onScrolled just calls the superclass.
        preferencesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                updatingSwitches = newState != RecyclerView.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    /**
     * preferencesList must already be set here, because setEnabledAndRebuild calls setAdapter on
     * it. The save button's listener goes straight to saveChanges, which validates the input
     * first.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        TextView title = toolbar.findViewById(R.id.txtViewTitle);
        title.setText(R.string.title_notification_settings);

        saveButton = toolbar.findViewById(R.id.txtViewMenuItem);
        saveButton.setText(R.string.title_save);
        saveButton.setOnClickListener(v -> saveChanges());

        saveButton.setVisibility(View.VISIBLE);
        setEnabledAndRebuild(true);

        ImageView drawer = toolbar.findViewById(R.id.btnDrawer);
        drawer.setImageResource(R.drawable.arrow);
        drawer.setOnClickListener(view -> ((Activity) viewContext).onBackPressed());
    }

    /**
     * swipeRefresh is used without a null check, so the layout must contain swipeRefreshLayout.
     * Only recyclerView is registered as a swipeable child.
     */
    @Override
    public void onInit() {
        overlayView = findView(R.id.overlayView);
        whiteView = findView(R.id.whiteView);
        noDataText = (TextView) findView(R.id.txtNoData);
        errorText = (TextView) findView(R.id.txtErrorMessage);
        swipeRefresh = (MultiSwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        preferencesList = (RecyclerView) findView(R.id.recyclerView);

        if (preferencesList != null) {
            preferencesList.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        swipeRefresh.setSwipeableChildren(R.id.recyclerView);
    }

    /**
     * Undoes startLoading by rebuilding the list, re-enabling refresh and save, and hiding the
     * progress. On failure, the list is shown only if the session still has categories; otherwise
     * the white cover and the error text appear. loadPreferences also calls this with false when
     * it receives no data.
     */
    public void onSaveComplete(boolean isSuccess) {
        rebuildAdapter();
        swipeRefresh.setEnabled(true);
        saveButton.setClickable(true);
        hideProgress();

        if (loading) {
            loading = false;
            overlayView.setVisibility(View.GONE);
        }

        if (!isSuccess) {
            if (hasCategories()) {
                preferencesList.setVisibility(View.VISIBLE);
                whiteView.setVisibility(View.GONE);
            } else {
                whiteView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
            }
        } else {
            preferencesList.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty data goes down the failure path of onSaveComplete. Otherwise the adapter is
     * dropped first, so rebuildAdapter copies fresh categories from the session instead of reusing
     * the old adapter list.
     */
    public void loadPreferences(PreferencesEntity preferencesEntity) {
        if (preferencesEntity == null || CollectionUtils.isEmpty(preferencesEntity.getPreferenceCategories())) {
            onSaveComplete(false);
            return;
        }

        clearAdapter();
        mobileNumber = preferencesEntity.getPrefMobilePhoneDigitsOnly();
        email = preferencesEntity.getUpdatedEmail();
        rebuildAdapter();
    }

    /**
     * Replaces the list with a help message whose phone number is clickable and dials that number.
     * The link range starts at the fixed offset 32 in the formatted message and runs for the
     * length of the number; it is not found by searching the text, so the resource text before the
     * placeholder must keep that length.
     */
    public void showHelpText() {
        saveButton.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);

        int linkColor = ContextCompat.getColor(getActivity(), R.color.primary_blue);
        String phoneNumber = getString(R.string.customer_care_number_sme);
        String fullMessage = String.format(getString(R.string.msg_sme_preferences_help), phoneNumber);
        int phoneStart = 32;
        int phoneEnd = phoneStart + phoneNumber.length();

        SpannableString span = AppHelper.makeClickableSpan(
                noDataText,
                fullMessage,
                false,
                linkColor,
                phoneStart,
                phoneEnd,
                () -> AppHelper.dialPhone((Context) getActivity(), phoneNumber)
        );

        noDataText.setText(span);
    }

    /**
     * Reads the stored entity from the session, not the adapter, so unsaved edits do not affect
     * the result.
     */
    public final boolean hasCategories() {
        return SessionManager.getInstance().getPreferences() != null &&
                !CollectionUtils.isEmpty(SessionManager.getInstance().getPreferences().getPreferenceCategories());
    }

    /**
     * Blocks refresh and save while a request runs; onSaveComplete reverses each of these steps.
     */
    public void startLoading() {
        swipeRefresh.setEnabled(false);
        saveButton.setClickable(false);
        showProgress();
        if (loading) {
            overlayView.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens if validation fails, because validateInput has already shown the error
     * dialog.
     */
    public void saveChanges() {
        if (validateInput()) {
            SessionManager.getInstance().setDayPhoneNumber(mobileNumber);
            SessionManager.getInstance().setEmailAddress(email);
            // Rebuilds the adapter with editing disabled, so toggles and email edits are ignored
            // during the save.
            setEnabledAndRebuild(false);
            // With no adapter, a copy of the session list is sent, so the save never uses the
            // session's own list.
            List<PreferenceCategory> categories = adapter == null ? new ArrayList<>(getCategories()) : adapter.getCategories();
            ((NotificationSettingsActivity) getActivity()).savePreferences(mobileNumber, email, categories);
        }
    }

    public final void clearAdapter() {
        adapter = null;
    }

    /**
     * Returns an empty list when no preferences are stored, so callers can call size and copy
     * without a null check.
     */
    public List<PreferenceCategory> getCategories() {
        return SessionManager.getInstance().getPreferences() == null
                ? new ArrayList<>()
                : SessionManager.getInstance().getPreferences().getPreferenceCategories();
    }


    /**
     * Checks run in a fixed order, and the first failure shows its dialog and returns false. A
     * mobile number is required only when some text notification is on, and it must then pass the
     * length check with 10. A non-empty number must pass that check even with no text notification
     * on. Email is always required and must be well formed.
     */
    public final boolean validateInput() {
        if (hasAnyEnabled(0)) {
            if (TextValidator.isEmpty(mobileNumber)) {
                ((BaseActivity3) getActivity()).showStatusDialog(getString(R.string.error_mobile_number), true);
                return false;
            }
            if (!TextValidator.hasValidLength(mobileNumber, 10)) {
                ((BaseActivity3) getActivity()).showStatusDialog(getString(R.string.error_mobile_limit), true);
                return false;
            }
        }

        // Example: with no text notifications and mobile "12345", the first block is skipped, but
        // this check still rejects the number.
        if (!TextValidator.isEmpty(mobileNumber) && !TextValidator.hasValidLength(mobileNumber, 10)) {
            ((BaseActivity3) getActivity()).showStatusDialog(getString(R.string.error_mobile_limit), true);
            return false;
        }

        if (TextValidator.isEmpty(email)) {
            ((BaseActivity3) getActivity()).showStatusDialog(getString(R.string.error_empty_email), true);
            return false;
        }

        if (!TextValidator.isValidEmail(email)) {
            ((BaseActivity3) getActivity()).showStatusDialog(getString(R.string.error_invalid_email), true);
            return false;
        }

        return true;
    }

    // type 0 checks text notifications, type 1 checks email notifications
    public final boolean hasAnyEnabled(int type) {
        // With no adapter, the result is false whatever is stored in the session. Any type other
        // than 0 or 1 also returns false. The loop stops at the first match.
        if (adapter != null) {
            List<PreferenceCategory> categories = adapter.getCategories();
            if (!CollectionUtils.isEmpty(categories)) {
                for (PreferenceCategory category : categories) {
                    List<Preference> preferences = category.getPreferenceList();
                    if (!CollectionUtils.isEmpty(preferences)) {
                        for (Preference preference : preferences) {
                            if ((type == 1 && preference.isEmailEnabled()) ||
                                    (type == 0 && preference.isTextEnabled()))
                                return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * With no adapter, the list is a copy of the session categories. Otherwise the adapter's own
     * list is reused, which keeps unsaved toggles.
     */
    public final void rebuildAdapter() {
        List<PreferenceCategory> categories = adapter == null ? new ArrayList<>(getCategories()) : adapter.getCategories();
        // An empty placeholder category is appended only when the list is the same size as the
        // session list. Example: with 3 stored categories, the first rebuild copies 3 and appends
        // one, giving 4; later rebuilds see 4 against 3 and append nothing, so there is only ever
        // one placeholder.
        if (getCategories().size() == categories.size())
            categories.add(new PreferenceCategory(false, "", new ArrayList<>()));

        // A new adapter is created on each rebuild with the current enabled flag, so changing
        // enabled takes effect only through this method.
        adapter = new PreferenceCenterAdapter(getActivity(), categories, enabled, this);
        adapter.setShowFooter(false);
        preferencesList.setAdapter(adapter);

        // ready may already be true from an earlier run; this only schedules it to be set again
        // after the delay.
        scheduleAdapterEnable();
    }


    public boolean isReady() {
        return enabled && ready;
    }

    /**
     * Each text change is stored at once in the field and, when present, in the session entity.
     */
    @Override
    public void onMobileTextChanged(HughesTextInputComponent mobileInput) {
        if (mobileInput == null) return;
        updateMobile(mobileInput.getText());
    }

    @Override
    public void onEmailToggle(int position, Preference preference, SwitchCompat emailToggle, TextView emailText, boolean isEmailChecked) {
        // The checked state is read from the switch itself, not from isEmailChecked. The change is
        // applied directly, with no dialog and no check on the email address.
        if (!enabled || emailToggle == null || updatingSwitches || preference == null) return;
        preference.setEmailEnabled(emailToggle.isChecked());
        trackPreferenceChange("Email Preference Change", preference.getPreferenceType(), "EmailEnabled", emailToggle.isChecked());
    }

    @Override
    public void onTextToggle(int position, Preference preference, SwitchCompat textToggle, TextView textView, boolean isTextChecked) {
        if (!enabled || updatingSwitches || preference == null || textToggle == null) return;

        // Turning text on without a mobile number leaves the preference unchanged and shows the
        // dialog instead.
        boolean needsMobile = textToggle.isChecked() && TextValidator.isEmpty(mobileNumber);
        if (needsMobile) {
            showMobileErrorDialog(textToggle, preference.getPreferenceType());
            return;
        }

        // When the adapter reports the category at this position as not available, enabling text
        // needs consent, and the preference is then changed only from the dialog's Agree callback.
        boolean needsConsent = textToggle.isChecked()
                && !adapter.isCategoryAvailable(position);

        if (needsConsent) {
            showTcpaConsentDialog(textToggle, position, preference);
            return;
        }

        // Turning text off, or turning it on for a category that is already available, is applied
        // at once and logged.
        trackPreferenceChange("Text Preference Change", preference.getPreferenceType(), "TextEnabled", textToggle.isChecked());
        preference.setTextEnabled(textToggle.isChecked());
    }

    /**
     * The dialog cannot be cancelled; Yes opts the user out through resetPreferences, and Go back
     * does nothing.
     */
    @Override
    public void showUnsubscribeDialog() {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
        alertDialogBuilder.setTitle(getString(R.string.title_unsub_dialog));
        alertDialogBuilder.setMessage(getString(R.string.msg_confirm_unsub_notifications));
        alertDialogBuilder.setPositiveText(getString(R.string.yes_opt_me_out));
        alertDialogBuilder.setNegativeText(getString(R.string.go_back));
        alertDialogBuilder.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String data) {
                resetPreferences();
            }

            @Override
            public void onFailure(String data) {
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show(getActivity().getSupportFragmentManager(), NotificationSettingsFragment.class.getName());
    }

    /**
     * Unlike saveChanges, this skips validation and leaves editing enabled. It clears the flags on
     * the stored entity and then sends a copy of the session categories with the current mobile
     * and email.
     */
    public final void resetPreferences() {
        if (SessionManager.getInstance().getPreferences() != null) {
            SessionManager.getInstance().getPreferences().resetEmailAndTextNotifications();
            List<PreferenceCategory> categories = new ArrayList<>(getCategories());
            ((NotificationSettingsActivity) getActivity()).savePreferences(mobileNumber, email, categories);
        }
    }

    /**
     * The task runs on the main looper 200 ms later. adapter is read when the task runs, so it
     * reaches the adapter current at that time, which may be newer than the one that scheduled it.
     */
    public final void scheduleAdapterEnable() {
        int delay = 200;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            if (adapter != null) adapter.setDialogShown(true);
        }, delay);
    }

    public final void showConsentLink(String category) {
        AnalyticsLogger.getInstance().logPhoneRequirementAlert(getActivity(), category);
    }

    public final void showHelpLink(String category) {
        AnalyticsLogger.getInstance().logTcpaConsentAlert(getActivity(), category);
    }

    public final void logEmailChangeAlert(String prefUpdatedEmail) {
        AnalyticsLogger.getInstance().logEmailChangeAlert(getActivity(), prefUpdatedEmail);
    }

    /**
     * The adapter's dialog-shown flag is cleared before the switch is unchecked, and
     * scheduleAdapterEnable sets it again 200 ms later. The "reset" tag marks the switch. The
     * Preference object is not touched.
     */
    public final void resetTextSwitch(SwitchCompat textToggle) {
        if (textToggle == null || adapter == null) return;
        adapter.setDialogShown(false);
        textToggle.setChecked(false);
        textToggle.setTag("reset");
        scheduleAdapterEnable();
    }

    /**
     * The field is always updated, but the session copy only when an entity exists, so the two can
     * differ when no preferences are stored.
     */
    public final void updateEmail(String prefEmail) {
        email = prefEmail;
        if (SessionManager.getInstance().getPreferences() == null) return;
        SessionManager.getInstance().getPreferences().setUpdatedEmail(prefEmail);
    }

    public final void updateMobile(String prefMobile) {
        mobileNumber = prefMobile;
        if (SessionManager.getInstance().getPreferences() == null) return;
        SessionManager.getInstance().getPreferences().setUpdatedMobile(prefMobile);
    }

    /**
     * Every change of the editing state goes through a full adapter rebuild.
     */
    public void setEnabledAndRebuild(boolean canEdit) {
        enabled = canEdit;
        rebuildAdapter();
    }

    /**
     * The guard is checked again because the dialog can also be requested when editing is off or
     * the list is scrolling. Update mobile number re-enables editing and opens the keyboard, but
     * it leaves the preference unchanged. Cancel unchecks the switch.
     */
    public final void showMobileErrorDialog(final SwitchCompat textToggle, String category) {
        if (enabled && !updatingSwitches) {
            showConsentLink(category);
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
            alertDialogBuilder.setTitle(getString(R.string.error));
            alertDialogBuilder.setMessage(getString(R.string.msg_text_preference));
            alertDialogBuilder.setPositiveText(getString(R.string.update_mobile_number));
            alertDialogBuilder.setNegativeText(getString(R.string.title_cancel));
            alertDialogBuilder.setResultListener(new ResultListener() {
                @Override
                public void onSuccess(String data) {
                    setEnabledAndRebuild(true);
                    AppHelper.showKeyboard(getActivity());
                }

                @Override
                public void onFailure(String data) {
                    resetTextSwitch(textToggle);
                }
            });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.show(viewContext.getActivity().getSupportFragmentManager(), ((NotificationSettingsActivity) viewContext).getClass().getSimpleName());
        }
    }

    /**
     * The dialog appears only for categories that AppHelper.isTcpaCategory accepts and only after
     * the ready delay. If any condition fails, nothing happens and the switch keeps its new state.
     */
    public final void showTcpaConsentDialog(final SwitchCompat textToggle, int position, Preference preference) {

        boolean shouldShow = enabled
                && ready
                && !updatingSwitches
                && preference != null
                && textToggle != null
                && AppHelper.isTcpaCategory(preference.getPreferenceType());

        if (!shouldShow) return;
        showHelpLink(preference.getPreferenceType());
        String title = String.format(getString(R.string.title_tcpa_consent_dialog), preference.getPreferenceType());
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(getString(R.string.msg_tcpa_consent_modal));
        alertDialogBuilder = alertDialogBuilder.setMobileNumber(mobileNumber);
        alertDialogBuilder.setPositiveText(getString(R.string.agree));
        alertDialogBuilder.setNegativeText(getString(R.string.disagree));
        alertDialogBuilder.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String data) {
                // On Agree, the adapter records consent for this position first, so later toggles
                // of that category in onTextToggle skip the dialog.
                trackPreferenceChange("Text Preference Change", preference.getPreferenceType(), "TextEnabled", textToggle.isChecked());
                adapter.setConsentDialogStatus(position, true);
                preference.setTextEnabled(textToggle.isChecked());
            }

            @Override
            public void onFailure(String data) {
                // On Disagree, the switch is turned back off and the preference keeps its old
                // value.
                resetTextSwitch(textToggle);
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show(viewContext.getActivity().getSupportFragmentManager(), NotificationSettingsFragment.class.getName());
    }

    /**
     * ready is cleared here, so onEmailConfirm ignores input until the scheduled enable fires 200
     * ms later.
     */
    public final void revertEmailInput(HughesTextInputComponent emailInput) {
        // email still holds the last accepted address here, so resetting the input to it undoes
        // the rejected edit. It is also written back to the session entity.
        if (emailInput == null) return;
        emailChangeConfirmed = false;
        ready = false;
        emailInput.setText(email);
        updateEmail(email);
        scheduleAdapterEnable();
    }

    /**
     * Forwards the change to AnalyticsLogger with the activity.
     */
    public final void trackPreferenceChange(String prefChange, String category, String prefType, boolean isChecked) {
        AnalyticsLogger.getInstance().logCategoryFlag(getActivity(), prefChange, category, prefType, isChecked);
    }

    /**
     * The first confirmation shows a dialog. After Yes sets emailChangeConfirmed, later
     * confirmations skip the dialog and apply the value directly.
     */
    @Override
    public void onEmailConfirm(HughesTextInputComponent emailInput) {
        // Input arriving before the post-rebuild delay or while editing is disabled is dropped
        // without touching email.
        if (emailInput == null || !ready || !enabled) return;
        final String prefEmail = emailInput.getText();
        if (emailChangeConfirmed) {
            updateEmail(prefEmail);
            return;
        }
        emailChangeConfirmed = false;
        // The address logged is the current accepted one, not the newly entered value.
        logEmailChangeAlert(email);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder();
        alertDialogBuilder.setMessage(getString(R.string.msg_notification_setting_change));
        alertDialogBuilder.setPositiveText(getString(R.string.title_yes));
        alertDialogBuilder.setNegativeText(getString(R.string.title_no));
        alertDialogBuilder.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String data) {
                updateEmail(prefEmail);
                emailChangeConfirmed = true;
            }

            @Override
            public void onFailure(String data) {
                // No restores the previous address and clears ready, so the text change caused by
                // the revert is not treated as a new confirmation.
                revertEmailInput(emailInput);
            }
        });
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show(viewContext.getActivity().getSupportFragmentManager(), ((NotificationSettingsActivity) viewContext).getClass().getSimpleName());
    }
}

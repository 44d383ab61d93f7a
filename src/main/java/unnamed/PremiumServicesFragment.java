/*
 * Drives a premium services screen hosted by a PremiumServicesDetailsActivity; each request method
 * casts getActivity() to it and passes it into the ApiCallback. Each operation builds an input and
 * enqueues a call on the MyService from serviceLocator. Its callback logs an analytics event,
 * updates SessionManager when data arrives, and forwards the outcome to the single presenter, a
 * ServicesView made by createPresenter. Entries flagged by isNorton() use separate purchase and
 * remove calls, and voice entries are handed to another screen instead of being removed. Most
 * callbacks return at once when the fragment is no longer attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.NortonServiceDetailsActivity;
import com.peldeza.activities.PremiumServicesDetailsActivity;
import com.peldeza.entities.HNSEntity;
import com.peldeza.entities.HNSServiceEntity;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.PremiumServiceListEntity;
import com.peldeza.entities.QualifyServiceEntity;
import com.peldeza.entities.ServicesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.MyServiceInput;
import com.peldeza.entities.input.NortonServiceInput;
import com.peldeza.entities.input.PremiumServiceInput;

import java.util.List;

public class PremiumServicesFragment extends BaseDialogActivity {

    /**
     * Fetches the account's services with the host's progress shown, and reports completion to the
     * host through onRequestFinished: true on success, false on failure.
     */
    public void loadServices(boolean showProgress) {
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        activity.showProgress();
        ((ServiceLocator) serviceLocator).getMyService().getServices(new HNSInput()).enqueue(new ApiCallback(activity, null, activity) {

            // Clears AppSession before storing the new ServicesEntity in SessionManager, so the
            // presenter's showServices reads what was just stored.
            @Override
            public void onSuccess(Object result, int status) {
                AppSession.getInstance().reset();
                activity.onRequestFinished(true);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "GetServicesAPI", "Success");
                ServicesEntity services = (ServicesEntity) result;
                SessionManager.getInstance().setServices(services);
                ((ServicesView) getServicesSuccessPresenter(PremiumServicesFragment.this)).showServices();
            }

            @Override
            public void onFailure(String error, int status) {
                // Puts the presenter in its empty state (with false) and shows the error text
                // before logging the failure.
                activity.onRequestFinished(false);
                ((ServicesView) getServicesFailurePresenter(PremiumServicesFragment.this)).setEmptyState(false);
                showErrorOrSuccess(error, true);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "GetServicesAPI", "Failure");
            }
        });
    }

    /**
     * Requests the premium listing, telling the server through PremiumServiceInput whether
     * SessionManager marks this as an SME account; unlike loadServices it does not show progress
     * itself.
     */
    public void loadPremiumServices(boolean showProgress) {
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        ((ServiceLocator) serviceLocator).getMyService().getPremiumServices(new PremiumServiceInput(SessionManager.getInstance().isSmeAccount())).enqueue(new ApiCallback(activity, activity, activity) {
            @Override
            public void onSuccess(Object result, int requestCode) {
                // A response that arrives after the fragment detaches is dropped, so neither
                // SessionManager nor the presenter is touched.
                if (!isAttached()) return;
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "MyServicesListing", "Success");
                // A null result puts the presenter in its empty state and leaves whatever premium
                // list SessionManager already held in place.
                if (result == null) {
                    ((ServicesView) getListingSuccessPresenter(PremiumServicesFragment.this)).setEmptyState(false);
                    return;
                }
                // Stored before showServices so the presenter renders the list just received.
                SessionManager.getInstance().setPremiumServices((PremiumServiceListEntity) result);
                ((ServicesView) getListingPresenter(PremiumServicesFragment.this)).showServices();
            }

            @Override
            public void onFailure(String exception, int attemptCount) {
                if (!isAttached()) return;
                showErrorOrSuccess(exception, true);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "MyServicesListing", "Failure");
                ((ServicesView) getListingFailurePresenter(PremiumServicesFragment.this)).setEmptyState(false);
            }
        });

    }

    /**
     * Yields an empty string when the profile or its account info is missing, so building the
     * purchaseNorton and removeNorton inputs does not fail on a missing profile.
     */
    public final String getAccountSan() {
        return (SessionManager.getInstance().getProfile() != null
                && SessionManager.getInstance().getProfile().getAccountInfo() != null)
                && SessionManager.getInstance().getProfile() != null
                ? SessionManager.getInstance().getProfile().getAccountInfo().getSan() : "";
    }

    /**
     * Returns 0 both when the fragment has no arguments and when the bundle lacks the
     * PremiumServiceID key, since Bundle.getLong defaults to 0.
     */
    public long getPremiumServiceId() {
        Bundle bundle = getArguments();
        if (bundle == null) return 0;
        return bundle.getLong("PremiumServiceID");
    }

    /**
     * Returns an empty string when there are no arguments or no PremiumServiceName entry.
     */
    public String getPremiumServiceName() {
        Bundle bundle = getArguments();
        if (bundle == null) return "";
        return bundle.getString("PremiumServiceName", "");
    }

    /**
     * Closing is handed to the host, which must be a BaseActivity3.
     */
    public void closeDialog() {
        ((BaseActivity3) getActivity()).showOptimizeDialog(null);
    }

    /**
     * Ignores null; otherwise starts whatever screen AppSession builds an intent for from this
     * entity.
     */
    public void openVoiceService(PremiumServiceEntity premiumService) {
        if (premiumService == null) return;
        startActivity(AppSession.getInstance().createServiceIntent(premiumService));
    }

    /**
     * Request code 1221 is the one onActivityResult checks, so a RESULT_OK return from
     * NortonServiceDetailsActivity reloads the premium listing.
     */
    public void openNortonDetails(PremiumServiceEntity premiumService) {
        Intent intent = new Intent(getContext(), NortonServiceDetailsActivity.class);
        intent.putExtra("PremiumService", premiumService);
        startActivityForResult(intent, 1221);
    }

    /**
     * Asks the server whether the account qualifies for voice, and passes optionId and packages
     * through untouched to the presenter together with the answer.
     */
    public void checkVoiceQualification(final String optionId, final List<PremiumServiceEntity> packages) {
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        ((ServiceLocator) serviceLocator).getMyService().getQualifyVoice(new HNSInput()).enqueue(new ApiCallback(activity, activity, activity) {

            @Override
            public void onSuccess(Object response, int requestCode) {
                QualifyServiceEntity result = (QualifyServiceEntity) response;
                // A not-qualified answer shows an attention dialog first; the presenter is still
                // told the outcome, with false.
                if (!result.isQualified()) {
                    PremiumServicesFragment.this.showDialog(PremiumServicesFragment.this.getString(R.string.error_qualify_voice), "", null, PremiumServicesFragment.this.getString(R.string.attention), false);
                }
                ((ServicesView) getQualifyVoicePresenter(PremiumServicesFragment.this)).showVoiceQualification(optionId, packages, result.isQualified());
            }

            // A failure with status 4 is handled like not qualified: the presenter gets false and
            // the error dialog is offered. Any other status passes true to the presenter and shows
            // nothing.
            @Override
            public void onFailure(String error, int status) {
                ((ServicesView) getQualifyVoiceFailurePresenter(PremiumServicesFragment.this)).showVoiceQualification(optionId, packages, status != 4);
                if (status == 4) {
                    showDialogIfAllowed(R.string.error_qualify_voice, "", null, getString(R.string.attention), false);
                }
            }
        });
    }

    /**
     * Routes by entity kind: isNorton() entries go to removeNorton, voice entries open the voice
     * service screen instead of calling the server, and all others are removed by id and option
     * id.
     */
    public void removeService(final PremiumServiceEntity entity) {
        if (entity == null) return;
        if (entity.isNorton()) {
            removeNorton(entity);
            return;
        }
        if (entity.isVoice()) {
            openVoiceService(entity);
            return;
        }
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        final MyServiceInput input = new MyServiceInput(entity.getId(), entity.getOptionId());
        ((ServiceLocator) this.serviceLocator).getMyService().removePremiumService(input).enqueue(new ApiCallback(activity, activity, activity) {

            @Override
            public void onSuccess(Object response, int status) {
                if (!isAttached()) return;
                // reportPurchase ends in trackPurchase, so this logs a remove-service event.
                PremiumServicesFragment.reportPurchase(PremiumServicesFragment.this, "Success", entity);
                // The response is cast to HNSServiceEntity. A null response falls back to the
                // pull-to-refresh text, and either text goes through showErrorDialog, whose
                // dismissal closes the dialog.
                HNSEntity result = (HNSServiceEntity) response;
                showErrorDialog(result == null
                        ? getString(R.string.error_msg_pull_to_refresh) : result.getMessage());
            }

            @Override
            public void onFailure(String error, int status) {
                if (!isAttached()) return;
                PremiumServicesFragment.reportPurchase(PremiumServicesFragment.this, "Failure", entity);
                showErrorOrSuccess(error, true);
            }
        });
    }

    /**
     * isNorton() entries go to purchaseNorton; every other kind, voice included, is added by id
     * and option id through addPremiumService.
     */
    public void addService(final PremiumServiceEntity entity) {
        if (entity == null) return;
        if (entity.isNorton()) {
            purchaseNorton(entity);
            return;
        }
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        final MyServiceInput input = new MyServiceInput(entity.getId(), entity.getOptionId());
        ((ServiceLocator) serviceLocator).getMyService().addPremiumService(input).enqueue(new ApiCallback(activity, activity, activity) {
            @Override
            public void onSuccess(Object response, int requestCode) {
                if (!isAttached()) return;
                // A successful add logs both a change-service event, whose option comes from the
                // active package found by trackPackage, and an add-service event.
                PremiumServicesFragment.reportPackage(PremiumServicesFragment.this, "Success", entity);
                PremiumServicesFragment.reportUsage(PremiumServicesFragment.this, "Success", entity);
                HNSEntity result = (HNSServiceEntity) response;
                showErrorDialog(result == null
                        ? getString(R.string.error_msg_pull_to_refresh) : result.getMessage());
            }

            @Override
            public void onFailure(String error, int status) {
                if (!isAttached()) return;
                PremiumServicesFragment.reportUsage(PremiumServicesFragment.this, "Failure", entity);
                PremiumServicesFragment.reportPackage(PremiumServicesFragment.this, "Failure", entity);
                showErrorOrSuccess(error, true);
            }
        });
    }

    /**
     * Repeats the isNorton() guard because this method is public and may be called directly. The
     * input carries the SAN from getAccountSan and the plan from getNortonPlan.
     */
    public void purchaseNorton(final PremiumServiceEntity entity) {
        if (entity == null || !entity.isNorton()) return;
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        final NortonServiceInput input = new NortonServiceInput(getAccountSan(), entity.isNorton() ? entity.getNortonPlan() : "");
        ((ServiceLocator) serviceLocator).getMyService().purchaseNorton(input).enqueue(new ApiCallback(activity, activity, activity) {
            @Override
            public void onSuccess(Object result, int requestCode) {
                if (!isAttached()) return;
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Purchase Norton", "Success");
                PremiumServicesFragment.reportUsage(PremiumServicesFragment.this, "Success", entity);
                PremiumServicesFragment.reportPackage(PremiumServicesFragment.this, "Success", entity);
                // Success closes the dialog through the host instead of showing the server
                // message, as addService does.
                closeDialog();
            }

            @Override
            public void onFailure(String exception, int attemptCount) {
                if (!isAttached()) return;
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Purchase Norton", "Failure");
                PremiumServicesFragment.reportUsage(PremiumServicesFragment.this, "Failure", entity);
                PremiumServicesFragment.reportPackage(PremiumServicesFragment.this, "Failure", entity);
                showErrorOrSuccess(exception, true);
            }
        });
    }

    /**
     * Mirrors purchaseNorton with the removeNorton call, logging a remove-service event through
     * reportPurchase on either outcome.
     */
    public void removeNorton(final PremiumServiceEntity entity) {
        if (entity == null || !entity.isNorton()) return;
        final PremiumServicesDetailsActivity activity = (PremiumServicesDetailsActivity) getActivity();
        NortonServiceInput input = new NortonServiceInput(getAccountSan(), entity.isNorton() ? entity.getNortonPlan() : "");
        ((ServiceLocator) serviceLocator).getMyService().removeNorton(input).enqueue(new ApiCallback(activity, activity, activity) {
            @Override
            public void onSuccess(Object result, int requestCode) {
                if (!isAttached()) return;
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Remove Norton", "Success");
                PremiumServicesFragment.reportPurchase(PremiumServicesFragment.this, "Success", entity);
                closeDialog();
            }

            @Override
            public void onFailure(String exception, int attemptCount) {
                if (!isAttached()) return;
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Remove Norton", "Failure");
                PremiumServicesFragment.reportPurchase(PremiumServicesFragment.this, "Failure", entity);
                showErrorOrSuccess(exception, true);
            }
        });
    }

    /**
     * Also used for success messages after add and remove. The dismissal callback ignores its
     * argument and closes the dialog through the host's showOptimizeDialog(null).
     */
    public void showErrorDialog(String message) {
        showDialog(message, "", s -> closeDialog(), "", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listing is reloaded only after the Norton details screen returns with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 1221) {
            loadPremiumServices(true);
        }
    }

    /**
     * The presenter accessors below are cast to ServicesView at every call site, so returning any
     * other type here would make those casts throw ClassCastException.
     */
    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ServicesView(viewContext);
    }

    /**
     * Logs a change-service event from the active package's option to the entity's option. The
     * first option comes from the package SessionManager holds for the entity's name; voice
     * entities use their own option name instead, and an empty or null value becomes the
     * not-available title. Example: a stored option Gold and an entity option Silver log Gold then
     * Silver; with no stored list the log shows the not-available title then Silver.
     */
    public final void trackPackage(String status, PremiumServiceEntity entity) {
        if (entity == null) return;
        String optionName = SessionManager.getInstance().getPremiumServices() != null && SessionManager.getInstance().getPremiumServices().getActivePackage(entity.getName()) != null
                ? SessionManager.getInstance().getPremiumServices().getActivePackage(entity.getName()).getOptionName() : "";
        if (entity.isVoice()) {
            optionName = entity.getOptionName();
        }
        if (TextUtils.isEmpty(optionName)) {
            optionName = getString(R.string.title_not_available);
        }
        AnalyticsLogger.getInstance().logChangeService(getContext(), entity.getName(), optionName, entity.getOptionName(), status);
    }

    /**
     * Logs an add-service event with the entity's name, option name, id and option id.
     */
    public final void trackUsage(String status, PremiumServiceEntity entity) {
        if (entity == null) return;
        AnalyticsLogger.getInstance().logAddService(getContext(), entity.getName(), entity.getOptionName(), entity.getId(), entity.getOptionId(), status);
    }

    /**
     * Logs a remove-service event whose label joins name and option name with one space, so name A
     * with option B gives "A B"; String.format prints a null part as null.
     */
    public final void trackPurchase(String status, PremiumServiceEntity entity) {
        if (entity == null) return;
        AnalyticsLogger.getInstance().logRemoveService(getContext(), String.format("%s %s", entity.getName(), entity.getOptionName()), status);
    }

    /**
     * These static forwarders let the anonymous callbacks reach the track methods through an
     * explicit fragment reference; each passes its arguments on unchanged.
     */
    public static void reportPackage(PremiumServicesFragment fragment, String status, PremiumServiceEntity entity) {
        fragment.trackPackage(status, entity);
    }

    public static void reportUsage(PremiumServicesFragment fragment, String status, PremiumServiceEntity entity) {
        fragment.trackUsage(status, entity);
    }

    public static void reportPurchase(PremiumServicesFragment fragment, String status, PremiumServiceEntity entity) {
        fragment.trackPurchase(status, entity);
    }

    /**
     * All seven presenter accessors return the same presenter field; their names only tell the
     * call sites apart.
     */
    public static BaseFragment getQualifyVoicePresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getQualifyVoiceFailurePresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getServicesSuccessPresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getServicesFailurePresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getListingSuccessPresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getListingPresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }

    public static BaseFragment getListingFailurePresenter(PremiumServicesFragment $this) {
        return $this.presenter;
    }
}

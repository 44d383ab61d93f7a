package unnamed;

import retrofit2.Response;

/**
 * Receives the outcome of one ErrorInfo request. A valid answer goes to onSuccess with the code the
 * ServiceConfig reads from it; any other answer goes to onFailure with the config's message and
 * code. On a network failure the PresenterView is asked first. The ActivityCallbacks hear when the
 * request starts and ends. Any of the three may be null.
 */
public abstract class ApiCallback<T> {

    public ViewContext viewContext;
    public ActivityCallbacks activityCallbacks;
    public PresenterView presenterView;

    /**
     * When true, error answers go straight to onFailure, without the ServiceConfig's handling
     * (handleErrorCode / handleError).
     */
    public boolean handleErrors;

    public ApiCallback() {
    }

    public ApiCallback(ViewContext viewContext) {
        this(viewContext, null, null);
    }

    public ApiCallback(ViewContext viewContext, ActivityCallbacks activityCallbacks) {
        this(viewContext, activityCallbacks, null);
    }

    public ApiCallback(ViewContext viewContext, ActivityCallbacks activityCallbacks, PresenterView presenterView) {
        this.viewContext = viewContext;
        this.activityCallbacks = activityCallbacks;
        this.presenterView = presenterView;
    }

    public void setHandleErrors(boolean handleErrors) {
        this.handleErrors = handleErrors;
    }

    public abstract void onSuccess(T response, int code);

    public abstract void onFailure(String message, int code);

    public void onStart(ErrorInfo<T> call) {
        if (activityCallbacks != null) {
            activityCallbacks.onRequestStarted();
        }
    }

    /**
     * The ActivityCallbacks hear of the end after onSuccess or onFailure has taken the answer, so
     * a screen that waits for several requests (HomeFragment, InvoiceListFragment) finds each
     * answer stored when it counts it.
     */
    public void onResponse(ErrorInfo<T> call, Response<T> response) {
        final ServiceConfig config = RetrofitManager.getInstance().getConfig();
        final boolean valid = config.isResponseValid(response);
        final int code = config.getErrorCode(response);
        try {
            if (valid) {
                onSuccess(response.body(), code);
                return;
            }
            if (!handleErrors && config.handleErrorCode(code) && config.handleError(viewContext)) {
                return;
            }
            onFailure(config.getErrorMessage(response, code), code);
        } finally {
            if (activityCallbacks != null) {
                activityCallbacks.onRequestFinished(valid);
            }
        }
    }

    /**
     * A cancelled request reports nothing.
     */
    public void onNetworkFailure(ErrorInfo<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        if (activityCallbacks != null) {
            activityCallbacks.onRequestFinished(false);
        }
        if (presenterView != null && presenterView.onNetworkError(call, this, viewContext)) {
            return;
        }
        onFailure(AppHelper.getString(AppStrings.error_no_internet), -1);
    }
}

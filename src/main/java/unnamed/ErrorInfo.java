package unnamed;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The call object every service method returns (made by ResponseCallAdapterFactory): one request,
 * sent with enqueue and stopped with cancel.
 */
public class ErrorInfo<T> {

    public final Call<T> call;

    public ErrorInfo(Call<T> call) {
        this.call = call;
    }

    /**
     * Sends the request. The callback hears of the start now, and of the answer or the failure on
     * the main thread.
     */
    public void enqueue(final ApiCallback<T> callback) {
        SessionCounterReset.increment();
        callback.onStart(this);
        if (callback.activityCallbacks instanceof BaseView) {
            ((BaseView) callback.activityCallbacks).requests.add(this);
        }
        // OkHttp answers on its own thread: the callback is handed to the main thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                mainThread.post(() -> callback.onResponse(ErrorInfo.this, response));
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                mainThread.post(() -> callback.onNetworkFailure(ErrorInfo.this, t));
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    public boolean isCanceled() {
        return call.isCanceled();
    }
}

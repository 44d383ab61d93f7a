package unnamed;

import android.util.Log;

import com.peldeza.HNSApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Response;

/**
 * Settings of one backend for RetrofitManager (base URL, timeouts, headers) and the rules by which
 * ApiCallback judges an answer. It is also the client's interceptor, adding the headers.
 */
public abstract class ServiceConfig implements Interceptor {

    public String getBaseUrl() {
        return AppConfig.getBaseUrl(HNSApplication.getInstance());
    }

    public int getConnectTimeout() {
        return 30;
    }

    public int getReadTimeout() {
        return 30;
    }

    public int getWriteTimeout() {
        return 30;
    }

    public abstract String getTag();

    public abstract HashMap<String, String> getHeaders();

    /**
     * A valid answer is a 2xx response with a body.
     */
    public boolean isResponseValid(Response response) {
        return response != null && response.isSuccessful() && response.body() != null;
    }

    /**
     * The HTTP status, or -1 without a response.
     */
    public int getErrorCode(Response response) {
        return response != null ? response.code() : -1;
    }

    public String getErrorMessage(Response response, int code) {
        return AppHelper.getString(AppStrings.error_message_default);
    }

    /**
     * True when the code is one that handleError deals with (a server failure).
     */
    public boolean handleErrorCode(int code) {
        return code >= 500;
    }

    /**
     * Returns true when the error was dealt with on the given screen.
     */
    public boolean handleError(ViewContext screen) {
        return false;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HashMap<String, String> headers = getHeaders();
        if (headers != null && !headers.isEmpty()) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        }
        Log.d(getTag(), request.method() + " " + request.url());
        return chain.proceed(request);
    }
}

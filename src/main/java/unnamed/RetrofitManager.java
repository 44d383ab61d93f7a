/*
 * Keeps one process-wide Retrofit built from a ServiceConfig and hands out service implementations
 * from it. init must run before createService. init stores the config and builds an OkHttpClient
 * whose interceptor and timeouts come from that config; below API 21 it also installs a custom TLS
 * socket factory and hostname verifier. A later init with an equal config reuses the current
 * Retrofit, while reset drops it so that the next init rebuilds.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final public class RetrofitManager {

    public static RetrofitManager instance;

    public ServiceConfig config;

    public Retrofit retrofit;

    public Context context;

    public static RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public void init(ServiceConfig config, Context c) {
        context = c;
        // The context is updated even when the build is skipped; after reset, retrofit is null, so
        // the equals check is never reached and a rebuild follows.
        if (retrofit != null && this.config.equals(config)) {
            return;
        }
        this.config = config;
        // A null config throws IllegalArgumentException, whose message is looked up through the
        // context assigned above.
        checkConfig();
        OkHttpClient httpClient = new OkHttpClient();
        retrofit = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .client(Build.VERSION.SDK_INT < 21 ? createTlsClient(config, httpClient) : createClient(config, httpClient))
                .addCallAdapterFactory(new ResponseCallAdapterFactory())
                .addConverterFactory(new CustomConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void reset() {
        retrofit = null;
    }

    public final void checkConfig() {
        if (config == null)
            throw new IllegalArgumentException(context.getString(AppStrings.error_message_service_protocol));
    }

    // Used below API 21, where the client gets its own TLS setup.
    public final OkHttpClient createTlsClient(ServiceConfig config, OkHttpClient client) {
        OkHttpClient reClient = createClient(config, client);
        try {
            TlsTrustManager manager = new TlsTrustManager();
            TlsHostnameVerifier hostnameVerifier = new TlsHostnameVerifier();
            final OkHttpClient.Builder builder = client.newBuilder();
            // The manager serves as both the source of the socket factory and the X509 trust
            // manager, the pair that this OkHttp sslSocketFactory overload takes.
            builder.sslSocketFactory(manager.getSocketFactory(), manager).hostnameVerifier(hostnameVerifier);
            // The config itself is the interceptor, so ServiceConfig must be an OkHttp
            // Interceptor.
            builder.addInterceptor(config);
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
            builder.readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
            builder.writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);
            reClient = builder.build();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If TLS setup throws, the client comes back with the interceptor and the timeouts but
        // without the TLS setup.
        return reClient;
    }

    public <S> S createService(Class<S> serviceClass) {
        try {
            // Any exception from checkConfig is printed and turned into a null result instead of
            // being thrown; null also comes back when Retrofit was never built or was reset.
            checkConfig();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return retrofit == null ? null : retrofit.create(serviceClass);
    }

    public ServiceConfig getConfig() {
        return config;
    }

    public final OkHttpClient createClient(ServiceConfig config, OkHttpClient client) {
        // newBuilder keeps the base client's connection pool and dispatcher; the timeouts are
        // taken in seconds.
        final OkHttpClient.Builder builder = client.newBuilder();
        builder.addInterceptor(config);
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(config.getReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(config.getWriteTimeout(), TimeUnit.SECONDS);
        return builder.build();
    }
}

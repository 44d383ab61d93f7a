package unnamed;

import android.content.Context;

/**
 * Base of ServiceLocator: makes the service interfaces on the shared Retrofit of RetrofitManager,
 * set up with this provider's config.
 */
public abstract class BaseServiceProvider {

    public Context context;

    public ServiceConfig config;

    public abstract ServiceConfig createErrorHandler();

    public void init(Context context) {
        this.context = context;
        this.config = createErrorHandler();
        RetrofitManager.getInstance().init(config, context);
    }

    /**
     * Rebuilds the shared Retrofit first when it was reset (as after a base URL change) or set up
     * with another config.
     */
    public <S> S createService(Class<S> serviceClass) {
        RetrofitManager.getInstance().init(config, context);
        return RetrofitManager.getInstance().createService(serviceClass);
    }
}

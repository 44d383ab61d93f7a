package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

/**
 * Reports the outcome of one load: either the resource with its source, or the failure.
 */
public interface ResourceLoadListener {
    /**
     * Called when a resource load succeeds.
     *
     * @param resource The loaded resource.
     * @param source   Where the resource came from.
     */
    void onResourceReady(Resource<?> resource, DataSource source);

    /**
     * Called when a resource load fails.
     *
     * @param e The exception causing the load to fail.
     */
    void onLoadFailed(GlideException e);
}

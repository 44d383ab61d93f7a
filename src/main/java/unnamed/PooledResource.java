/*
 * Wraps a Glide Resource in instances taken from a thread-safe pool that keeps up to 20 for reuse,
 * and holds back recycling until unlock. obtain takes an instance, and init sets isRecycled true
 * and isLocked false. While isRecycled is true, recycle only records the request in isLocked.
 * unlock clears isRecycled and carries out any recorded recycle, which recycles the wrapped
 * resource and returns the wrapper to the pool.
 */
package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * A resource class that pools instances to avoid allocation and wraps another
 * {@link Resource}.
 *
 * @param <Z> The type of data returned by the wrapped resource.
 */
public final class PooledResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pools.Pool<PooledResource<?>> pool =
      FactoryPools.threadSafe(20,
          new FactoryPools.Factory<PooledResource<?>>() {
            @Override
            public PooledResource<?> create() {
              return new PooledResource<Object>();
            }
          });

  public final StateVerifier stateVerifier = StateVerifier.newInstance();
  public Resource<Z> wrapped;
  public boolean isRecycled;
  public boolean isLocked;

  @SuppressWarnings("unchecked")
  public static <Z> PooledResource<Z> obtain(Resource<Z> resource) {
    PooledResource<Z> result = (PooledResource<Z>) pool.acquire();
    Preconditions.checkNotNull(result);
    result.init(resource);
    return result;
  }

  public final void init(Resource<Z> resource) {
    isLocked = false;
    isRecycled = true;
    wrapped = resource;
  }

  @Override
  public int getSize() {
    return wrapped.getSize();
  }

  @Override
  public StateVerifier getVerifier() {
    return stateVerifier;
  }

  @Override
  public Class<Z> getResourceClass() {
    return wrapped.getResourceClass();
  }

  public synchronized void unlock() {
    stateVerifier.throwIfRecycled();
    // A second unlock without a new init throws.
    if (!isRecycled) {
      throw new IllegalStateException("Already unlocked");
    }
    isRecycled = false;
    if (isLocked) {
      recycle();
    }
  }

  @Override
  public Z get() {
    return wrapped.get();
  }


  public final void release() {
    // Dropping the reference means a pooled wrapper holds no resource until obtain calls init
    // again.
    wrapped = null;
    pool.release(this);
  }

  @Override
  public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    isLocked = true;
    if (!isRecycled) {
      wrapped.recycle();
      release();
    }
  }
}

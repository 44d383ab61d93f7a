package unnamed;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link ModelLoader} that combines multiple {@link ModelLoader}s which handle the same model with the same
 * data. Their fetchers are tried in order until one of them delivers data.
 */
public class MultiModelLoader<Model, Data> implements ModelLoader<Model, Data> {
  private final Pools.Pool<List<Throwable>> listPool;
  private final List<ModelLoader<Model, Data>> modelLoaders;

  public MultiModelLoader(List<ModelLoader<Model, Data>> modelLoaders, Pools.Pool<List<Throwable>> listPool) {
    this.modelLoaders = modelLoaders;
    this.listPool = listPool;
  }

  /**
   * Only loaders that accept the model contribute. The source key comes from the last non-null
   * result, so the loaders are expected to agree on it. Returns null when no loader produced data.
   */
  @Override
  public ModelLoader.LoadData<Data> buildLoadData(Model model, int width, int height, Options options) {
    Key sourceKey = null;
    int size = modelLoaders.size();
    List<DataFetcher<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      ModelLoader<Model, Data> modelLoader = modelLoaders.get(i);
      if (modelLoader.handles(model)) {
        ModelLoader.LoadData<Data> loadData = modelLoader.buildLoadData(model, width, height, options);
        if (loadData != null) {
          sourceKey = loadData.sourceKey;
          fetchers.add(loadData.fetcher);
        }
      }
    }

    return !fetchers.isEmpty() && sourceKey != null
        ? new ModelLoader.LoadData<>(sourceKey, new MultiFetcher<>(fetchers, listPool))
        : null;
  }

  @Override
  public boolean handles(Model model) {
    for (ModelLoader<Model, Data> modelLoader : modelLoaders) {
      if (modelLoader.handles(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(modelLoaders.toArray()) + '}';
  }

  /**
   * Runs one fetcher at a time, moving on after null data or an error. Errors are kept in a pooled
   * list that cleanup() returns to the pool.
   */
  public static class MultiFetcher<Data> implements DataFetcher<Data>, DataFetcher.DataCallback<Data> {
    private final List<DataFetcher<Data>> fetchers;
    private final Pools.Pool<List<Throwable>> throwableListPool;

    private int currentIndex;
    private Priority priority;
    private DataFetcher.DataCallback<? super Data> callback;
    private List<Throwable> exceptions;
    private boolean isCancelled;

    public MultiFetcher(
        List<DataFetcher<Data>> fetchers, Pools.Pool<List<Throwable>> throwableListPool) {
      this.throwableListPool = throwableListPool;
      Preconditions.checkNotNull(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      exceptions = throwableListPool.acquire();
      // Only the current fetcher is started. Later fetchers start only after this one fails.
      fetchers.get(currentIndex).loadData(priority, this);

      // If cancel() was called while the fetcher was starting, cancel again so it stops too.
      if (isCancelled) {
        cancel();
      }
    }

    @Override
    public void cleanup() {
      if (exceptions != null) {
        throwableListPool.release(exceptions);
      }
      exceptions = null;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cleanup();
      }
    }

    @Override
    public void cancel() {
      isCancelled = true;
      for (DataFetcher<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @Override
    public Class<Data> getDataClass() {
      // Class and source are taken from the first fetcher, so all the fetchers must agree on them.
      return fetchers.get(0).getDataClass();
    }

    @Override
    public DataSource getDataSource() {

      return fetchers.get(0).getDataSource();
    }

    @Override
    public void onDataReady(Data data) {
      if (data != null) {
        callback.onDataReady(data);
      } else {
        startNextOrFail();
      }
    }

    @Override
    public void onLoadFailed(Exception e) {
      // exceptions is set only in loadData(priority, callback), so a fetcher must have been started
      // first.
      Preconditions.checkNotNull((Object) exceptions);
      exceptions.add(e);
      startNextOrFail();
    }

    private void startNextOrFail() {
      if (isCancelled) {
        return;
      }

      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        loadData(priority, callback);
      } else {
        Preconditions.checkNotNull((Object) exceptions);
        // The errors are copied, because the pooled list is released in cleanup() and may be reused.
        callback.onLoadFailed(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
      }
    }
  }
}

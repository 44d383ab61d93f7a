package unnamed;

import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A {@link mk} that combines multiple {@link mk}s which handle the same model with the same
 * data. Their fetchers are tried in order until one of them delivers data.
 */
public class MultiModelLoader<Model, Data> implements mk<Model, Data> {
  private final m8<List<Throwable>> listPool;
  private final List<mk<Model, Data>> modelLoaders;

  public MultiModelLoader(List<mk<Model, Data>> modelLoaders, m8<List<Throwable>> listPool) {
    this.modelLoaders = modelLoaders;
    this.listPool = listPool;
  }

  /**
   * Only loaders that accept the model contribute. The source key comes from the last non-null
   * result, so the loaders are expected to agree on it. Returns null when no loader produced data.
   */
  @Override
  public mk.a<Data> a(Model model, int width, int height, ch options) {
    ah sourceKey = null;
    int size = modelLoaders.size();
    List<jh<Data>> fetchers = new ArrayList<>(size);
    for (int i = 0; i < size; i++) {
      mk<Model, Data> modelLoader = modelLoaders.get(i);
      if (modelLoader.a(model)) {
        mk.a<Data> loadData = modelLoader.a(model, width, height, options);
        if (loadData != null) {
          sourceKey = loadData.a;
          fetchers.add(loadData.c);
        }
      }
    }

    return !fetchers.isEmpty() && sourceKey != null
        ? new mk.a<>(sourceKey, new MultiFetcher<>(fetchers, listPool))
        : null;
  }

  @Override
  public boolean a(Model model) {
    for (mk<Model, Data> modelLoader : modelLoaders) {
      if (modelLoader.a(model)) {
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
   * list that b() returns to the pool.
   */
  public static class MultiFetcher<Data> implements jh<Data>, jh.a<Data> {
    private final List<jh<Data>> fetchers;
    private final m8<List<Throwable>> throwableListPool;

    private int currentIndex;
    private jg priority;
    private jh.a<? super Data> callback;
    private List<Throwable> exceptions;
    private boolean isCancelled;

    public MultiFetcher(
        List<jh<Data>> fetchers, m8<List<Throwable>> throwableListPool) {
      this.throwableListPool = throwableListPool;
      jp.a(fetchers);
      this.fetchers = fetchers;
      currentIndex = 0;
    }

    @Override
    public void a(jg priority, jh.a<? super Data> callback) {
      this.priority = priority;
      this.callback = callback;
      exceptions = throwableListPool.a();
      // Only the current fetcher is started. Later fetchers start only after this one fails.
      fetchers.get(currentIndex).a(priority, this);

      // If cancel() was called while the fetcher was starting, cancel again so it stops too.
      if (isCancelled) {
        cancel();
      }
    }

    @Override
    public void b() {
      if (exceptions != null) {
        throwableListPool.a(exceptions);
      }
      exceptions = null;
      for (jh<Data> fetcher : fetchers) {
        fetcher.b();
      }
    }

    @Override
    public void cancel() {
      isCancelled = true;
      for (jh<Data> fetcher : fetchers) {
        fetcher.cancel();
      }
    }

    @Override
    public Class<Data> a() {
      // Class and source are taken from the first fetcher, so all the fetchers must agree on them.
      return fetchers.get(0).a();
    }

    @Override
    public vg c() {

      return fetchers.get(0).c();
    }

    @Override
    public void a(Data data) {
      if (data != null) {
        callback.a(data);
      } else {
        startNextOrFail();
      }
    }

    @Override
    public void a(Exception e) {
      // exceptions is set only in a(priority, callback), so a fetcher must have been started
      // first.
      jp.a((Object) exceptions);
      exceptions.add(e);
      startNextOrFail();
    }

    private void startNextOrFail() {
      if (isCancelled) {
        return;
      }

      if (currentIndex < fetchers.size() - 1) {
        currentIndex++;
        a(priority, callback);
      } else {
        jp.a((Object) exceptions);
        // The errors are copied, because the pooled list is released in b() and may be reused.
        callback.a(new GlideException("Fetch failed", new ArrayList<>(exceptions)));
      }
    }
  }
}

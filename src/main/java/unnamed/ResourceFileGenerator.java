/*
 * Walks each pairing of source key and registered resource class and builds a cache key from the
 * helper's signature, size, transformation and options. It stops at the first pairing whose file
 * is found in the disk cache. It then tries that file's model loaders in order until one yields
 * load data with a known load path, and starts that fetcher with this object as its callback.
 * Calling startNextLoad again resumes from the saved indices, and both fetch results are passed to
 * the callback tagged as resource disk cache data.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * Loads data from disk cache files that hold already decoded and transformed resource data.
 */
public class ResourceFileGenerator implements DataGenerator, DataFetcher.DataCallback<Object> {
  public final DecodeHelper<?> decodeHelper;
  public final DataGenerator.Callback callback;

  public volatile ModelLoader.LoadData<?> loadData;
  public File cacheFile;
  public int sourceKeyIndex;
  /**
   * Starts at -1 so that the first increment in startNextLoad selects resource class 0.
   */
  public int loadDataIndex = -1;
  public Key sourceKey;
  public DataCacheKey cacheKey;

  public ResourceFileGenerator(DecodeHelper<?> decodeHelper, DataGenerator.Callback cb) {
    this.decodeHelper = decodeHelper;
    this.callback = cb;
  }

  @Override
  public boolean startNextLoad() {
    List<Key> keys = decodeHelper.getCacheKeys();
    if (keys.isEmpty()) {
      return false;
    }
    List<Class<?>> resourceClasses = decodeHelper.getRegisteredResourceClasses();
    if (resourceClasses.isEmpty()) {
      // When the requested output is a File, having no resource classes only means this generator
      // has nothing to offer. Any other target has no load path, so the call throws.
      if (File.class.equals(decodeHelper.getTranscodeClass())) {
        return false;
      }
      throw new IllegalStateException(
          "Failed to find any load path from "
              + decodeHelper.getModelClass()
              + " to "
              + decodeHelper.getTranscodeClass());
    }

    // modelLoaders stays null until the first cache hit, so the loop keeps searching until it
    // finds a file with loaders left. Each pass moves to the next class, wraps to 0 and moves to
    // the next key. Example: 2 keys and 3 classes allow at most 6 lookups, key0 with classes 0 to
    // 2, then key1.
    while (modelLoaders == null || !hasNextModelLoader()) {
      loadDataIndex++;
      if (loadDataIndex >= resourceClasses.size()) {
        sourceKeyIndex++;
        if (sourceKeyIndex >= keys.size()) {
          return false;
        }
        // We've run out of resource classes, go back to the start and advance the source key.
        loadDataIndex = 0;
      }

      Key sourceKey = keys.get(sourceKeyIndex);
      Class<?> resourceClass = resourceClasses.get(loadDataIndex);
      Transformation<?> transformation = decodeHelper.getTransformation(resourceClass);
      cacheKey = new DataCacheKey(decodeHelper.getArrayPool(), sourceKey, decodeHelper.getSignature(),
          decodeHelper.getWidth(), decodeHelper.getHeight(), transformation, resourceClass, decodeHelper.getOptions());
      File file = decodeHelper.getDiskCache().get(cacheKey);
      cacheFile = file;
      if (file != null) {
        this.sourceKey = sourceKey;
        modelLoaders = decodeHelper.getModelLoaders(file);
        modelLoaderIndex = 0;
      }
    }

    loadData = null;
    boolean started = false;
    // Loaders that return null, or whose data class has no load path, are skipped.
    // modelLoaderIndex advances either way, so a later call continues with the next loader.
    while (!started && hasNextModelLoader()) {
      ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
      loadData =
          modelLoader.buildLoadData(cacheFile,
              decodeHelper.getWidth(), decodeHelper.getHeight(), decodeHelper.getOptions()
          );
      if (loadData != null
          && decodeHelper.hasLoadPath(loadData.fetcher.getDataClass())) {
        started = true;
        loadData.fetcher.loadData(decodeHelper.getPriority(), this);
      }
    }

    // False means no loader for the current file could start; a later call moves on to the next
    // key and class pairing.
    return started;
  }

  public int modelLoaderIndex;
  public List<ModelLoader<File, ?>> modelLoaders;

  public final boolean hasNextModelLoader() {
    return modelLoaderIndex < modelLoaders.size();
  }

  @Override
  public void cancel() {
    // Read once into a local because the volatile field can be reassigned by startNextLoad between
    // the null check and the cancel call.
    ModelLoader.LoadData<?> local = loadData;
    if (local != null) {
      local.fetcher.cancel();
    }
  }

  @Override
  public void onDataReady(Object data) {
    // Passes the key that produced the cache hit together with cacheKey, so the callback can tell
    // where the data came from.
    callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, cacheKey);
  }

  @Override
  public void onLoadFailed(Exception e) {
    callback.onDataFetcherFailed(cacheKey, e, loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
  }
}

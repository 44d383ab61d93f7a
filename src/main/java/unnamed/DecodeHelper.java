package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;
import java.util.List;

/**
 * What one decode job knows about its request, as read by {@link ResourceFileGenerator}.
 *
 * @param <Transcode> The type the request finally delivers.
 */
public interface DecodeHelper<Transcode> {
  List<Key> getCacheKeys();

  List<Class<?>> getRegisteredResourceClasses();

  Class<?> getModelClass();

  Class<Transcode> getTranscodeClass();

  <Z> Transformation<Z> getTransformation(Class<Z> resourceClass);

  ArrayPool getArrayPool();

  Key getSignature();

  int getWidth();

  int getHeight();

  Options getOptions();

  DiskCache getDiskCache();

  List<ModelLoader<File, ?>> getModelLoaders(File file);

  boolean hasLoadPath(Class<?> dataClass);

  Priority getPriority();
}

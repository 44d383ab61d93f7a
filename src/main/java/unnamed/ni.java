/*
 * Builds an EngineKey from a model, signature, target size, transformations, resource and
 * transcode classes, and options; ni holds no state, so it is a thin factory.
 */
package unnamed;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;

import java.util.Map;

public class ni {
  public EngineKey a(
      Object model,
      Key signature,
      int width,
      int height,
      Map<Class<?>, Transformation<?>> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      Options options) {
    // Each call returns a new EngineKey carrying exactly the given arguments.
    return new EngineKey(
        model, signature, width, height, transformations, resourceClass, transcodeClass, options);
  }
}

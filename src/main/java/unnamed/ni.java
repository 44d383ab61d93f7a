package unnamed;

import java.util.Map;

public class ni {
  public mi a(
      Object model,
      ah signature,
      int width,
      int height,
      Map<Class<?>, fh<?>> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      ch options) {
    // Each call returns a new mi carrying exactly the given arguments.
    return new mi(
        model, signature, width, height, transformations, resourceClass, transcodeClass, options);
  }
}

package unnamed;

import java.io.IOException;

public interface ResourceDecoder<T, Z> {
  /**
   * Reports whether decode can take this source with these options.
   */
  boolean handles(T source, Options options) throws IOException;
  Resource<Z> decode(T source, int width, int height, Options options) throws IOException;
}

/*
 * Defines a source of string key/value maps; DEFAULT is built once, when the interface is
 * initialized, by calling build() on a new HeaderMapBuilder.Builder.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface StringMapSource {
  StringMapSource DEFAULT = createDefault();

  static StringMapSource createDefault() {
    new StringMapSource() {
      @Override
      public Map<String, String> getValues() {
        return Collections.emptyMap();
      }
    };
    return new HeaderMapBuilder.Builder().build();
  }

  Map<String, String> getValues();
}

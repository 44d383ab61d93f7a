package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A fixed set of header values.
 */
public final class HeaderMapBuilder implements StringMapSource {
    public final Map<String, String> values;

    public HeaderMapBuilder(Map<String, String> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    @Override
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "HeaderMapBuilder{values=" + values + '}';
    }

    public static final class Builder {
        public final Map<String, String> values = new HashMap<>();

        public HeaderMapBuilder build() {
            return new HeaderMapBuilder(new HashMap<>(values));
        }
    }
}

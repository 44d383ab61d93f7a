package unnamed;

import android.os.Bundle;

/**
 * Takes one logged event.
 */
public interface EventSink {
    void onEvent(String origin, String name, Bundle params, long timestamp);
}

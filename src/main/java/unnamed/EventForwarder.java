package unnamed;

import android.os.Bundle;

/**
 * Forwards events to an {@link EventSink}.
 */
public final class EventForwarder extends AbstractCallback {
    /** The sink that receives the forwarded events. */
    public final EventSink sink;

    /** Constructs a new callback forwarder. */
    public EventForwarder(EventSink event) {
        sink = event;
    }

    @Override
    public final void onEvent(String origin,
                              String name,
                              Bundle params,
                              long timestamp) {
        sink.onEvent(origin, name, params, timestamp);
    }

    @Override
    public final int identityHash() {
        // The hash follows the sink's identity, so two forwarders wrapping the same sink return
        // the same value.
        return System.identityHashCode(sink);
    }
}

package unnamed;

/**
 * One request as {@link Dispatcher2} tracks it. An {@link AsyncCall} waits for a slot and then
 * runs on the dispatcher's executor.
 */
public interface Call {

    abstract class AsyncCall implements Runnable {
        /** The host the request goes to; calls to one host are limited together. */
        public abstract String host();
    }
}

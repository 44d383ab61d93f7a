/*
 * Sends RequestData of a given RequestType with a debug flag and callback.
 */
package unnamed;

public interface Dispatcher {

    void dispatch(
            RequestData data,
            Request.RequestType requestType,
            boolean debug,
            RequestCallback callback);
}

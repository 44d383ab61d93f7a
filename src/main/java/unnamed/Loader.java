/*
 * Cancellable loader of a typed value, with a factory that creates one loader per value.
 */
package unnamed;

import java.io.IOException;

public interface Loader<T> {

    T load() throws IOException;

    void cancel();

    public interface LoaderFactory<T> {

        Class<T> getType();

        Loader<T> create(T t);
    }
}

/*
 * Declares size computation, a tag, a version number and creation of typed arrays for one parcel
 * type.
 */
package unnamed;

public interface ParcelCreatorCompat<T> {
    int computeSize(T input);

    String getTag();

    int getVersion();

    T newArray(int size);
}

/*
 * Implements ParcelCreatorCompat for byte arrays: the size of an array is its length, newArray
 * returns a zero-filled array of the requested length, and the tag and version are fixed
 * constants.
 */
package unnamed;

public final class ByteArrayPoolSizer implements ParcelCreatorCompat<byte[]> {

    @Override
    public int computeSize(byte[] data) {
        return data.length;
    }

    @Override
    public byte[] newArray(int length) {
        return new byte[length];
    }

    @Override
    public String getTag() {
        return "ByteArrayPool";
    }

    @Override
    public int getVersion() {
        return 1;
    }
}

/*
 * Supplies int arrays to the generic ParcelCreatorCompat contract: the size is the element count,
 * each new array is fresh and zero-filled, and the tag and version are fixed constants.
 */
package unnamed;

public final class IntegerArrayPool implements ParcelCreatorCompat<int[]> {
  private static final String TAG = "IntegerArrayPool";

  private static final int MAX_PER_PLAY_SVC_VER_WITH_ART_BYTES_REUSE = 4;

  @Override
  public int computeSize(int[] array) {
    return array.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public String getTag() {
    return TAG;
  }

  @Override
  public int getVersion() {
    return MAX_PER_PLAY_SVC_VER_WITH_ART_BYTES_REUSE;
  }
}

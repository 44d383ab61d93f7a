/*
 * Parcelable holder for segments, offsets, tokens, a selected index and an item count, restored
 * field by field from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState implements Parcelable {
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };

    public Segment[] segments;
    public int[] offsets;
    public Token[] tokens;
    public int selectedIndex = -1;
    public int itemCount;

    public SavedState() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order without the other
     * corrupts the restore.
     */
    public SavedState(Parcel in) {
        segments = in.createTypedArray(Segment.CREATOR);
        offsets = in.createIntArray();
        tokens = in.createTypedArray(Token.CREATOR);

        selectedIndex = in.readInt();
        itemCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray accepts a null array, and createTypedArray returns null for it.
        dest.writeTypedArray(segments, flags);
        dest.writeIntArray(offsets);
        dest.writeTypedArray(tokens, flags);

        dest.writeInt(selectedIndex);
        dest.writeInt(itemCount);
    }
}

package unnamed;

import android.os.Parcelable;

/**
 * Writes and reads an object as numbered fields, so fields added later can be skipped by older
 * readers. A field is opened with setOutputField, and closeField ends the one in progress.
 */
public abstract class VersionedParcel {

    public abstract void closeField();

    /** A parcel for a nested object, positioned after this one's current field. */
    public abstract VersionedParcel createSubParcel();

    public abstract void setOutputField(int fieldId);

    /** Moves to the given field; false when the field is not present. */
    public abstract boolean readField(int fieldId);

    public abstract void writeInt(int val);

    public abstract void writeByteArray(byte[] val);

    public abstract void writeString(String val);

    public abstract void writeParcelable(Parcelable val);

    public abstract int readInt();

    public abstract byte[] readByteArray();

    public abstract String readString();

    public abstract <T extends Parcelable> T readParcelable();
}

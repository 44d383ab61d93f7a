package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

/**
 * A VersionedParcel that stores its fields in an underlying Parcel, each field
 * prefixed by its size and its id.
 */
public class ParcelVersionedParcel extends VersionedParcel {
  /**
   * Maps each field id to the position of its size placeholder, so the size can be written back
   * when the field ends.
   */
  public final SparseIntArray fieldPositions = new SparseIntArray();
  public final Parcel parcel;
  public final int startPosition;
  public final int endPosition;
  public final String prefix;

  public int currentFieldId = -1;
  public int readPosition = 0;

  public ParcelVersionedParcel(Parcel p) {
    this(p, p.dataPosition(), p.dataSize(), "");
  }

  public ParcelVersionedParcel(Parcel p, int start, int end, String prefix) {
    parcel = p;
    startPosition = start;
    endPosition = end;
    readPosition = startPosition;
    this.prefix = prefix;
  }

  @Override
  public VersionedParcel createSubParcel() {
    // The child starts at the current position. If this parcel has already read fields, the child
    // ends at readPosition; otherwise it ends at this parcel's end.
    return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
        readPosition == startPosition ? endPosition : readPosition, prefix + "  ");
  }

  @Override
  public void closeField() {
    // The stored size counts from the size int itself to the current position. A field with only
    // an int payload gets 4 + 4 + 4 = 12.
    if (currentFieldId >= 0) {
      // Write out the pending field size
      int position = fieldPositions.get(currentFieldId);
      int current = parcel.dataPosition();

      parcel.setDataPosition(position);
      parcel.writeInt(current - position);
      parcel.setDataPosition(current);
    }
  }

  // Read related routines

  @Override
  public boolean readField(int fieldId) {
    int fieldHeaderPosition = findFieldPosition(fieldId);
    if (fieldHeaderPosition == -1) {
      return false;
    }
    parcel.setDataPosition(fieldHeaderPosition);
    return true;
  }

  /**
   * Goes through all the fields and returns the position of the one that matches the
   * given fieldId
   */
  public final int findFieldPosition(int fieldId) {
    // readPosition only moves forward, so a field passed over by an earlier search is not found
    // again. Look fields up in the order they were written.
    while (readPosition < endPosition) {
      parcel.setDataPosition(readPosition);
      // Read the fields size and the id
      int size = parcel.readInt();
      int candidate = parcel.readInt();
      // The size includes the 8-byte size and id header, so this lands on the next field's header.
      readPosition += size;
      if (candidate == fieldId) {
        // We found the candidate, return its data start position
        return parcel.dataPosition();
      }
    }
    // Couldn't find the requested field
    return -1;
  }

  @Override
  public <T extends Parcelable> T readParcelable() {
    return parcel.readParcelable(ParcelVersionedParcel.class.getClassLoader());
  }

  @Override
  public byte[] readByteArray() {
    int size = parcel.readInt();
    // A negative length marks null, matching the -1 that a(byte[]) writes.
    if (size < 0) {
      return null;
    }
    byte[] bytes = new byte[size];
    parcel.readByteArray(bytes);
    return bytes;
  }

  @Override
  public String readString() {
    return parcel.readString();
  }

  @Override
  public int readInt() {
    return parcel.readInt();
  }

  // Write related methods

  @Override
  public void setOutputField(int fieldId) {
    // Closes the previous field first, so its size is written before this field's header.
    closeField();
    currentFieldId = fieldId;
    // Keep a reference that will be used to write out the field length
    fieldPositions.put(currentFieldId, parcel.dataPosition());
    // Write out a placeholder for the field length
    writeInt(0);
    // Write out the field id
    writeInt(currentFieldId);
  }

  @Override
  public void writeInt(int val) {
    parcel.writeInt(val);
  }

  @Override
  public void writeByteArray(byte[] val) {
    if (val != null) {
      parcel.writeInt(val.length);
      parcel.writeByteArray(val);
    } else {
      parcel.writeInt(-1);
    }
  }

  @Override
  public void writeString(String val) {
    parcel.writeString(val);
  }

  @Override
  public void writeParcelable(Parcelable val) {
    parcel.writeParcelable(val, 0);
  }
}

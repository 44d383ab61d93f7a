package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One user property: its name, origin, time set, and a long, double or string value. Field ids
 * 1 to 4 and 6 to 8; the reading side uses the same ids.
 */
public final class UserPropertyParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserPropertyParcel> CREATOR =
            new Parcelable.Creator<UserPropertyParcel>() {
                @Override
                public UserPropertyParcel createFromParcel(Parcel parcel) {
                    int end = SafeParcelReader.validateObjectHeader(parcel);
                    int versionCode = 0;
                    String name = null;
                    long timestamp = 0;
                    Long longValue = null;
                    String stringValue = null;
                    String origin = null;
                    Double doubleValue = null;
                    while (parcel.dataPosition() < end) {
                        int header = SafeParcelReader.readHeader(parcel);
                        switch (SafeParcelReader.getFieldId(header)) {
                            case 1:
                                versionCode = SafeParcelReader.readInt(parcel, header);
                                break;
                            case 2:
                                name = SafeParcelReader.createString(parcel, header);
                                break;
                            case 3:
                                timestamp = SafeParcelReader.readLong(parcel, header);
                                break;
                            case 4:
                                longValue = SafeParcelReader.readLongObject(parcel, header);
                                break;
                            case 6:
                                stringValue = SafeParcelReader.createString(parcel, header);
                                break;
                            case 7:
                                origin = SafeParcelReader.createString(parcel, header);
                                break;
                            case 8:
                                doubleValue = SafeParcelReader.readDoubleObject(parcel, header);
                                break;
                            default:
                                SafeParcelReader.skipUnknownField(parcel, header);
                                break;
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    return new UserPropertyParcel(versionCode, name, timestamp, longValue,
                            stringValue, origin, doubleValue);
                }

                @Override
                public UserPropertyParcel[] newArray(int size) {
                    return new UserPropertyParcel[size];
                }
            };

    public final int versionCode;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    public final String stringValue;
    public final String origin;
    public final Double doubleValue;

    public UserPropertyParcel(int versionCode, String name, long timestamp, Long longValue,
            String stringValue, String origin, Double doubleValue) {
        this.versionCode = versionCode;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        this.stringValue = stringValue;
        this.origin = origin;
        this.doubleValue = doubleValue;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.versionCode);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeLong(parcel, 3, this.timestamp);
        if (this.longValue != null) {
            SafeParcelWriter.writeLong(parcel, 4, this.longValue);
        }
        SafeParcelWriter.writeString(parcel, 6, this.stringValue, false);
        SafeParcelWriter.writeString(parcel, 7, this.origin, false);
        if (this.doubleValue != null) {
            SafeParcelWriter.writeDouble(parcel, 8, this.doubleValue);
        }
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

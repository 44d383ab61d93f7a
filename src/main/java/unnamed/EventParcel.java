package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One event as sent to the measurement service: name (field 2), parameters (3), origin (4) and
 * timestamp (5).
 */
public final class EventParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventParcel> CREATOR =
            new Parcelable.Creator<EventParcel>() {
                @Override
                public EventParcel createFromParcel(Parcel parcel) {
                    int end = SafeParcelReader.validateObjectHeader(parcel);
                    String name = null;
                    ParameterSet params = null;
                    String origin = null;
                    long timestamp = 0;
                    while (parcel.dataPosition() < end) {
                        int header = SafeParcelReader.readHeader(parcel);
                        switch (SafeParcelReader.getFieldId(header)) {
                            case 2:
                                name = SafeParcelReader.createString(parcel, header);
                                break;
                            case 3:
                                params = SafeParcelReader.createParcelable(parcel, header, ParameterSet.CREATOR);
                                break;
                            case 4:
                                origin = SafeParcelReader.createString(parcel, header);
                                break;
                            case 5:
                                timestamp = SafeParcelReader.readLong(parcel, header);
                                break;
                            default:
                                SafeParcelReader.skipUnknownField(parcel, header);
                                break;
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    return new EventParcel(name, params, origin, timestamp);
                }

                @Override
                public EventParcel[] newArray(int size) {
                    return new EventParcel[size];
                }
            };

    public final String name;
    public final ParameterSet params;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, ParameterSet params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.name, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.params, flags, false);
        SafeParcelWriter.writeString(parcel, 4, this.origin, false);
        SafeParcelWriter.writeLong(parcel, 5, this.timestamp);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link TokenRecord} back from the field ids 2 to 12 its writeToParcel uses. Unknown ids
 * are skipped.
 */
public final class TokenRecordCreator implements Parcelable.Creator<TokenRecord> {

    @Override
    public final TokenRecord createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountId = null;
        String accountName = null;
        UserPropertyParcel address = null;
        long startTime = 0;
        boolean enabled = false;
        String label = null;
        EventParcel zone = null;
        long endTime = 0;
        EventParcel extra = null;
        long expiry = 0;
        EventParcel region = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    accountId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    address = SafeParcelReader.createParcelable(parcel, header, UserPropertyParcel.CREATOR);
                    break;
                case 5:
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 7:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    zone = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                case 9:
                    endTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 10:
                    extra = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                case 11:
                    expiry = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    region = SafeParcelReader.createParcelable(parcel, header, EventParcel.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TokenRecord(accountId, accountName, address, startTime, enabled, label, zone,
                endTime, extra, expiry, region);
    }

    @Override
    public final TokenRecord[] newArray(int size) {
        return new TokenRecord[size];
    }
}

/*
 * Parcelable record of account identifiers, a label, an enabled flag, three long values and four
 * nested parcels, written with SafeParcelWriter and rebuilt by TokenRecordCreator, which has to
 * use the same field ids. The copy constructor copies each field reference, so nested parcels are
 * shared between the two records rather than cloned.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class TokenRecord extends AbstractSafeParcelable {
    /**
     * The Android Parcelable mechanism uses CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<TokenRecord> CREATOR = new TokenRecordCreator();
    public String accountId;
    public String accountName;
    public UserPropertyParcel address;
    public long startTime;
    public boolean enabled;
    public String label;
    public final EventParcel zone;
    public long endTime;
    public EventParcel extra;
    public final long expiry;
    public final EventParcel region;

    public TokenRecord(TokenRecord tokenRecord) {
        // A null source throws NullPointerException here before any field is read.
        Preconditions.checkNotNull(tokenRecord);
        this.accountId = tokenRecord.accountId;
        this.accountName = tokenRecord.accountName;
        this.address = tokenRecord.address;
        this.startTime = tokenRecord.startTime;
        this.enabled = tokenRecord.enabled;
        this.label = tokenRecord.label;
        this.zone = tokenRecord.zone;
        this.endTime = tokenRecord.endTime;
        this.extra = tokenRecord.extra;
        this.expiry = tokenRecord.expiry;
        this.region = tokenRecord.region;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader reserves a header and returns its position; finishObjectHeader fills
        // in the total length, so every field write has to sit between the two.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Ids 2 to 12 tag each field; changing one breaks reading parcels written with the old id.
        // With the false flag a null string or parcel is skipped instead of written.
        SafeParcelWriter.writeString(parcel, 2, this.accountId, false);
        SafeParcelWriter.writeString(parcel, 3, this.accountName, false);
        // The flags in i are passed on to each nested parcel.
        SafeParcelWriter.writeParcelable(parcel, 4, this.address, i, false);
        SafeParcelWriter.writeLong(parcel, 5, this.startTime);
        SafeParcelWriter.writeBoolean(parcel, 6, this.enabled);
        SafeParcelWriter.writeString(parcel, 7, this.label, false);
        SafeParcelWriter.writeParcelable(parcel, 8, this.zone, i, false);
        SafeParcelWriter.writeLong(parcel, 9, this.endTime);
        SafeParcelWriter.writeParcelable(parcel, 10, this.extra, i, false);
        SafeParcelWriter.writeLong(parcel, 11, this.expiry);
        SafeParcelWriter.writeParcelable(parcel, 12, this.region, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    public TokenRecord(String accountId, String accountName, UserPropertyParcel address, long startTime, boolean enabled, String label, EventParcel zone, long endTime, EventParcel extra, long expiry, EventParcel region) {
        this.accountId = accountId;
        this.accountName = accountName;
        this.address = address;
        this.startTime = startTime;
        this.enabled = enabled;
        this.label = label;
        this.zone = zone;
        this.endTime = endTime;
        this.extra = extra;
        this.expiry = expiry;
        this.region = region;
    }

}

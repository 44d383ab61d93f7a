package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Identifies the calling app to the measurement service. Written with field ids 2 to 4.
 */
public final class AppInfo extends AbstractSafeParcelable {
    public final String packageName;
    public final String gmpAppId;
    public final String appVersion;

    public AppInfo(String packageName, String gmpAppId, String appVersion) {
        this.packageName = packageName;
        this.gmpAppId = gmpAppId;
        this.appVersion = appVersion;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.packageName, false);
        SafeParcelWriter.writeString(parcel, 3, this.gmpAppId, false);
        SafeParcelWriter.writeString(parcel, 4, this.appVersion, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

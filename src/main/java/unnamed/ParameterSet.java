package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The parameters of one event, kept in a Bundle that is written as field 2.
 */
public final class ParameterSet extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParameterSet> CREATOR =
            new Parcelable.Creator<ParameterSet>() {
                @Override
                public ParameterSet createFromParcel(Parcel parcel) {
                    int end = SafeParcelReader.validateObjectHeader(parcel);
                    Bundle values = null;
                    while (parcel.dataPosition() < end) {
                        int header = SafeParcelReader.readHeader(parcel);
                        if (SafeParcelReader.getFieldId(header) == 2) {
                            values = SafeParcelReader.createBundle(parcel, header);
                        } else {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        }
                    }
                    SafeParcelReader.ensureAtEnd(parcel, end);
                    return new ParameterSet(values);
                }

                @Override
                public ParameterSet[] newArray(int size) {
                    return new ParameterSet[size];
                }
            };

    public final Bundle values;

    public ParameterSet(Bundle values) {
        this.values = values;
    }

    public static Bundle getValues(ParameterSet parameterSet) {
        return parameterSet.values;
    }

    /**
     * A top-level copy, so changes to it do not reach this set.
     */
    public final Bundle toBundle() {
        return new Bundle(this.values);
    }

    @Override
    public final String toString() {
        return this.values.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 2, toBundle(), false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}

/*
 * Reads a BooleanValue back from a parcel: it walks field headers up to the object end, keeps
 * field 1 and skips every other id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanValueCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // Stays false when field 1 is absent; if field 1 appears twice, the later read wins.
        boolean flag = false;
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(nextField) != 1) {
                SafeParcelReader.skipUnknownField(in, nextField);
            } else {
                flag = SafeParcelReader.readBoolean(in, nextField);
            }
        }
        // Rejects a parcel whose read position did not stop exactly at the end recorded in the
        // header.
        SafeParcelReader.ensureAtEnd(in, end);
        return new BooleanValue(flag);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BooleanValue[size];
    }
}

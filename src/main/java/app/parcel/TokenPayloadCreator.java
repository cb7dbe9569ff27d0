/*
 * Reads a TokenPayload back from a parcel, keeping the string in field 1 and skipping every other
 * field id until the object end.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Builds TokenPayload instances.
 */
public final class TokenPayloadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // Stays null if field 1 is absent, which the TokenPayload constructor then rejects; a
        // repeated field 1 keeps the last value.
        String str = null;
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(nextField) != 1) {
                SafeParcelReader.skipUnknownField(in, nextField);
            } else {
                str = SafeParcelReader.createString(in, nextField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new TokenPayload(str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TokenPayload[size];
    }

}

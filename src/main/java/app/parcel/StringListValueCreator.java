/*
 * Rebuilds a StringListValue from a safe-parcel object. It takes the string list from field 1 and
 * skips every other field. When field 1 is absent, the list passed to the constructor is null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/**
 * Reads back what StringListValue.writeToParcel writes: the values under field 1.
 */
public final class StringListValueCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        List<String> values = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            // A repeated field 1 overwrites the earlier list. Any other id is skipped by its size,
            // so the next header is read from the right position.
            if (SafeParcelReader.getFieldId(nextField) != 1) {
                SafeParcelReader.skipUnknownField(in, nextField);
            } else {
                values = SafeParcelReader.createStringList(in, nextField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new StringListValue(values);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringListValue[size];
    }
}

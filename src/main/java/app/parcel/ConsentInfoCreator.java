package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a ConsentInfo: every field is skipped, as ConsentInfo writes none.
 */
public final class ConsentInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new ConsentInfo();
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConsentInfo[size];
    }
}

package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a AppInfo: every field is skipped, as AppInfo writes none.
 */
public final class AppInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new AppInfo();
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppInfo[size];
    }
}

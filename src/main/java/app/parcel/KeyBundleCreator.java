package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class KeyBundleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // arr2 receives field 2 and arr1 field 3; they reach the constructor in field order as
        // keyHandle, then publicKey.
        byte[] arr2 = null;
        byte[] arr1 = null;
        byte[] buf = null;
        // Version stays 0 when field 1 is absent.
        long j = 0L;

        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(nextField)) {
                case 1:
                    j = SafeParcelReader.readLong(in, nextField);
                    break;
                case 2:
                    arr2 = SafeParcelReader.createByteArray(in, nextField);
                    break;
                case 3:
                    arr1 = SafeParcelReader.createByteArray(in, nextField);
                    break;
                case 4:
                    buf = SafeParcelReader.createByteArray(in, nextField);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, nextField);
            }
        }

        SafeParcelReader.ensureAtEnd(in, end);
        // A missing array field leaves null here, which the constructor rejects.
        return new KeyBundle(j, arr2, arr1, buf);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KeyBundle[size];
    }

}

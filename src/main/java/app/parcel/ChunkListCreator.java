package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what ChunkList.writeToParcel writes: the chunks under field 1.
 */
public final class ChunkListCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        byte[][] chunks = null;
        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(nextField) != 1) {
                SafeParcelReader.skipUnknownField(in, nextField);
            } else {
                chunks = SafeParcelReader.createByteArrayArray(in, nextField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new ChunkList(chunks);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ChunkList[size];
    }
}

/*
 * Writes its six fields in SafeParcel form: an object header, each value tagged with its field
 * number 1 to 6, then the header finished with the total length. Reading back goes through
 * CREATOR. The package-private constructor takes the same six values in field order.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * One entry of an ItemList. Field numbers 1 to 6 must match the cases in HistoryEntryCreator.
 */
public class HistoryEntry extends AbstractSafeParcelable {

    public static final Parcelable.Creator<HistoryEntry> CREATOR = new HistoryEntryCreator();

    final int versionCode;
    final long entryId;
    final String text;
    final int type;
    final int index;
    final String extra;

    HistoryEntry(int versionCode, long entryId, String text, int type, int index, String extra) {
        this.versionCode = versionCode;
        this.entryId = entryId;
        this.text = text;
        this.type = type;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The returned position is where the header sits, so finishObjectHeader can write the
        // object's size there later.
        int dataPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeLong(out, 2, entryId);
        // With writeNull false, a null text writes nothing, so field 3 is absent from the parcel
        // rather than stored as null.
        SafeParcelWriter.writeString(out, 3, text, false);
        SafeParcelWriter.writeInt(out, 4, type);
        SafeParcelWriter.writeInt(out, 5, index);
        // The same rule applies to extra: when it is null, field 6 is left out.
        SafeParcelWriter.writeString(out, 6, extra, false);
        // Writes the size of everything written since beginObjectHeader into the header.
        SafeParcelWriter.finishObjectHeader(out, dataPos);
    }
}

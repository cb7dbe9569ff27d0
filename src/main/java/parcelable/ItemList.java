package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.r_2;

import java.util.List;

import safeparcel.ParcelWriter;
import safeparcel.ParcelableBase;

public class ItemList extends ParcelableBase {
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();
    final int versionCode;
    final List items;

    ItemList(int versionCode, List items) {
        this.versionCode = versionCode;
        this.items = r_2.j(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field numbers must match ItemListCreator, which reads field 2 back with
        // HistoryEntry.CREATOR, so items is expected to hold HistoryEntry objects.
        int dataPos = ParcelWriter.beginHeader(dest);
        ParcelWriter.writeInt(dest, 1, versionCode);
        ParcelWriter.writeTypedList(dest, 2, items, false);
        ParcelWriter.finishHeader(dest, dataPos);
    }
}

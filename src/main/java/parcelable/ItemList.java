/*
 * Parcelable wrapper for a version code and a list of items, written as SafeParcel field 1 and
 * typed-list field 2 and read back by ItemListCreator.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ItemList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();
    final int versionCode;
    final List items;

    ItemList(int versionCode, List items) {
        this.versionCode = versionCode;
        // A null list is rejected with a NullPointerException, so items is never null afterwards.
        this.items = Preconditions.checkNotNull(items);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int dataPos = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, versionCode);
        // Elements are written as parcelables, so each must implement Parcelable.
        SafeParcelWriter.writeTypedList(dest, 2, items, false);
        SafeParcelWriter.finishObjectHeader(dest, dataPos);
    }
}

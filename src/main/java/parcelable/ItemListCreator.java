/*
 * Reads an ItemList back from a SafeParcel block: field 1 is the version code, field 2 is a typed
 * list of HistoryEntry objects, and other ids are skipped.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ItemListCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int versionCode = 0;
      ArrayList items = null;
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         // The nested ifs work as a switch on the field id: 1 reads the version, 2 reads the list,
         // and anything else is skipped.
         if (fieldId != 1) {
            if (fieldId != 2) {
               SafeParcelReader.skipUnknownField(parcel, header);
            } else {
               items = SafeParcelReader.createTypedList(parcel, header, HistoryEntry.CREATOR);
            }
         } else {
            versionCode = SafeParcelReader.readInt(parcel, header);
         }
      }
      SafeParcelReader.ensureAtEnd(parcel, end);
      // If field 2 never appeared, items is still null and the ItemList constructor's null check
      // rejects it.
      return new ItemList(versionCode, items);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ItemList[size];
   }
}

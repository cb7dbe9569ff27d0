/*
 * Rebuilds a HistoryEntry from a SafeParcel block with six fields: version code (1), entry id as a
 * long (2), text (3), type (4), index (5) and extra (6). Fields are taken in whatever order they
 * appear until the block's end. Unknown ids are skipped, and absent fields keep their default of 0
 * or null.
 */
package parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class HistoryEntryCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      long entryId = 0;
      String text = null;
      String extra = null;
      int versionCode = 0;
      int type = 0;
      int index = 0;
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1:
               versionCode = SafeParcelReader.readInt(parcel, header);
               break;
            case 2:
               entryId = SafeParcelReader.readLong(parcel, header);
               break;
            case 3:
               text = SafeParcelReader.createString(parcel, header);
               break;
            case 4:
               type = SafeParcelReader.readInt(parcel, header);
               break;
            case 5:
               index = SafeParcelReader.readInt(parcel, header);
               break;
            case 6:
               extra = SafeParcelReader.createString(parcel, header);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
               break;
         }
      }
      // Rejects the parcel if reading overshot the end of the block.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // The arguments follow field-id order, 1 through 6.
      return new HistoryEntry(versionCode, entryId, text, type, index, extra);
   }

   @Override
   public final Object[] newArray(int size) {
      return new HistoryEntry[size];
   }
}

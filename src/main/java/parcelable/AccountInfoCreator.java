/*
 * Rebuilds an AccountInfo from a SafeParcel block. The loop reads one field header at a time until
 * the block's end position and dispatches on field ids 1 to 4. Unknown ids are skipped, and any id
 * never seen leaves its default of 0 or null.
 */
package parcelable;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int priority = 0;
      String accountName = null;
      Account account = null;
      int versionCode = 0;
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(header)) {
            case 1:
               versionCode = SafeParcelReader.readInt(parcel, header);
               break;
            case 2:
               priority = SafeParcelReader.readInt(parcel, header);
               break;
            case 3:
               accountName = SafeParcelReader.createString(parcel, header);
               break;
            case 4:
               account = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, header);
               break;
         }
      }
      // Rejects the parcel if the last field read ran past the block's end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // When no Account was read but the name is non-empty, the AccountInfo constructor fills one
      // in.
      return new AccountInfo(versionCode, priority, accountName, account);
   }

   @Override
   public final Object[] newArray(int size) {
      return new AccountInfo[size];
   }
}

/*
 * Parcelable record for one account entry, holding a version code, a priority, a deprecated name
 * string and an Account. writeToParcel emits these as SafeParcel fields 1 to 4 in one
 * length-prefixed block, which AccountInfoCreator reads back by field id.
 */
package parcelable;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AccountInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    final int versionCode;

    int priority;

    // This field represents the account name used in Google account.
    @Deprecated
    String accountName;

    // This field represents an account instance.
    Account account;

    AccountInfo(int versionCode, int priority, String accountName, Account account) {
        this.versionCode = versionCode;
        this.priority = priority;
        this.accountName = accountName;
        // Builds an Account from the name when none is passed. (1, 0, "user1", null) yields an
        // Account named "user1" with the fixed type shown. A null or empty name with no Account
        // leaves account null.
        if (account == null && !TextUtils.isEmpty(accountName)) {
            this.account = new Account(accountName, "com.google");
        } else {
            this.account = account;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int dataPos = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, priority);
        // With the false flag, a null name or account is left out of the parcel, and the creator
        // keeps its null default.
        SafeParcelWriter.writeString(out, 3, accountName, false);
        SafeParcelWriter.writeParcelable(out, 4, account, flags, false);
        SafeParcelWriter.finishObjectHeader(out, dataPos);
    }
}

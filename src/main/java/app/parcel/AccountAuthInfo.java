/*
 * Holds an account together with credential, boolean and consent parts, and writes them as a safe
 * parcel under field ids 1 to 4 in that order. CREATOR points to AccountAuthInfoCreator for
 * reading. Equality and hashing cover all four parts, and Objects.equal lets any of them be null.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AccountAuthInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AccountAuthInfo> CREATOR = new AccountAuthInfoCreator();

    private final Account account;
    private final CredentialsInfo credentials;
    private final BooleanValue credentialsValue;
    private final ConsentInfo consent;

    /**
     * Package-private and unchecked, so any of the four parts may be null.
     */
    AccountAuthInfo(Account account, CredentialsInfo credentials, BooleanValue credentialsValue, ConsentInfo consent) {
        this.account = account;
        this.credentials = credentials;
        this.credentialsValue = credentialsValue;
        this.consent = consent;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AccountAuthInfo)) {
            return false;
        } else {
            AccountAuthInfo other = (AccountAuthInfo)obj;
            return Objects.equal(this.account, other.account) && Objects.equal(this.credentials, other.credentials) &&
                    Objects.equal(this.credentialsValue, other.credentialsValue) && Objects.equal(this.consent, other.consent);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects hash alike.
        return Objects.hashCode(new Object[]{this.account, this.credentials, this.credentialsValue, this.consent});
    }

    /**
     * Returns the BooleanValue, not the CredentialsInfo field; field 3 is written through this
     * getter.
     */
    public BooleanValue getCredentialsValue() {
        return this.credentialsValue;
    }

    public Account getAccount() {
        return this.account;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The header offset is kept so that finishObjectHeader can fill in the object's total
        // length once every field is written.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        // Passing false as the last argument leaves a null part out of the parcel rather than
        // writing an empty entry for it.
        SafeParcelWriter.writeParcelable(out, 1, this.getAccount(), flags, false);
        SafeParcelWriter.writeParcelable(out, 2, this.credentials, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.getCredentialsValue(), flags, false);
        SafeParcelWriter.writeParcelable(out, 4, this.consent, flags, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an AccountAuthInfo back from the field ids its writeToParcel uses (1 to 4).
 */
public final class AccountAuthInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        Account account = null;
        CredentialsInfo credentials = null;
        BooleanValue credentialsValue = null;
        ConsentInfo consent = null;
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(nextField)) {
                case 1:
                    account = SafeParcelReader.createParcelable(in, nextField, Account.CREATOR);
                    break;
                case 2:
                    credentials = SafeParcelReader.createParcelable(in, nextField, CredentialsInfo.CREATOR);
                    break;
                case 3:
                    credentialsValue = SafeParcelReader.createParcelable(in, nextField, BooleanValue.CREATOR);
                    break;
                case 4:
                    consent = SafeParcelReader.createParcelable(in, nextField, ConsentInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, nextField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new AccountAuthInfo(account, credentials, credentialsValue, consent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AccountAuthInfo[size];
    }
}

/*
 * Rebuilds an IdToken from a SafeParcel by reading fields until the object's end position, then
 * passing what was found to the IdToken constructor.
 */
package app.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.IdToken;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link IdToken} instances from a parcel.
 */
public final class IdTokenCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String idTokenString = null;
        String accountType = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 fills the account type and field 2 the token string. Unknown ids are
            // skipped, so extra fields do not stop the read, and a field that is absent leaves its
            // value null.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accountType = SafeParcelReader.createString(parcel, header);
                    break;

                case 2:
                    idTokenString = SafeParcelReader.createString(parcel, header);
                    break;

                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IdToken(accountType, idTokenString);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IdToken[size];
    }
}

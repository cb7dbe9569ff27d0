/*
 * Reads a UriPayload from a safe parcel. It collects a nested PayloadHeader, a Uri and a byte
 * array from field ids 2, 3 and 4 and passes them to the constructor in that order.
 */
package app.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UriPayloadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        PayloadHeader payloadHeader = null;
        Uri uri = null;
        byte[] data = null;
        // Any field absent from the parcel is passed on as null; id 1 and every other id are
        // skipped as unknown fields.
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(nextField)) {
                case 2:
                    // Nested parcelables are decoded with each type's own CREATOR.
                    payloadHeader = SafeParcelReader.createParcelable(in, nextField, PayloadHeader.CREATOR);
                    break;
                case 3:
                    uri = SafeParcelReader.createParcelable(in, nextField, Uri.CREATOR);
                    break;
                case 4:
                    data = SafeParcelReader.createByteArray(in, nextField);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(in, nextField);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return new UriPayload(payloadHeader, uri, data);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UriPayload[size];
    }

}

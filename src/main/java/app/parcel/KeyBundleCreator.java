/*
 * Reads a KeyBundle back from a safe parcel by walking field headers until the object end and
 * dispatching on each field id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class KeyBundleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // keyHandle receives field 2 and publicKey field 3; they reach the constructor in field
        // order as keyHandle, then publicKey.
        byte[] keyHandle = null;
        byte[] publicKey = null;
        byte[] attestation = null;
        // The version stays 0 if field 1 is missing; any missing array stays null and makes the
        // KeyBundle constructor throw.
        long version = 0L;

        int end = SafeParcelReader.validateObjectHeader(in);
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(nextField)) {
                case 1:
                    version = SafeParcelReader.readLong(in, nextField);
                    break;
                case 2:
                    keyHandle = SafeParcelReader.createByteArray(in, nextField);
                    break;
                case 3:
                    publicKey = SafeParcelReader.createByteArray(in, nextField);
                    break;
                case 4:
                    attestation = SafeParcelReader.createByteArray(in, nextField);
                    break;
                default:
                    // Other ids are skipped by their recorded length, so extra fields are passed
                    // over without disturbing the ones after them.
                    SafeParcelReader.skipUnknownField(in, nextField);
            }
        }

        // Rejects input whose read position did not stop exactly at the end set by the header.
        SafeParcelReader.ensureAtEnd(in, end);
        return new KeyBundle(version, keyHandle, publicKey, attestation);
    }

    @Override
    public final Object[] newArray(int size) {
        return new KeyBundle[size];
    }

}

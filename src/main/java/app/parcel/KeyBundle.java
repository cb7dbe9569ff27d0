/*
 * Holds a version number and three byte arrays (key handle, public key, attestation), and writes
 * them as safe-parcel fields 1 to 4; KeyBundleCreator rebuilds the bundle by field id. The
 * constructor refuses null arrays, so every field is present when written. Equality compares array
 * contents rather than references.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class KeyBundle extends AbstractSafeParcelable {

    public static final Parcelable.Creator<KeyBundle> CREATOR = new KeyBundleCreator();

    private final long version;
    private final byte[] keyHandle;
    private final byte[] publicKey;
    private final byte[] attestation;

    /**
     * Package-private. Each checkNotNull returns its argument, so a null array fails here and
     * never reaches a field.
     */
    KeyBundle(long version, byte[] keyHandle, byte[] publicKey, byte[] attestation) {
        this.version = version;
        this.keyHandle = Preconditions.checkNotNull(keyHandle);
        this.publicKey = Preconditions.checkNotNull(publicKey);
        this.attestation = Preconditions.checkNotNull(attestation);
    }

    @Override
    public final boolean equals(Object thatObj) {
        if (!(thatObj instanceof KeyBundle)) {
            return false;
        } else {
            KeyBundle that = (KeyBundle)thatObj;
            // Arrays.equals compares byte contents, so two bundles decoded from the same parcel
            // are equal even though each holds its own arrays.
            return this.version == that.version && Arrays.equals(this.keyHandle, that.keyHandle) && Arrays.equals(this.publicKey, that.publicKey) && Arrays.equals(this.attestation, that.attestation);
        }
    }

    @Override
    public final int hashCode() {
        // Array contents are hashed so that bundles equal by content hash alike.
        return Objects.hashCode(new Object[]{Long.valueOf(this.version), Arrays.hashCode(this.keyHandle), Arrays.hashCode(this.publicKey), Arrays.hashCode(this.attestation)});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        // The version goes in as a long field, and the arrays follow in constructor order,
        // matching the ids the creator switches on.
        SafeParcelWriter.writeLong(out, 1, this.version);
        SafeParcelWriter.writeByteArray(out, 2, this.keyHandle, false);
        SafeParcelWriter.writeByteArray(out, 3, this.publicKey, false);
        SafeParcelWriter.writeByteArray(out, 4, this.attestation, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

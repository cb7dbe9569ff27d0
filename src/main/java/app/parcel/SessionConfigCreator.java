/*
 * Rebuilds a SessionConfig from a safe-parcel object: it validates the object header, skips each
 * field up to the object's end, and returns a new, empty SessionConfig.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a SessionConfig: every field is skipped, as SessionConfig writes none.
 */
public final class SessionConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // Each pass reads one field header and skips that field by its size, so any field present
        // is consumed and the position advances to end.
        while (in.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(in, SafeParcelReader.readHeader(in));
        }
        // Throws if reading stopped anywhere other than the object's end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SessionConfig();
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionConfig[size];
    }
}

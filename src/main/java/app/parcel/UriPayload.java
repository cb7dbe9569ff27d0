package app.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A header, a Uri and a byte array under field ids 2 to 4, as UriPayloadCreator reads them.
 */
public final class UriPayload extends AbstractSafeParcelable {

    public static final Parcelable.Creator<UriPayload> CREATOR = new UriPayloadCreator();

    private final PayloadHeader header;
    private final Uri uri;
    private final byte[] data;

    UriPayload(PayloadHeader header, Uri uri, byte[] data) {
        this.header = header;
        this.uri = uri;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int id = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 2, this.header, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.uri, flags, false);
        SafeParcelWriter.writeByteArray(out, 4, this.data, false);
        SafeParcelWriter.finishObjectHeader(out, id);
    }
}

package app.parcel;

import android.net.Uri;

/**
 * A header, a Uri and a byte array, as UriPayloadCreator reads them from field ids 2 to 4.
 */
public final class UriPayload {

    private final PayloadHeader header;
    private final Uri uri;
    private final byte[] data;

    UriPayload(PayloadHeader header, Uri uri, byte[] data) {
        this.header = header;
        this.uri = uri;
        this.data = data;
    }
}

/*
 * Rebuilds a SessionInfo from a safe-parcel object. After the object header is validated, field
 * headers are read until the object's end. Fields 2 to 11 go to the matching nested creator, and
 * any other id is skipped. The ten results are passed to the SessionInfo constructor in field
 * order, so a field that is absent stays null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a SessionInfo back from the field ids its writeToParcel uses (2 to 11).
 */
public final class SessionInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // validateObjectHeader returns the absolute position where this object ends, and the loop
        // uses it as its bound.
        int end = SafeParcelReader.validateObjectHeader(in);
        SessionConfig session = null;
        StringListValue stringValues = null;
        PlacementInfo placement = null;
        ClientInfo clientInfo = null;
        DeviceInfo deviceInfo = null;
        ChannelInfo channelInfo = null;
        AppInfo appInfo = null;
        TokenPayload tokenPayload = null;
        BooleanValue booleanFlag = null;
        ChunkList chunks = null;
        // When the same id appears twice, the later value replaces the earlier one.
        while (in.dataPosition() < end) {
            int nextField = SafeParcelReader.readHeader(in);
            // The header holds both the field id and the field's size. getFieldId takes only the
            // id, while createParcelable and skipUnknownField take the whole header to know how
            // many bytes to consume.
            switch (SafeParcelReader.getFieldId(nextField)) {
                case 2:
                    session = SafeParcelReader.createParcelable(in, nextField, SessionConfig.CREATOR);
                    break;
                case 3:
                    stringValues = SafeParcelReader.createParcelable(in, nextField, StringListValue.CREATOR);
                    break;
                case 4:
                    placement = SafeParcelReader.createParcelable(in, nextField, PlacementInfo.CREATOR);
                    break;
                case 5:
                    clientInfo = SafeParcelReader.createParcelable(in, nextField, ClientInfo.CREATOR);
                    break;
                case 6:
                    deviceInfo = SafeParcelReader.createParcelable(in, nextField, DeviceInfo.CREATOR);
                    break;
                case 7:
                    channelInfo = SafeParcelReader.createParcelable(in, nextField, ChannelInfo.CREATOR);
                    break;
                case 8:
                    appInfo = SafeParcelReader.createParcelable(in, nextField, AppInfo.CREATOR);
                    break;
                case 9:
                    tokenPayload = SafeParcelReader.createParcelable(in, nextField, TokenPayload.CREATOR);
                    break;
                case 10:
                    booleanFlag = SafeParcelReader.createParcelable(in, nextField, BooleanValue.CREATOR);
                    break;
                case 11:
                    chunks = SafeParcelReader.createParcelable(in, nextField, ChunkList.CREATOR);
                    break;
                default:
                    // An unknown id is skipped by its size, so the next pass lands on the next
                    // header.
                    SafeParcelReader.skipUnknownField(in, nextField);
            }
        }
        // Throws if reading ended anywhere other than end, for example when a nested object ran
        // past it.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SessionInfo(session, stringValues, placement, clientInfo, deviceInfo, channelInfo, appInfo, tokenPayload, booleanFlag, chunks);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionInfo[size];
    }
}

/*
 * Bundles ten optional parts of a session (config, string list, placement, client, device, channel
 * and app data, a token, a boolean flag and chunks). Each part is written as a nested parcelable
 * under safe-parcel ids 2 to 11, and id 1 is never written. Equality and hashing cover all ten
 * parts with null-safe comparisons. CREATOR points to SessionInfoCreator for reading.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class SessionInfo extends AbstractSafeParcelable {
    
    public static final Parcelable.Creator<SessionInfo> CREATOR = new SessionInfoCreator();

    private final SessionConfig session;
    private final StringListValue stringValues;
    private final PlacementInfo placement;
    private final ClientInfo clientInfo;
    private final DeviceInfo deviceInfo;
    private final ChannelInfo channelInfo;
    private final AppInfo appInfo;
    private final TokenPayload tokenPayload;
    private final BooleanValue booleanFlag;
    private final ChunkList chunks;

    /**
     * Package-private and unchecked, so any part may be null. The assignment order differs from
     * the parameter order but has no effect, since each field is set only once.
     */
    SessionInfo(SessionConfig session, StringListValue stringValues, PlacementInfo placement, ClientInfo clientInfo, DeviceInfo deviceInfo, ChannelInfo channelInfo, AppInfo appInfo, TokenPayload tokenPayload, BooleanValue booleanFlag, ChunkList chunks) {
        this.session = session;
        this.placement = placement;
        this.stringValues = stringValues;
        this.clientInfo = clientInfo;
        this.deviceInfo = deviceInfo;
        this.channelInfo = channelInfo;
        this.appInfo = appInfo;
        this.tokenPayload = tokenPayload;
        this.booleanFlag = booleanFlag;
        this.chunks = chunks;
    }

    public SessionConfig getSession() {
        return session;
    }

    public PlacementInfo getPlacement() {
        return placement;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SessionInfo)) {
            return false;
        } else {
            SessionInfo other = (SessionInfo)obj;
            // Objects.equal treats two nulls as equal, so sessions lacking the same parts compare
            // equal. Nested parts such as StringListValue and ChunkList bring their own
            // content-based equality.
            return Objects.equal(this.session, other.session) && Objects.equal(this.stringValues, other.stringValues) && Objects.equal(this.placement, other.placement) && Objects.equal(this.clientInfo, other.clientInfo) && Objects.equal(this.deviceInfo, other.deviceInfo) && Objects.equal(this.channelInfo, other.channelInfo) && Objects.equal(this.appInfo, other.appInfo) && Objects.equal(this.tokenPayload, other.tokenPayload) && Objects.equal(this.booleanFlag, other.booleanFlag) && Objects.equal(this.chunks, other.chunks);
        }
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, which keeps hashing consistent with it.
        return Objects.hashCode(new Object[]{this.session, this.stringValues, this.placement, this.clientInfo, this.deviceInfo, this.channelInfo, this.appInfo, this.tokenPayload, this.booleanFlag, this.chunks});
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Ids start at 2, and a reader must use these same ids; renumbering any line changes the
        // wire layout. The false argument leaves null parts out rather than writing empty entries,
        // so a reader sees only the parts that are set.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeParcelable(out, 2, this.getSession(), flags, false);
        SafeParcelWriter.writeParcelable(out, 3, this.stringValues, flags, false);
        SafeParcelWriter.writeParcelable(out, 4, this.getPlacement(), flags, false);
        SafeParcelWriter.writeParcelable(out, 5, this.clientInfo, flags, false);
        SafeParcelWriter.writeParcelable(out, 6, this.deviceInfo, flags, false);
        SafeParcelWriter.writeParcelable(out, 7, this.channelInfo, flags, false);
        SafeParcelWriter.writeParcelable(out, 8, this.appInfo, flags, false);
        SafeParcelWriter.writeParcelable(out, 9, this.tokenPayload, flags, false);
        SafeParcelWriter.writeParcelable(out, 10, this.booleanFlag, flags, false);
        SafeParcelWriter.writeParcelable(out, 11, this.chunks, flags, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * App part of a SessionInfo (field 8); no field of its own is known, so it parcels as an empty object.
 */
public final class AppInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<AppInfo> CREATOR = new AppInfoCreator();

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

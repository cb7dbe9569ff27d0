/*
 * Wraps one boolean as a safe parcel with the value in field 1. BooleanValueCreator reads it back,
 * and equality and hashing follow that single value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class BooleanValue extends AbstractSafeParcelable {
    
    public static final Parcelable.Creator<BooleanValue> CREATOR = new BooleanValueCreator();

    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BooleanValue)) {
            return false;
        } else {
            BooleanValue other = (BooleanValue)obj;
            return this.value == other.value;
        }
    }

    @Override
    public int hashCode() {
        // The value is boxed to Boolean inside the array, so true and false hash to different
        // fixed results.
        return Objects.hashCode(new Object[]{this.value});
    }

    public boolean getValue() {
        return this.value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field 1 is written between the header calls, so its length is covered by the object size
        // recorded at finish.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeBoolean(out, 1, this.getValue());
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

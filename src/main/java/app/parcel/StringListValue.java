/*
 * Wraps a non-null list of strings, written as safe-parcel field 1, and treats it as a set for
 * equality and hashing.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.HashSet;
import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringListValue extends AbstractSafeParcelable {

    public static final Parcelable.Creator<StringListValue> CREATOR = new StringListValueCreator();

    private final List values;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeStringList(out, 1, this.values, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

    public StringListValue(List values) {
        this.values = Preconditions.checkNotNull(values);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof StringListValue)) {
            return false;
        } else {
            StringListValue other = (StringListValue)obj;
            // Mutual containsAll ignores order and repeats, so [a, b, a] equals [b, a]. The cost
            // grows with the product of the two list sizes.
            return this.values.containsAll(other.values) && other.values.containsAll(this.values);
        }
    }

    @Override
    public final int hashCode() {
        // Hashing a HashSet of the values matches that set-like equality, so [a, b, a] and [b, a]
        // give the same hash.
        return Objects.hashCode(new Object[]{new HashSet(this.values)});
    }

}

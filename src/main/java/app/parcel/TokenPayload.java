/*
 * Carries a single string through a safe parcel and compares payloads by that string's value. A
 * null string is rejected on construction, so equals and hashCode can dereference it without a
 * check.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Holds one non-null string written as field 1; TokenPayloadCreator reads it back.
 */
public final class TokenPayload extends AbstractSafeParcelable {

    public static final Parcelable.Creator<TokenPayload> CREATOR = new TokenPayloadCreator();

    private final String token;

    /**
     * A parcel that lacks field 1 arrives here as null through TokenPayloadCreator and fails this
     * check.
     */
    public TokenPayload(String str) {
        this.token = Preconditions.checkNotNull(str);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof TokenPayload)) {
            return false;
        } else {
            TokenPayload other = (TokenPayload)obj;
            return this.token.equals(other.token);
        }
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(new Object[]{this.token});
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        // false would leave out a null string, but the constructor check means one is always
        // present here.
        SafeParcelWriter.writeString(out, 1, this.token, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }
}

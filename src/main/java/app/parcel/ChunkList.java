/*
 * Holds an even-length array of byte arrays read as key/value pairs. The constructor checks the
 * pair layout once, and the whole array is written as field 1 of a safe parcel. Equality compares
 * contents deeply, and the hash combines per-array content hashes.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Arrays;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ChunkList extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ChunkList> CREATOR = new ChunkListCreator();

    private final byte[][] chunks;

    public ChunkList(byte[][] chunks) {
        int i, l;

        // Entries come in pairs; only the first key may be null, every value is 32 or 64 bytes long.
        Preconditions.checkArgument(chunks != null);
        // & binds tighter than ^, so this is (length & 1) ^ 1, which is 1 only for even lengths: 4
        // gives 0 ^ 1 = 1 and passes, 3 gives 1 ^ 1 = 0 and fails. This keeps chunks[i + 1] in
        // range inside the loop, and an empty array passes.
        Preconditions.checkArgument(1 == (chunks.length & 1 ^ 1));
        i = 0;

        for(l = chunks.length; i < l; i += 2) {
            Preconditions.checkArgument(i == 0 || chunks[i] != null);
            Preconditions.checkArgument(chunks[i + 1] != null);
            byte[] data = chunks[i + 1];
            Preconditions.checkArgument(data.length == 32 || data.length == 64);
        }

        this.chunks = chunks;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ChunkList)) {
            return false;
        } else {
            ChunkList other = (ChunkList)obj;
            return Arrays.deepEquals(this.chunks, other.chunks);
        }
    }

    @Override
    public final int hashCode() {
        byte[][] chunks = this.chunks;
        int length = chunks.length;

        int result = 0;
        for (int index = 0; index < length; index++) {
            byte[] chunk = chunks[index];
            // Each chunk's content hash is XORed in, so the result does not depend on chunk order
            // and is 0 for an empty array.
            result ^= Objects.hashCode(new Object[]{Arrays.hashCode(chunk)});
        }

        return result;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeByteArrayArray(out, 1, this.chunks, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

}

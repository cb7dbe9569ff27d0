/*
 * Encodes bytes as Base32 text using digits then letters A to V, turning each five input bytes
 * into eight characters and marking the unused tail with '='.
 */
package app.util3;

public final class Base32 {
    public static String encode(byte[] data) {
        // Padding is the count of output characters that carry only filler: a remainder of 1 gives
        // 6, 2 gives 4, 3 gives 3, 4 gives 1 and 0 gives 0. The buffer grows by the same count,
        // which always covers the zero bytes that the last group reads.
        int padding = ((int) (8.0d - (1.6d * (data.length % 5)))) % 8;
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i += 5) {
            long bits = ((long) (padded[i] & 255) << 32) + ((long) (padded[i + 1] & 255) << 24) + ((padded[i + 2] & 255) << 16) + ((padded[i + 3] & 255) << 8) + (padded[i + 4] & 255);
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 35) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 30) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 25) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 20) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 15) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 10) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) ((bits >> 5) & 31))).append("0123456789ABCDEFGHIJKLMNOPQRSTUV".charAt((int) (bits & 31)));
        }
        // For example, one byte yields eight characters, of which two are kept and six '=' follow;
        // empty input returns an empty string.
        return sb.substring(0, sb.length() - padding) + "======".substring(0, padding);
    }
}

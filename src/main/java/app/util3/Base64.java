/*
 * Encodes bytes as standard Base64 text, turning each three input bytes into four characters with
 * '=' padding.
 */
package app.util3;

public final class Base64 {
    public static String encode(byte[] data) {
        // A remainder of 1 needs two pad bytes, 2 needs one and 0 needs none; the zero bytes let
        // the last group read three bytes.
        int padding = (3 - (data.length % 3)) % 3;
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i += 3) {
            int bits = ((padded[i] & 255) << 16) + ((padded[i + 1] & 255) << 8) + (padded[i + 2] & 255);
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((bits >> 18) & 63)).append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((bits >> 12) & 63)).append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt((bits >> 6) & 63)).append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(bits & 63));
        }
        // For example, two bytes give four characters, and the last of them is replaced by one
        // '='; empty input returns an empty string.
        return sb.substring(0, sb.length() - padding) + "==".substring(0, padding);
    }
}

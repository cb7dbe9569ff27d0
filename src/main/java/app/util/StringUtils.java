/*
 * Two string helpers that accept null.
 */
package app.util;

import androidx.annotation.Nullable;

public class StringUtils {

    public static boolean isBlank(String string) {
        // Null, empty and whitespace-only strings such as "  " all count as blank.
        return string == null || string.trim().isEmpty();
    }

    public static String nullToEmpty(@Nullable String maybeString) {
        return (maybeString == null ? "" : maybeString);
    }

}

package com.garvidor.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO-8601 instants in UTC, as the message extensions carry them ("2024-05-01T10:15:30Z").
 */
public final class Iso8601 {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private Iso8601() {
    }

    public static String format(Date date) {
        return formatter(PATTERN).format(date);
    }

    /**
     * @throws IllegalArgumentException when the text is null or not an ISO-8601 UTC instant
     */
    public static Date parse(String text) {
        if (text == null) {
            throw new IllegalArgumentException("No ISO-8601 value");
        }
        try {
            return formatter(PATTERN).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not an ISO-8601 value: " + text, e);
        }
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}

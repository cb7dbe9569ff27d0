/*
 * Formats and parses UTC timestamps in an ISO-8601 pattern with a literal 'Z'. It keeps one
 * SimpleDateFormat per thread because that class cannot be shared safely across threads.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils
{

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    // "yyyy-MM-dd'T'HH:mm:ss'Z'"
    public static final ThreadLocal isoDateFormat =
            new ThreadLocal<DateFormat>()
            {
                @Override
                public final DateFormat initialValue()
                {
                    @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                    dateFormat.setTimeZone(UTC);
                    return dateFormat;
                }
            };

    public static String format(Date date)
    {
        SimpleDateFormat dateFormat = (SimpleDateFormat) isoDateFormat.get();
        // Resets the zone on every call so output stays UTC even if a caller changed this thread's
        // shared instance.
        dateFormat.setTimeZone(UTC);
        return dateFormat.format(date);
    }

    /**
     * Returns null instead of throwing on any failure, including null or malformed input.
     */
    public static Date parse(String dateString)
    {
        try
        {
            SimpleDateFormat dateFormat = (SimpleDateFormat) isoDateFormat.get();
            return dateFormat.parse(dateString);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * All fields are shared static state reused across calls; SimpleDateFormat and Calendar aren't
 * thread-safe, so use this from one thread at a time.
 */
public class DateFormatter {
    public static SimpleDateFormat timeFormat;
    public static SimpleDateFormat shortDateFormat;
    public static DateFormat dateFormat;
    public static Locale currentLocale;
    public static Calendar nowCalendar, targetCalendar;

    public static void updateLocale(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = sdk >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
        // currentLocale starts null and equals(null) is false, so the first call always builds the
        // objects.
        if (!locale.equals(currentLocale)) {
            currentLocale = locale;
            nowCalendar = Calendar.getInstance(locale);
            targetCalendar = Calendar.getInstance(locale);
            timeFormat = new SimpleDateFormat("HH:mm", locale);
            shortDateFormat = new SimpleDateFormat("dd MMM", locale);
            dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
        }
    }

    /**
     * Formats a timestamp according to the current date and locale.
     *
     * @param timestamp of the date to format, in milliseconds.
     * @return text representing the time or date of the timestamp to show, if today or not today.
     */
    public static String formatTimeOrDate(Context context, long timestamp) {
        updateLocale(context);
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        targetCalendar.setTimeInMillis(timestamp);
        // Same day means equal era, year and day-of-year: a timestamp from 09:05 today prints
        // "09:05", one from yesterday prints day and short month.
        SimpleDateFormat sdf = nowCalendar.get(Calendar.ERA) == targetCalendar.get(Calendar.ERA) &&
                nowCalendar.get(Calendar.YEAR) == targetCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.DAY_OF_YEAR) == targetCalendar.get(Calendar.DAY_OF_YEAR) ?
                timeFormat : shortDateFormat;
        return sdf.format(targetCalendar.getTime());
    }

    /**
     * Formats a timestamp according to the current locale, as hours and minutes.
     *
     * @param timestamp of the time to format, in milliseconds.
     */
    public static String formatTime(Context context, long timestamp) {
        updateLocale(context);
        // nowCalendar is borrowed as scratch here, as in formatDate.
        nowCalendar.setTimeInMillis(timestamp);
        return timeFormat.format(nowCalendar.getTime());
    }

    /**
     * Formats a timestamp according to the current locale, as a medium-length date.
     *
     * @param timestamp of the date to format, in milliseconds.
     * @see DateFormat#getDateInstance
     */
    public static String formatDate(Context context, long timestamp) {
        updateLocale(context);
        // nowCalendar is borrowed as scratch here; formatTimeOrDate resets it to the current time
        // before comparing.
        nowCalendar.setTimeInMillis(timestamp);
        return dateFormat.format(nowCalendar.getTime());
    }

}

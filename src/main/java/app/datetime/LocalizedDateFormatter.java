/*
 * Converts between Date values and user-facing strings using a locale and an application held in
 * static fields, so setup must run before any method that reads them. Formatting uses java.text
 * locale-specific MEDIUM date and SHORT time instances, then replaces spaces with non-breaking
 * spaces; the parse methods undo that replacement before parsing. Time output follows the device's
 * 12 or 24 hour preference by rewriting the locale's pattern letters. The methods that take a Date
 * return null when it is null.
 */
package app.datetime;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;

import com.draderen.core.util.DateUtil;
import com.draderen.core.util.StringUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocalizedDateFormatter extends DateUtil {

    /**
     * Read by formatTime to query the device's 24 hour setting; null until setup is called.
     */
    private static Application application;
    /**
     * Locale used by every method here except the two Localized variants, which take their own.
     */
    private static Locale locale;

    public static void setup(Application application, Locale locale) {
        LocalizedDateFormatter.application = application;
        LocalizedDateFormatter.locale = locale;
    }

    public static Date parseDate(String date) throws ParseException {
        java.text.DateFormat format = SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);
        // formatted strings may contain non-breaking spaces
        return format.parse(date.replace("\u00a0", " "));
    }

    public static Date parseTime2(String time) throws ParseException {
        java.text.DateFormat format = SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);
        // formatted strings may contain non-breaking spaces
        return format.parse(time.replace("\u00a0", " "));
    }

    public static String formatDateTimeString(String dateTime) {
        // parseIsoDate comes from DateUtil; an input it cannot parse yields null here instead of a
        // formatted string.
        Date d = parseIsoDate(dateTime);
        if (d == null) {
            return null;
        }
        return formatDateTime(d);
    }

    public static String formatDateLong(String date) {
        java.text.DateFormat format = SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale);

        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = DateUtil.parseDateOrNull(date, "yyy-MM-dd");

        return StringUtils2.replaceSpacesWithNbsp(format.format(d));
    }

    public static String formatDateWithDay(String date) {
        // A short weekday name followed by a comma and a space is formatted separately, then
        // joined to the MEDIUM date from formatDateString, so both parts read the same yyy-MM-dd
        // input.
        String weekOfDay = DateUtil.formatDate(DateUtil.parseDateOrNull(date, "yyy-MM-dd"), "EEE, ");

        String dateFormatted = formatDateString(date);

        return weekOfDay + dateFormatted;
    }

    public static String formatDateTime(Date d) {
        if (d == null) {
            return null;
        }
        // Date and time are joined with a plain space, which then becomes non-breaking along with
        // the others and keeps the pair on one line.
        return StringUtils2.replaceSpacesWithNbsp(formatDate(d) + " " + formatTime(d));
    }

    public static String formatDate(Date d) {
        if (d == null) {
            return null;
        }
        return StringUtils2.replaceSpacesWithNbsp(SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(d));
    }

    /**
     * Same output as formatDate, but it uses the caller's locale instead of the static one.
     */
    public static String formatDateLocalized(Date d, Context context, Locale locale) {
        if (d == null) {
            return null;
        }
        return StringUtils2.replaceSpacesWithNbsp(SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(d));
    }

    public static String formatDateString(String date) {
        Date d = DateUtil.parseDateOrNull(date, "yyy-MM-dd");

        return StringUtils2.replaceSpacesWithNbsp(SimpleDateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(d));
    }

    /**
     * Builds the start-to-end text from the first string resource. When daysBetween reports one or
     * more days, it wraps that text in the second resource together with the day count. With a
     * null end, the end slot is empty and no day count is added.
     */
    public static String formatDateRange(Context context, int dateRangetoStringResId, int dateRangetoStringRangeResId, Date startTime, Date endTime) {
        String formatted = context.getString(dateRangetoStringResId, formatTime(startTime), endTime != null ? formatTime(endTime) : "");

        // A null end time counts as zero days, so the second resource is skipped.
        int range = endTime == null ? 0 : daysBetween(startTime, endTime);
        if (range > 0) {
            formatted = context.getString(dateRangetoStringRangeResId, formatted, range);
        }

        return formatted;
    }

    public static String formatTimeString(String date) {
        // parseTime is inherited from DateUtil, and a null result makes formatTime return null.
        Date d = parseTime(date);
        return formatTime(d);
    }


    public static String formatTime(Date d) {
        if (d == null) {
            return null;
        }
        // Needs setup to have run, since it reads the static application.
        boolean is24HourFormat = DateFormat.is24HourFormat(application);
        java.text.DateFormat format = SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);

        String timeString;
        // A format that is not a SimpleDateFormat has no pattern to rewrite, so its output is used
        // as is and the device preference is ignored.
        if (!(format instanceof SimpleDateFormat)) {
            timeString = format.format(d);
        } else if (is24HourFormat) {
            // switch the 12h pattern to 24h and drop am / pm markers
            String pattern = ((SimpleDateFormat) format).toPattern();
            // Example: the pattern "h:mm a" becomes "H:mm a". At 14:05 that prints "14:05 PM", and
            // the marker is then removed by the replaceAll calls.
            pattern = pattern.replace("h", "H");
            SimpleDateFormat correctFormat = new SimpleDateFormat(pattern, locale);
            timeString = correctFormat.format(d)
                    .replaceAll("(?i)am", "")
                    .replaceAll("(?i)pm", "");
        } else {
            String pattern = ((SimpleDateFormat) format).toPattern();
            // For example, "HH:mm" becomes "hh:mm a".
            pattern = pattern.replace("H", "h");
            // Adds the AM/PM marker only when the locale pattern lacks one; with "hh:mm a", 14:05
            // prints "02:05 PM".
            if (!pattern.contains("a")) {
                pattern = pattern + " a";
            }
            SimpleDateFormat correctFormat = new SimpleDateFormat(pattern, locale);
            timeString = correctFormat.format(d);

        }

        return StringUtils2.replaceSpacesWithNbsp(timeString);
    }

    /**
     * Mirrors formatTime but takes the locale from the caller. It reads the 24 hour setting from
     * the given context and falls back to the static application when the context is null.
     */
    public static String formatTimeLocalized(Date d, Context context, Locale locale) {
        if (d == null) {
            return null;
        }
        boolean is24HourFormat = DateFormat.is24HourFormat(context != null ? context : application);
        java.text.DateFormat format = SimpleDateFormat.getTimeInstance(java.text.DateFormat.SHORT, locale);

        String timeString;
        if (!(format instanceof SimpleDateFormat)) {
            timeString = format.format(d);
        } else if (is24HourFormat) {
            // switch the 12h pattern to 24h and drop am / pm markers
            String pattern = ((SimpleDateFormat) format).toPattern();
            pattern = pattern.replace("h", "H");
            SimpleDateFormat correctFormat = new SimpleDateFormat(pattern, locale);
            timeString = correctFormat.format(d)
                    .replaceAll("(?i)am", "")
                    .replaceAll("(?i)pm", "");
        } else {
            String pattern = ((SimpleDateFormat) format).toPattern();
            pattern = pattern.replace("H", "h");
            if (!pattern.contains("a")) {
                pattern = pattern + " a";
            }
            SimpleDateFormat correctFormat = new SimpleDateFormat(pattern, locale);
            timeString = correctFormat.format(d);

        }

        return StringUtils2.replaceSpacesWithNbsp(timeString);
    }
}

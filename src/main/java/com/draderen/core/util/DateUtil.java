package com.draderen.core.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for handling dates.
 *
 */
public class DateUtil {

    public static TimeZone utcZone = TimeZone.getTimeZone("UTC");

    /**
     * Parse date from ISO8601 format
     *
     * @param dateString must respect following format "yyy-MM-dd'T'HH:mm:ssz" or
     *                   null
     * @return parsed date or null when given string is null or empty
     */
    public static Date parseIsoDate(String dateString) {
        // Parsed in the device time zone unless the string carries its own zone. formatIsoDate
        // writes the zone as an offset ("+00:00"), which z does not read on every runtime.
        Date date = parseDateOrNull(dateString, "yyy-MM-dd'T'HH:mm:ssz");
        return date != null ? date : parseDateOrNull(dateString, "yyy-MM-dd'T'HH:mm:ssXXX");
    }

    /**
     * Null, empty and unparsable strings all give null. A new SimpleDateFormat is built on each
     * call because instances are not thread-safe, and parse() may stop before the end of the text.
     */
    public static Date parseDateOrNull(String dateString, String pattern) {
        if (dateString == null || dateString.length() == 0) {
            return null;
        }

        DateFormat dateFormat = new SimpleDateFormat(pattern);

        try {
            return dateFormat.parse(dateString);
        } catch (ParseException ex) {
            // unparsable dates yield null
        }

        return null;
    }

    /**
     * Parsed date from compact format "yyyyMMdd'T'HHmmss" or null
     *
     * @param dateString the compact date string
     * @return parsed date or null when given string is null or empty
     */
    public static Date parseCompactDate(String dateString) {
        if (dateString != null && dateString.endsWith("Z")) {
            // A trailing "Z" is rewritten to "+00:00" before parsing with the z pattern letter.
            dateString = dateString.substring(0, dateString.length() - 1) + "+00:00";
        }

        return parseDateOrNull(dateString, "yyyyMMdd'T'HHmmssz");
    }

    /**
     * Parses time from HH:mm format to 01/01/1970
     *
     * @param time as string in format HH:mm
     * @return parsed date at epoch or null when given string is null or empty
     */
    public static Date parseTime(String time) {
        // Only hour and minute are set, so the result falls on the epoch day in the device time
        // zone.
        return parseDateOrNull(time, "HH:mm");
    }

    /**
     * Instantiates a date object from given timestamp in seconds
     *
     * @param timestamp timestamp in seconds
     * @return date
     */
    public static Date fromUnixSeconds(long timestamp) {
        // Converts seconds to milliseconds: 1500000000 becomes 1500000000000.
        return new Date(timestamp * 1000);
    }

    /**
     * Instantiates date from timestamp in millis
     * @param timestamp timestamp in milliseconds
     * @return date
     */
    public static Date fromMillis(long timestamp) {
        return new Date(timestamp);
    }

    /**
     * Argument order does not matter, because the count is made absolute and then narrowed to int.
     * Both dates must be non-null.
     */
    public static int daysBetween(Date date1, Date date2) {

        org.threeten.bp.LocalDate localDate1 = org.threeten.bp.Instant.ofEpochMilli(date1.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();
        org.threeten.bp.LocalDate localDate2 = org.threeten.bp.Instant.ofEpochMilli(date2.getTime()).atZone(org.threeten.bp.ZoneId.systemDefault()).toLocalDate();

        // days between both local dates
        long daysBefore = org.threeten.bp.temporal.ChronoUnit.DAYS.between(localDate1, localDate2);

        return (int) Math.abs(daysBefore);
    }

    /**
     * Parsed date string as date object using the provided format
     *
     * @param dateStr date string
     * @param pattern pattern used to format the date string
     * @return parsed date or null when given string is null or empty
     */
    public static Date parseDateWithPattern(String dateStr, String pattern) {
        return parseDateOrNull(dateStr, pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A null zone means the device default time zone.
        return formatDateInZone(date, null, pattern);
    }

    public static String formatIsoDate(Date date) {
        // In UTC the z letter prints "UTC", and that text is replaced with "+00:00". A null date
        // gives null.
        String rfcFormat = formatDateInZone(date, utcZone, "yyy-MM-dd'T'HH:mm:ssz");
        return rfcFormat != null ? rfcFormat.replace("UTC", "+00:00") : rfcFormat;
    }

    /**
     * Formats date as a string
     *
     * @param date   date
     * @param format string format
     * @return formatted date string
     */
    public static String formatDateInZone(Date date, TimeZone zone, String format) {
        if (date == null) {
            return null;
        }
        DateFormat dateFormat = new SimpleDateFormat(format);

        if (zone != null) {
            dateFormat.setTimeZone(zone);
        }

        return dateFormat.format(date);
    }

    /**
     * Returns a breakdown of the difference between two dates (days, hours,
     * minutes and seconds)
     *
     * @param start start date
     * @param end   end date
     * @return the breakdown of the difference between two dates (days, hours,
     * minutes and seconds)
     */
    public static DateDifference getDifference(Date start, Date end) {
        // If either date is null, every field is 0. Reversed dates are swapped, so the result does
        // not depend on argument order.
        DateDifference difference = new DateDifference();

        if (start != null && end != null) {
            if (end.before(start)) {
                return getDifference(end, start);
            }

            Calendar calStart = Calendar.getInstance();
            calStart.setTime(start);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(end);

            org.threeten.bp.Duration duration = org.threeten.bp.Duration.ofMillis(calEnd.getTimeInMillis() - calStart.getTimeInMillis());

            difference.days = duration.toDays();
            difference.hours = duration.toHours();
            difference.minutes = duration.toMinutes();
            difference.seconds = duration.getSeconds();
        }

        return difference;
    }

    /**
     * Return a breakdown of the difference between two dates (days, hours, minutes and seconds).
     * The difference in total time is then corrected to avoid repeating data. For instance if we
     * have 7200 seconds calculated, this would normally return 2 hours. Its difference would still
     * be 7200 seconds, while the breakdown would be 0 days/2 hours/0 minutes/0 seconds
     *
     * @param start start date
     * @param end   end date
     * @return the breakdown of the difference with each unit holding only its remainder
     */
    public static DateDifference getDifferenceWithRemainder(Date start, Date end) {
        // Follows the same null and ordering rules as getDifference.
        DateDifference difference = new DateDifference();

        if (start != null && end != null) {
            if (end.before(start)) {
                // swap dates
                return getDifferenceWithRemainder(end, start);
            }

            Calendar calStart = Calendar.getInstance();
            calStart.setTime(start);

            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(end);

            org.threeten.bp.Duration duration = org.threeten.bp.Duration.ofMillis(calEnd.getTimeInMillis() - calStart.getTimeInMillis());

            difference.days = duration.toDays();

            duration = duration.minusDays(difference.days);

            difference.hours = duration.toHours();

            duration = duration.minusHours(difference.hours);

            difference.minutes = duration.toMinutes();

            difference.seconds = duration.minusMinutes(difference.minutes).getSeconds();
        }

        return difference;
    }

    /**
     * Converts a date to unix seconds
     *
     * @param date date
     * @return unix seconds
     */
    public static long toUnixSeconds(Date date) {
        // Integer division truncates toward zero: 1999 ms gives 1, and -1500 ms gives -1.
        return date.getTime() / 1000;
    }

    /**
     * Initialize library.
     */
    public static void initializeLibrary(Context context) {
        com.jakewharton.threetenabp.AndroidThreeTen.init(context);
    }

    /**
     * Returns true if date is in the future, false otherwise
     *
     * @param date date
     * @return true if date is in the future, false otherwise
     */
    public static boolean isFuture(Date date) {
        // A time later today does not count as future. date must be non-null.
        return !isToday(date) && date.after(new Date());
    }

    /**
     * Returns true if date 1 is the same day as date 2, false otherwise
     *
     * @param date1 first date
     * @param date2 second date
     * @return true if both dates fall on the same day, false otherwise or when a date is null
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // A null date makes setTime throw, which is caught and reported as false. Days are
        // compared in the device time zone.
        try {
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Return true if date is today
     *
     * @param date date
     * @return true if date is today
     */
    public static boolean isToday(Date date) {
        // Compared against the current day in the device time zone. date must be non-null.
        return DateUtils.isToday(date.getTime());
    }

    /**
     * Modifies date and its time to provided date at end of day
     *
     * @param date date
     * @return the date at 23:59:59.999
     */
    public static Date endOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Works in the device time zone and returns the last millisecond of that local day.
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal.getTime();
    }

    /**
     * Modifies date and its time to provided date at start of day
     *
     * @param date date
     * @return the date at 00:00:00.000
     */
    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Works in the device time zone and returns the first millisecond of that local day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Represents the difference between two dates
     */
    public static class DateDifference {

        /**
         * All fields stay zero when either date was null.
         */
        public long days = 0;
        public long hours = 0;
        public long minutes = 0;
        public long seconds = 0;

        @Override
        public String toString() {
            String str = "Days: " + days + ", ";
            str += "\nHours: " + hours + ", ";
            str += "\nMinutes : " + minutes + ", ";
            str += "\nSeconds : " + seconds + ", ";
            return str;
        }

    }

}

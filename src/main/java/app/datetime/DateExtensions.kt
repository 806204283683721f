/*
 * Extension functions that turn epoch-millisecond Longs and Dates into display strings, compare
 * and shift them, and parse or format text by a DatePattern. The display functions pick a format
 * from the gap to the current time, so their output changes as time passes.
 */
package app.datetime

import android.text.format.DateUtils

import com.draderen.core.util.DateUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Compares the days part of the gap from this instant to now with time, so the argument is read as
 * a day count.
 */
fun Long.isWithinMillis(time: Long) =
    DateUtil.getDifference(this.toDate(), Date()).days < time

fun Long.isSameDay(other: Long) = DateUtil.isSameDay(this.toDate(), other.toDate())

fun Long.formatTime(): String = LocalizedDateFormatter.formatTime(this.toDate())

// Relative time within the last 47 hours, the weekday within a week, otherwise the short date
fun Long.toShortDisplayString(): String {

        val date = this.toDate()

        val diff = DateUtil.getDifference(date, Date())

        // This is checked before the weekday branch, so whenever hours is under 47 the relative
        // string wins, even if days is 1; DAY_IN_MILLIS rounds it to days.
        return if (diff.hours < 47){

            DateUtils.getRelativeTimeSpanString(
                date.time,
                System.currentTimeMillis(),
                DateUtils.DAY_IN_MILLIS
            ).toString()

        }
        else if (diff.days in 1..<7 ){
            DateUtil.formatDate(date, DatePattern.EEE.pattern)!!
        }
        else {
            DateUtil.formatDate(date, DatePattern.MM_DD_YY.pattern)!!
        }
}

// Relative time for today and yesterday, the weekday within a week, otherwise the full date
fun Long.toRelativeDisplayString(): String {
    val date = this.toDate()

    val diff = DateUtil.getDifference(date, Date())
    val currentDate = Date();
    // Yesterday is now minus 86,400,000 ms, and the Int product fits without overflow.
    val yesterday =  DateUtil.fromMillis(currentDate.time - 24 * 60 * 60 * 1000);
    // Today and yesterday get the same relative string, so the weekday branch only sees older
    // dates.
    return if (DateUtil.isSameDay(date, Date())){
        DateUtils.getRelativeTimeSpanString(
            date.time,
            System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS
        ).toString()
    }
    else if (DateUtil.isSameDay(date, yesterday)){
        DateUtils.getRelativeTimeSpanString(
            date.time,
            System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS
        ).toString()
    }
    else if (diff.days in 1..< 7){
        DateUtil.formatDate(date, DatePattern.EEE.pattern)!!
    }
    else {
        DateUtil.formatDate(date, DatePattern.EEE_MMM_DD.pattern)!!
    }
}

fun Long.toDate(): Date = DateUtil.fromMillis(this)

fun Date.formatDate(
    format: DateKind = DateKind.DATETIME,
    locale: Locale = Locale.getDefault()
): String = when(format) {
    DateKind.DATETIME -> LocalizedDateFormatter.formatDateTime(this)
    DateKind.DATE -> LocalizedDateFormatter.formatDateLocalized(this, null, locale)
    DateKind.TIME -> LocalizedDateFormatter.formatTimeLocalized(this, null, locale)
}

fun Date.toDateTimeString(): String = LocalizedDateFormatter.formatDateTime(this)

fun Date.plusDays(days: Int): Date = plusCalendarField(Calendar.DAY_OF_YEAR, days)

fun Date.plusHours(hours: Int): Date = plusCalendarField(Calendar.HOUR_OF_DAY, hours)


/**
 * Calendar.add carries into larger fields, so 23:00 plus 2 hours gives 01:00 the next day.
 */
fun Date.plusCalendarField(field: Int, amount: Int): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(field, amount)
    return calendar.time
}

fun Date.isOnOrAfter(date: Date) = !before(date)

fun Date.isOnOrBefore(date: Date) = !after(date)

fun String.parseToTimestamp(format: DatePattern): Long? {
    val date = DateUtil.parseDateWithPattern(this, format.pattern)
    return date?.let { DateUtil.toUnixSeconds(it) }
}

/**
 * The Long goes to SimpleDateFormat.format as epoch milliseconds and is rendered in UTC with
 * English names, so 0 with yyyy-MM-dd gives 1970-01-01.
 */
fun Long.formatTimestamp(format: DatePattern): String {
    val sdf = SimpleDateFormat(format.pattern, Locale.ENGLISH)
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    return sdf.format(this)
}

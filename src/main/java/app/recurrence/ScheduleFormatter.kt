/*
 * Turns recurrence settings (counts, frequency types such as "weekly", dates, day of month and
 * weekday names) into localized phrases built from the app's string resources. The only state is
 * the Context used to look up strings, so the methods can be called in any order. formatRecurrence
 * combines the private count and interval phrases, and formatWeekDays maps each day through the
 * companion lookup. Dates and times go through LocalizedDateFormatter before they are placed in
 * format strings. Most nullable inputs fall back to open-ended "any" wording.
 */
package app.recurrence

import android.content.Context

import com.draderen.careworkerapp.R
import com.draderen.core.util.StringUtils2

import app.datetime.LocalizedDateFormatter

/**
 * Builds localized, human-readable descriptions of schedule recurrences.
 */
class ScheduleFormatter(private val context: Context) {

    companion object {
        /**
         * Matching ignores case and accepts full names and several abbreviations. Any other value,
         * such as "Mond", is returned unchanged.
         */
        fun toShortWeekDay(context: Context, weekDay: String): String = when(weekDay.toLowerCase()) {
            "monday", "mon", "mo" -> context.getString(R.string.day_short_mon)
            "tuesday", "tu", "tues", "tue" -> context.getString(R.string.day_short_tue)
            "wednesday", "we", "weds", "wed" -> context.getString(R.string.day_short_wed)
            "thursday", "th", "thur", "thurs", "thu" -> context.getString(R.string.day_short_thu)
            "friday", "fr", "fri" -> context.getString(R.string.day_short_fri)
            "saturday", "sa", "sat" -> context.getString(R.string.day_short_sat)
            "sunday", "su", "sun" -> context.getString(R.string.day_short_sun)
            else -> weekDay
        }
    }

    /**
     * Only 1 and 2 have their own words. Every other count, including 0 or a negative one, uses
     * the numeric format, so 3 goes through format_x_times.
     */
    private fun formatTimes(times: Int) = when(times) {
        1 -> context.getString(R.string.once)
        2 -> context.getString(R.string.twice)
        else -> String.format(context.getString(R.string.format_x_times), times)
    }

    /**
     * An interval of 1 gives the singular phrase, and any other value gives the "every n" form.
     * For example, (2, "Weekly") uses format_every_n_weeks with 2. Unknown types give an empty
     * string in both branches.
     */
    private fun formatEvery(every: Int, frequencyType: String) = if (every == 1) when(frequencyType.toLowerCase()) {
        "weekly" -> context.getString(R.string.a_week)
        "daily" -> context.getString(R.string.a_day)
        "monthly" -> context.getString(R.string.a_month)
        else -> ""
    } else when(frequencyType.toLowerCase()) {
        "weekly" -> String.format(context.getString(R.string.format_every_n_weeks), every)
        "daily" -> String.format(context.getString(R.string.format_every_n_days), every)
        "monthly" -> String.format(context.getString(R.string.format_every_n_months), every)
        else -> ""
    }

    /**
     * Inside let the formatted start date shadows the raw parameter, so only endDate is formatted
     * separately.
     */
    fun formatDateRange(startDate: String, endDate: String?) = LocalizedDateFormatter.formatDateLong(startDate).let { startDate ->
        if (endDate != null) {
            // both dates
            String.format(
                context.getString(R.string.date_from_to_format),
                startDate,
                LocalizedDateFormatter.formatDateLong(endDate)
            )
        } else {
            // start date only
            String.format(context.getString(R.string.date_from_format), startDate)
        }
    }

    /**
     * For (2, 1, "weekly") this joins the "twice" phrase and the "a week" phrase with a single
     * space. An unknown type adds an empty second part.
     */
    fun formatRecurrence(recurrenceNumber: Int, frequency: Int, type: String) = StringUtils2.join(mutableListOf(
        formatTimes(recurrenceNumber),
        formatEvery(frequency, type)
    ), " ")

    /**
     * Uses the same split on a count of 1 as formatEvery, but with "over" wording. The parameters
     * come type first, the reverse of formatEvery.
     */
    fun formatOverPeriod(frequencyType: String, frequency: Int) = if (frequency == 1) when(frequencyType.toLowerCase()) {
        "weekly" -> context.getString(R.string.this_week)
        "daily" -> context.getString(R.string.this_day)
        "monthly" -> context.getString(R.string.this_month)
        else -> ""
    } else when(frequencyType.toLowerCase()) {
        "weekly" -> String.format(context.getString(R.string.format_over_n_weeks), frequency)
        "daily" -> String.format(context.getString(R.string.format_over_n_days), frequency)
        "monthly" -> String.format(context.getString(R.string.format_over_n_months), frequency)
        else -> ""
    }

    /**
     * A null day means no fixed day of the month.
     */
    fun formatDayOfMonth(dayOfMonth: Int?): String = if (dayOfMonth != null) {
        String.format(context.getString(R.string.format_on_day_x), dayOfMonth)
    } else {
        context.getString(R.string.any_day_of_the_month)
    }

    /**
     * If either bound is missing, the whole slot reads as any time. Only the time part of each
     * value is shown.
     */
    fun formatScheduleDates(startDate: String?, endDate: String?): String = if (startDate == null || endDate == null) {
        context.getString(R.string.any_time)
    } else {
        val startTime = LocalizedDateFormatter.formatTimeString(startDate)
        val endTime = LocalizedDateFormatter.formatTimeString(endDate)
        String.format(context.getString(R.string.format_schedule_list_date), startTime, endTime)
    }

    fun formatWeekDay(weekDay: String) = toShortWeekDay(context, weekDay)

    /**
     * A null list means any day, while an empty list yields an empty string.
     */
    fun formatWeekDays(weekDays: List<String>?) = if (weekDays != null) {
        weekDays.joinToString(", ") { formatWeekDay(it) }
    } else {
        context.getString(R.string.any_day_of_the_week)
    }
}

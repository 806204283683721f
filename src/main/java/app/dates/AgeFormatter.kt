package app.dates

import android.content.Context
import app.res.ids.Strings
import java.time.LocalDate
import java.time.Period
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Compute the age in years and months from [this] Date and return a
 * localised, parenthesised label. Under 18 the label holds years and
 * remaining months, from 18 on only years.
 */
fun Date.formatAgeYearsMonths(context: Context): String {
    // The birth date is taken in the device's time zone.
    val birthDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    val now = LocalDate.now()
    // Period.between keeps months in 0..11. The % 12 below therefore leaves months unchanged, e.g.
    // 14 years 2 months gives monthsRemain 2.
    val years = Period.between(birthDate, now).years
    val months = Period.between(birthDate, now).months

    // A birth date in the future gives non-positive years and months and falls into the first
    // branch.
    val label = when {
        // < 1 month
        years < 1 && months < 1 ->
            context.getString(Strings.age_less_than_one_month)
        // < 1 year but >= 1 month
        years < 1 -> {
            if (months == 1) context.getString(Strings.age_one_month)
            else String.format(Locale.getDefault(), context.getString(Strings.age_months_format), months)
        }
        // under 18: years and remaining months
        years < 18 -> {
            val monthsRemain = months % 12
            when {
                monthsRemain > 0 -> {
                    when {
                        // The one-year cases come first so the singular strings win over the
                        // general formats.
                        monthsRemain == 1 && years == 1 ->
                            context.getString(Strings.age_one_year_one_month)
                        monthsRemain > 1 && years == 1 ->
                            String.format(Locale.getDefault(), context.getString(Strings.age_one_year_months_format), monthsRemain)
                        monthsRemain == 1 ->
                            String.format(Locale.getDefault(), context.getString(Strings.age_years_one_month_format), years)
                        else ->
                            String.format(Locale.getDefault(), context.getString(Strings.age_years_months_format), years, monthsRemain)
                    }
                }
                years == 1 ->
                    context.getString(Strings.age_one_year)
                else ->
                    String.format(Locale.getDefault(), context.getString(Strings.age_years_format), years)
            }
        }
        // 18 or more: years only
        else ->
            String.format(Locale.getDefault(), context.getString(Strings.age_years_format), years)
    }
    return "($label)"
}

/**
 * Compute the age in whole years from [this] Date and return a
 * localised, parenthesised label. An age of 0 or less uses the
 * under-one-year label formatted with 1.
 */
fun Date.formatAgeYears(context: Context): String {
    val birthDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    // Years of 0 or less, including future birth dates, are shown with the under-one-year label
    // and the value 1.
    var years: Int = Period.between(birthDate, LocalDate.now()).years
    var stringId: Int = Strings.age_whole_years_format
    if (years == 1) {
        stringId = Strings.age_one_year
    }
    // This runs after the == 1 check, so it overrides the id for every non-positive age.
    if (years <= 0) {
        stringId = Strings.age_under_one_year_format
        years = 1
    }
    val result = String.format(Locale.getDefault(), context.getString(stringId), years)
    return "($result)"
}

/**
 * Unix-seconds timestamp at midnight of [this] Date, in the device's
 * default time zone.
 */
fun Date.toEpochSecondsAtMidnight(): Long {
    val cal = Calendar.getInstance()
    cal.time = this
    // These three calls write back the values just read. Only the time-of-day fields change.
    cal.set(Calendar.YEAR, cal[Calendar.YEAR])
    cal.set(Calendar.MONTH, cal[Calendar.MONTH])
    cal.set(Calendar.DATE, cal[Calendar.DATE])
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    // MILLISECOND is not cleared, but the integer division drops it. 14:30:15.250 becomes
    // 00:00:00.250, which gives the midnight second.
    return cal.timeInMillis / 1000
}

/*
 * Holds one medication frequency setting that Gson reads from JSON, with each property bound to a
 * snake_case key through the companion's constants. Every property is nullable and defaults to
 * null, so a missing key stays null rather than becoming zero or an empty list. The derived flags
 * only compare stored values and can overlap: a unit of "h" makes isDaily true and may also make
 * isHourly true.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the two
 * overridden from MedicationSetting.
 */
data class FrequencyMedicationSetting(
    @SerializedName("is_enabled") override val isEnabled: Boolean? = null,
    @SerializedName("labels") override val labels: MedicationLabel? = null,
    @SerializedName(FIELD_FREQUENCY) val frequency: Int? = null,
    @SerializedName(FIELD_PERIOD) val period: Int? = null,
    @SerializedName(FIELD_PERIOD_UNIT) val periodUnit: String? = null,
    @SerializedName(FIELD_TIME_OF_DAY) val timeOfDay: String? = null,
    @SerializedName(FIELD_TIMINGS) val timings: List<String>? = null,
    @SerializedName(FIELD_INTERVAL) val interval: Int? = null,
    @SerializedName(FIELD_FREQUENCY_MAX) val frequencyMax: Int? = null,
    @SerializedName(FIELD_PERIOD_MAX) val periodMax: Int? = null,
    @SerializedName(FIELD_DURATION) val duration: Int? = null,
    @SerializedName(FIELD_DURATION_UNIT) val durationUnit: String? = null,
    @SerializedName(FIELD_WEEKDAYS) val weekdays: List<String>? = null,
    @SerializedName(FIELD_COUNT) val count: Int? = null,
    @SerializedName(FIELD_DAYS_OF_MONTH) val daysOfMonth: List<String>? = null,
    @SerializedName(FIELD_WHEN) val whens: String? = null,
    @SerializedName(FIELD_MIN_TIMINGS_COUNT) val minTimingsCount: Int? = null,
    @SerializedName(FIELD_MAX_TIMINGS_COUNT) val maxTimingsCount: Int? = null,
    @SerializedName(FIELD_MIN_WEEKDAYS_COUNT) val minWeekdaysCount: Int? = null,
    @SerializedName(FIELD_MAX_WEEKDAYS_COUNT) val maxWeekdaysCount: Int? = null,
    @SerializedName(FIELD_MIN_DAYS_OF_MONTH_COUNT) val minDaysOfMonthCount: Int? = null,
    @SerializedName(FIELD_MAX_DAYS_OF_MONTH_COUNT) val maxDaysOfMonthCount: Int? = null,
    @SerializedName(FIELD_STRICT) val strict: Boolean? = null,
    @SerializedName(FIELD_INTERVAL_MAX) val intervalMax: Int? = null,
) : MedicationSetting(), Serializable {

    // isEnabled is null, not false, when "is_enabled" is absent from the JSON.

    // Day and sub-day period units all count as daily.
    val isDaily: Boolean
        get() {
            // A null periodUnit matches none of the codes, so it yields false here and in the
            // other three flags.
            return periodUnit == "d" || periodUnit == "min" ||
                    periodUnit == "s" || periodUnit == "h"
        }

    // The comparisons are case-sensitive, so "M" is neither monthly nor weekly.
    val isMonthly: Boolean
        get() = periodUnit == "m"

    val isWeekly: Boolean
        get() = periodUnit == "w"

    val isHourly: Boolean
        get() {
            // Both interval and maxTimingsCount must be set: periodUnit "h", interval 2 and
            // maxTimingsCount null gives false here while isDaily is true.
            return periodUnit == "h" && interval != null && maxTimingsCount != null
        }

    // These are const values because annotation arguments must be compile-time constants, and
    // changing one changes the JSON key that is read and written.
    companion object {
        const val FIELD_FREQUENCY = "frequency"
        const val FIELD_PERIOD = "period"
        const val FIELD_PERIOD_UNIT = "period_unit"
        const val FIELD_TIME_OF_DAY = "time_of_day"
        const val FIELD_TIMINGS = "timings"
        const val FIELD_INTERVAL = "interval"
        const val FIELD_FREQUENCY_MAX = "frequency_max"
        const val FIELD_PERIOD_MAX = "period_max"
        const val FIELD_DURATION = "duration"
        const val FIELD_DURATION_UNIT = "duration_unit"
        const val FIELD_WEEKDAYS = "weekdays"
        const val FIELD_COUNT = "count"
        const val FIELD_DAYS_OF_MONTH = "days_of_month"
        /**
         * The "when" key maps to the property whens, since when is a Kotlin keyword and could only
         * be used as a name in backticks.
         */
        const val FIELD_WHEN = "when"
        const val FIELD_MIN_TIMINGS_COUNT = "min_timings_count"
        const val FIELD_MAX_TIMINGS_COUNT = "max_timings_count"
        const val FIELD_MIN_WEEKDAYS_COUNT = "min_weekdays_count"
        const val FIELD_MAX_WEEKDAYS_COUNT = "max_weekdays_count"
        const val FIELD_MIN_DAYS_OF_MONTH_COUNT = "min_days_of_month_count"
        const val FIELD_MAX_DAYS_OF_MONTH_COUNT = "max_days_of_month_count"
        const val FIELD_STRICT = "strict"
        const val FIELD_INTERVAL_MAX = "interval_max"
    }
}

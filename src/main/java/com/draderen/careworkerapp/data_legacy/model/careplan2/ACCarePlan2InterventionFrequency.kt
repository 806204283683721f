/*
 * Holds the schedule of one care-plan intervention as read through Gson: a frequency kind, a count
 * and an interval, optional weekday names, a day of the month, and optional available-from and
 * available-to strings. The companion supplies the JSON keys, plus string values for frequency
 * kinds and weekday names.
 */
package com.draderen.careworkerapp.data_legacy.model.careplan2

import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

data class ACCarePlan2InterventionFrequency (
    @field:PersistedField @SerializedName(FIELD_FREQUENCY) val frequency: String,
    @SerializedName(FIELD_COUNT) val count: Int,
    @SerializedName(FIELD_INTERVAL) val interval: Int,
    @SerializedName(FIELD_WEEKDAYS) val weekdays: List<String>?,
    @SerializedName(FIELD_MONTHDAY) val monthday: Int?,
    @SerializedName(FIELD_AVAILABLE_FROM) val availableFrom: String?,
    @SerializedName(FIELD_AVAILABLE_TO) val availableTo: String?
) : BaseModel() {

    /**
     * The default instance is a daily schedule with count 1 and interval 1, and every optional
     * part is null.
     */
    constructor() : this(FREQUENCY_DAILY, 1, 1, null, null, null, null)

    companion object {
        private const val serialVersionUID = -1271967970024484992L

        // frequency is a plain String, so a value from JSON that matches none of these constants
        // is stored unchanged.
        const val FREQUENCY_ANY_DAY_OF_WEEK = "any_day_of_the_week"
        const val FREQUENCY_WEEKLY = "weekly"
        const val FREQUENCY_DAILY = "daily"
        const val TIME_WINDOW = "time_window"
        const val FREQUENCY_MONTHLY = "monthly"
        const val FREQUENCY_ANY_DAY_OF_MONTH = "any_day_of_the_month"


        // Lowercase full English day names, the form expected in the weekdays list.
        const val WEEKDAY_MON = "monday"
        const val WEEKDAY_TUE = "tuesday"
        const val WEEKDAY_WED = "wednesday"
        const val WEEKDAY_THU = "thursday"
        const val WEEKDAY_FRI = "friday"
        const val WEEKDAY_SAT = "saturday"
        const val WEEKDAY_SUN = "sunday"

        const val FIELD_FREQUENCY = "frequency"
        const val FIELD_COUNT = "count"
        const val FIELD_INTERVAL = "interval"
        const val FIELD_WEEKDAYS = "weekdays"
        const val FIELD_MONTHDAY = "monthday"
        const val FIELD_AVAILABLE_FROM = "available_from"
        const val FIELD_AVAILABLE_TO = "available_to"
    }
}

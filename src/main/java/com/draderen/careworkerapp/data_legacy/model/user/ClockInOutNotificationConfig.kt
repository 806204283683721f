/*
 * Holds the clock-in/out and visit warning settings that Gson reads from JSON, with each field
 * bound to the key named by a companion constant. Every setting is nullable, and the predicate
 * methods turn a raw flag or enum into a Boolean by comparing it with one constant, so a missing
 * or null setting makes each of them return false. defaultConfig builds one fully populated
 * instance with most options switched off.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.google.gson.annotations.SerializedName

/**
 * Field order matters because defaultConfig passes the first six arguments by position; the two
 * reminder flags fall back to DISABLED only when a Kotlin call leaves them out.
 */
data class ClockInOutNotificationConfig(
    @SerializedName(ALLOW_CLOCK_IN_24H_AHEAD)
    val allowClockIn24HoursAhead: EnableState?,

    @SerializedName(ALLOW_CLOCK_IN_24H_PAST)
    val allowClockIn24HoursPast: EnableState?,

    @SerializedName(FACILITY_VISIT_CLOCK_IN_OUT_WARNING)
    val facilityVisitClockInOutWarning: FacilityVisitWarningOption?,

    @SerializedName(SHOW_CLOCK_IN_BUTTON_AFTER_CLOCK_OUT)
    val showClockInButtonAfterClockOut: EnableState?,

    @SerializedName(SHOW_REMAINING_VISIT_TIME)
    val showRemainingVisitTime: RemainingVisitTimeMode?,

    @SerializedName(TIME_THRESHOLD_FOR_LATE_EARLY_MINUTES)
    val timeThresholdForLateEarlyMinutes: Int?,
    @SerializedName(CLOCK_OUT_REMINDER_WHEN_LEAVING_LOCATION)
    val clockOutReminderWhenLeavingLocation: EnableState? = EnableState.DISABLED,

    @SerializedName(CLOCK_OUT_REMINDER_WHEN_VISIT_IS_LATE)
    val clockOutReminderWhenVisitIsLate: EnableState? = EnableState.DISABLED,

    @SerializedName(VISIT_NOTE_FOR_CLOCK_IN_OUT_LATE_EARLY)
    val visitNoteForClockInOutLateEarly: VisitNoteOption?,

    @SerializedName(CONFIG)
    val configState: ClockInOutVisitWarningState?,

    ) {

    /**
     * Shares its name with the property but is a function, so callers need parentheses to get the
     * Boolean; writing the constant first means a null flag simply gives false.
     */
    fun allowClockIn24HoursAhead(): Boolean {
        return EnableState.ENABLED == allowClockIn24HoursAhead
    }

    fun allowClockIn24HoursPast(): Boolean {
        return EnableState.ENABLED == allowClockIn24HoursPast
    }

    /**
     * All three facility checks test the same field against different constants, so at most one
     * returns true, and a null option makes all three false.
     */
    fun isFacilityNone(): Boolean {
        return facilityVisitClockInOutWarning == FacilityVisitWarningOption.DISABLED_ALL
    }

    fun isFacilityOnly(): Boolean {
        return facilityVisitClockInOutWarning == FacilityVisitWarningOption.ENABLED_FACILITY_VISIT_ONLY
    }

    fun isFacilityAndCorresponding(): Boolean {
        return facilityVisitClockInOutWarning == FacilityVisitWarningOption.ENABLED_FACILITY_VISIT_AND_CORRESPONDING_VISITS
    }

    fun showClockInButtonAfterClockOut(): Boolean {
        return showClockInButtonAfterClockOut == EnableState.ENABLED
    }

    /**
     * Like the facility checks, these three read one field, so at most one is true; with
     * defaultConfig only basedOnDuration returns true.
     */
    fun basedOnDuration(): Boolean {
        return showRemainingVisitTime == RemainingVisitTimeMode.BASED_ON_SCHEDULED_DURATION
    }

    fun basedOnEndTime(): Boolean {
        return showRemainingVisitTime == RemainingVisitTimeMode.SCHEDULED_END_TIME
    }

    fun noCounting(): Boolean {
        return showRemainingVisitTime == RemainingVisitTimeMode.NO_COUNT_DOWN_DISPLAYED
    }

    /**
     * An instance built without the reminder arguments reports both reminders off, because those
     * fields then hold DISABLED.
     */
    fun isLocationBasedNotificationEnabled(): Boolean {
        return clockOutReminderWhenLeavingLocation == EnableState.ENABLED
    }

    fun isTimeBasedNotificationEnabled(): Boolean {
        return clockOutReminderWhenVisitIsLate == EnableState.ENABLED
    }

    /**
     * A null configState makes both this and showWarningOnClockInOnly return false, so a missing
     * value is not treated as disabled.
     */
    fun isWarningDisabled(): Boolean {
        return configState == ClockInOutVisitWarningState.DISABLED
    }

    fun showWarningOnClockInOnly(): Boolean {
        return configState == ClockInOutVisitWarningState.ENABLED_CLOCK_IN_ONLY
    }

    companion object {
        const val ALLOW_CLOCK_IN_24H_AHEAD = "allow_clock_in_24_hours_ahead_of_scheduled_start_time"
        const val ALLOW_CLOCK_IN_24H_PAST = "allow_clock_in_24_hours_past_scheduled_start_time"
        const val FACILITY_VISIT_CLOCK_IN_OUT_WARNING = "facility_visit_clock_in_out_warnings"
        const val SHOW_CLOCK_IN_BUTTON_AFTER_CLOCK_OUT = "show_clock_in_button_after_clocked_out"
        const val SHOW_REMAINING_VISIT_TIME = "show_remaining_visit_time"
        const val TIME_THRESHOLD_FOR_LATE_EARLY_MINUTES = "time_threshold_for_late_early_in_minutes"
        const val VISIT_NOTE_FOR_CLOCK_IN_OUT_LATE_EARLY = "visit_note_for_clock_in_out_late_early"
        const val CLOCK_OUT_REMINDER_WHEN_LEAVING_LOCATION =
            "clock_out_reminder_when_leaving_location"
        const val CLOCK_OUT_REMINDER_WHEN_VISIT_IS_LATE = "clock_out_reminder_when_visit_is_late"
        const val CONFIG = "config"
        /**
         * A single shared instance whose properties are all val, so copy() is the way to vary it.
         * With it, isFacilityOnly, basedOnDuration and isWarningDisabled return true, every other
         * predicate returns false, and the late/early threshold is 0 minutes.
         */
        val defaultConfig = ClockInOutNotificationConfig(
            EnableState.DISABLED,
            EnableState.DISABLED,
            FacilityVisitWarningOption.ENABLED_FACILITY_VISIT_ONLY,
            EnableState.DISABLED,
            RemainingVisitTimeMode.BASED_ON_SCHEDULED_DURATION,
            0,
            visitNoteForClockInOutLateEarly = VisitNoteOption.DISABLED,
            configState = ClockInOutVisitWarningState.DISABLED
        )
    }

}

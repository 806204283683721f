/*
 * Picks the clock-in or clock-out banner state for one visit from the notification config, the
 * visit's clock-in and clock-out times and the current time. resolveBannerState first handles a
 * missing client or service and cancelled visits with no clock-in. It then splits into a path for
 * visits not yet clocked in, which measures minutes to the scheduled start, and a clocked-in path,
 * which measures minutes to the expected end. Each helper takes Date().time as now and turns
 * milliseconds into minutes by integer division, which truncates toward zero, so 59 seconds counts
 * as 0.
 */
package app.provider

import attendance.ClockStatus
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig
import java.util.Date

class BannerStateResolver {

    // Kept across calls; only replaced when the config provides a threshold
    private var earlyLateMin: Int = 5

    fun resolveBannerState(
        bannerConfig: ClockInOutNotificationConfig,
        isClockIn: Boolean,
        isCancelledUnassigned: Boolean,
        isScheduled: Boolean,
        visitClockInTime: Long?,
        visitClockOutTime: Long?,
        clockOutNoCountMinutes: Long?,
        client: ACClient?,
        visit: ACVisit,
        service: ACService?
    ): ClockStatus {
        // A missing client or service gives Error before anything else is checked.
        if (client == null || service == null) {
            return ClockStatus.Error
        }
        val clockIn = visitClockInTime != null
        // This return comes before the threshold update below, so a cancelled visit with no
        // clock-in leaves earlyLateMin unchanged.
        if (visit.isCancelled() && !clockIn) {
            return ClockStatus.CancelOrOnHold
        }
        bannerConfig.timeThresholdForLateEarlyMinutes?.let { earlyLateMin = it.toInt() }
        val clockedOut = isCancelledUnassigned && !clockIn
        val clockOutAgain = bannerConfig.showClockInButtonAfterClockOut()
        val hasRecentClockOut = isRecentlyClockedOut(visitClockOutTime, clockOutNoCountMinutes)
        val hasClockOut = visitClockOutTime != null
        // This is true when warnings are disabled, or when the visit is clocked in and warnings
        // apply to clock-in only; when true, both paths give plain countdown states instead of
        // overdue ones.
        val isCountWarning = bannerConfig.isWarningDisabled() || (clockIn && bannerConfig.showWarningOnClockInOnly())

        return when {
            !clockIn && clockedOut && !isClockIn -> ClockStatus.ClockedInService

            !clockIn && isScheduled && isClockIn -> ClockStatus.ClockedInService

            // hasRecentClockOut can only be true with a non-null clock-out time, so either flag
            // means the !! finds a value; a clock-out 30 minutes ago gives -30.
            !clockIn && (hasRecentClockOut || hasClockOut) -> {
                val minutesClock = minutesUntilClockOut(visitClockOutTime!!)
                if (clockOutAgain) ClockStatus.ClockInAgain(minutesClock)
                else ClockStatus.Done(minutesClock)
            }

            !clockIn -> {
                // A positive value means the start is ahead. With a threshold of 5, a start 90
                // minutes ahead is early and gives ClockInEarly(90), 10 minutes ago is away and
                // gives -10, and 3 minutes ahead falls to the else branch as ClockInStartingIn(3).
                val minutesClock = minutesUntilStart(visit)
                val future = minutesClock > 1440L
                val early = earlyLateMin <= minutesClock && minutesClock < 1440L
                val away = earlyLateMin <= -minutesClock && -minutesClock < 1440L
                val away24 = -minutesClock > 1440L
                val earlyOpen = bannerConfig.allowClockIn24HoursAhead()
                val missOpen = bannerConfig.allowClockIn24HoursPast()
                // The 24-hour checks come first, so they win over away and early; exactly 1440 or
                // -1440 matches no flag and lands in the else branch.
                when {
                    away24 -> if (!missOpen) ClockStatus.MissedVisit else {
                        if (!isCountWarning) ClockStatus.ClockInOverDue(minutesClock)
                        else if (minutesClock > 0) ClockStatus.ClockInStartingIn(minutesClock)
                        else if (minutesClock < 0) ClockStatus.ClockInStarted(minutesClock)
                        else ClockStatus.ClockInStarting(minutesClock)
                    }
                    away -> {
                        if (!isCountWarning) ClockStatus.ClockInOverDue(minutesClock)
                        else if (minutesClock > 0) ClockStatus.ClockInStartingIn(minutesClock)
                        else if (minutesClock < 0) ClockStatus.ClockInStarted(minutesClock)
                        else ClockStatus.ClockInStarting(minutesClock)
                    }
                    future -> {
                        if (earlyOpen) ClockStatus.ClockInEarly(minutesClock)
                        else ClockStatus.NotYet(minutesClock)
                    }
                    early -> ClockStatus.ClockInEarly(minutesClock)
                    else -> {
                        if (minutesClock > 0) ClockStatus.ClockInStartingIn(minutesClock)
                        else if (minutesClock < 0) ClockStatus.ClockInStarted(minutesClock)
                        else ClockStatus.ClockInStarting(minutesClock)
                    }
                }
            }

            else -> {
                // With basedOnDuration, the expected end is the clock-in time plus the scheduled
                // length, so a 60-minute visit clocked in 20 minutes ago gives 40. The !! calls
                // need the visit's end date, and its start date too in the duration case.
                val minutesClockedInTO_clocked_out = if (bannerConfig.basedOnDuration()) {
                    minutesUntilEndDuration(visit.getStartDate()?.getTime()!!,  visit.getEndDate()?.getTime()!!, visitClockInTime!!)
                } else {
                    minutesUntilEnd(visit.getEndDate()?.getTime()!!)
                }
                // With a threshold of 5, 40 minutes left sets warnClockOut and -10 sets
                // overClockOut; anything from -5 to 5 sets neither. The warning and no-counting
                // branches are checked before overdue.
                val warnClockOut = minutesClockedInTO_clocked_out > earlyLateMin
                val overClockOut = -minutesClockedInTO_clocked_out > earlyLateMin
                when {
                    isCountWarning -> {
                        when {
                            warnClockOut -> {
                                if (bannerConfig.noCounting()) ClockStatus.ClockOutEarlyNoCount
                                else ClockStatus.ClockOutEarly(minutesClockedInTO_clocked_out)
                            }
                            else -> {
                                if (bannerConfig.noCounting()) ClockStatus.ClockOutNoCount
                                else ClockStatus.ClockOut(minutesClockedInTO_clocked_out)
                            }
                        }
                    }
                    bannerConfig.noCounting() -> {
                        if (warnClockOut) ClockStatus.ClockOutEarlyNoCount
                        else ClockStatus.ClockOutNoCount
                    }
                    overClockOut -> ClockStatus.ClockOutOverDue(minutesClockedInTO_clocked_out)
                    warnClockOut -> ClockStatus.ClockOutEarly(minutesClockedInTO_clocked_out)
                    else -> ClockStatus.ClockOut(minutesClockedInTO_clocked_out)
                }
            }
        }
    }

    private fun isRecentlyClockedOut(
        clockOutTime: Long?,
        clockOutNoCountMinutes: Long?
    ): Boolean {
        // With no window configured, nothing counts as recent. A clock-out 10 minutes ago counts
        // within a 15-minute window, and a future clock-out time gives a negative gap that also
        // counts.
        if (clockOutNoCountMinutes == null) return false
        val now = Date().time
        val withinWindow = clockOutTime != null && (now - clockOutTime) / 60000 < clockOutNoCountMinutes
        return withinWindow
    }

    private fun minutesUntilEndDuration(start: Long, end: Long,visitClockInTime: Long): Long {
        return (visitClockInTime + (end - start) - Date().time) / 60000
    }

    private fun minutesUntilEnd(end: Long): Long {
        return (end - Date().time) / 60000
    }

    private fun minutesUntilStart(visit: ACVisit): Long {
        return (visit.getStartDate().time - Date().time) / 60000
    }

    private fun minutesUntilClockOut(clockOutTime: Long): Long {
        return (clockOutTime - Date().time) / 60000
    }

    companion object
}

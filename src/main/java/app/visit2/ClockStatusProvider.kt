/*
 * Assembles the visit app bar state from the live connection check, the stored authentication and
 * offline settings, and flags passed in by the caller. create reads every value at call time, so
 * each call reflects the current repository and connection state, and the clock status and both
 * timestamp texts come from the helpers below.
 */
package app.visit2

import app.datetime.LocalizedDateFormatter
import app.clock.ClockState
import app.session.VisitAppBarState
import app.user.config2.UserConfigRepository
import com.draderen.core.util.DateUtil
import device.OfflineAccess
import worksession.LocalWorkSessionDataSource

class ClockStatusProvider(
    private val connectionHelper: OfflineAccess,
    private val localWorkSessionDataSource: LocalWorkSessionDataSource,
    private val userConfigurationRepository: UserConfigRepository
) : ClockInStateFactory {

    override fun create(clockedIn: Boolean, showClockInOut: Boolean, enableClockInOut: Boolean): VisitAppBarState = VisitAppBarState(
        status = clockStatus(clockedIn),
        offlineSinceDate = getLastOnlineText(),
        lastAuthenticatedDate = getLastAuthenticatedText(),
        isAuthenticated = userConfigurationRepository.isAuthenticated,
        isConnected = connectionHelper.isValid,
        showClockInOut = showClockInOut,
        enableClockInOut = enableClockInOut
    )

    fun getLastAuthenticatedText(): String? {
        // Null when no authentication time is stored; a time from today shows only the time, an
        // older one the date and time.
        val lastAuthenticated = userConfigurationRepository.lastAuthenticated ?: return null
        return if (DateUtil.isToday(lastAuthenticated)) {
            LocalizedDateFormatter.formatTime(lastAuthenticated)
        } else {
            LocalizedDateFormatter.formatDateTime(lastAuthenticated)
        }
    }

    fun getLastOnlineText(): String? {
        val lastOnline = userConfigurationRepository.lastOnline ?: return null
        return if (DateUtil.isToday(lastOnline)) {
            LocalizedDateFormatter.formatTime(lastOnline)
        } else {
            LocalizedDateFormatter.formatDateTime(lastOnline)
        }
    }

    /**
     * Online and authenticated is checked first; otherwise offline mode picks an offline state,
     * and if neither holds DEFAULT is returned even when clockedIn is true. Example: disconnected,
     * offline enabled, clocked in gives OFFLINE_CLOCKED_IN.
     */
    fun clockStatus(clockedIn: Boolean): ClockState {
        if (connectionHelper.isValid && userConfigurationRepository.isAuthenticated) {
            return if (clockedIn) ClockState.CLOCKED_IN else ClockState.DEFAULT
        }
        if (userConfigurationRepository.isOfflineEnabled) {
            return if (clockedIn) ClockState.OFFLINE_CLOCKED_IN else ClockState.OFFLINE
        }
        return ClockState.DEFAULT
    }
}

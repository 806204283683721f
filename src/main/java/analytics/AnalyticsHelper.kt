/*
 * Fans analytics calls out to a fixed list of sinks, currently only PendoHelper, or replaces them
 * with debug log lines. init stores debugMode, and each later call checks that stored value, so
 * init must run first for debug mode to take effect. Until then debugMode is false, and calls go
 * to delegates that init has not yet set up.
 */
package analytics

import android.app.Application
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import logging2.LoggerHolder

object AnalyticsHelper : AnalyticsSink {

    private val TAG = AnalyticsHelper::class.java.simpleName

    private var debugMode = false
    /**
     * Every method reads this list, and sinks are called in list order.
     */
    private var delegates = listOf(
        PendoHelper
    )

    /**
     * Delegates are initialised only when debugMode is false; otherwise init just logs and no
     * delegate is set up.
     */
    override fun init(application: Application, debugMode: Boolean, hostName: String) {
        this.debugMode = debugMode
        if (!debugMode) {
            delegates.forEach { it.init(application, debugMode, hostName) }
        } else {
            // No delegate is initialised in this branch, and later calls only log, so the sinks
            // stay untouched while debug mode is on.
            LoggerHolder.logger.debug(TAG, "Initializing AnalyticsHelper in debug mode is disabled.")
        }
    }

    override fun setTracking(isOffline: Boolean) {
        // Every sink call follows the same rule: forwarded to all delegates only when debugMode is
        // false, otherwise only written to the debug log.
        if (!debugMode) delegates.forEach { it.setTracking(isOffline) }
        else LoggerHolder.logger.debug(TAG, "Debug mode: setIsOffline - $isOffline")
    }

    override fun trackEvent(eventType: String, extras: Map<String, String>?) {
        if (!debugMode) {
            this.delegates.forEach { it.trackEvent(eventType, extras) }
        } else {
            LoggerHolder.logger.debug(TAG, "Debug mode: logEvent - $eventType")
            // Each extra gets its own log line; a null map logs only the event type.
            extras?.forEach { LoggerHolder.logger.debug(TAG, "With extra: key - ${it.key} / value - ${it.value}") }
        }
    }

    /**
     * This has no override modifier, so it is not an AnalyticsSink member and is reachable only
     * through AnalyticsHelper directly.
     */
    fun setUserId(userId: Int) {
        if (!debugMode) delegates.forEach { it.setUserId(userId) }
        else LoggerHolder.logger.debug(TAG, "Debug mode: setUserId - $userId")
    }

    override fun sendPending() {
        if (!debugMode) delegates.forEach { it.sendPending() }
        else LoggerHolder.logger.debug(TAG, "Debug mode: clearUserProperties")
    }

    override fun setFilters(list: List<String>) {
        if (!debugMode) delegates.forEach { it.setFilters(list) }
        else LoggerHolder.logger.debug(TAG, "Debug mode: setFeatureFlag - $list")
    }

    override fun logEvent(
        externalId: Int?,
        userId: Int,
        userEmail: String,
        userFullName: String,
        userRole: String?,
        permissions: List<String>,
        applicationName: String?,
        providerName: String?,
        extras: Map<String, String>?
    ) {
        // In debug mode the log line carries only externalId, userId, permissions and
        // applicationName; email, name, role, provider and extras are not written.
        if (!debugMode)
            delegates.forEach {
                it.logEvent(
                    externalId, userId, userEmail, userFullName, userRole,
                    permissions, applicationName, providerName, extras
                )
            }
        else
            LoggerHolder.logger.debug(
                TAG, "Debug mode: setUserProperties - " +
                        "externalId $externalId, " +
                        "guid $userId, " +
                        "permissions ${permissions.joinToString()}, " +
                        "serverName $applicationName"
            )
    }
}

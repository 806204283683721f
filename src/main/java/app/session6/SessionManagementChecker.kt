/*
 * Throttles server session checks: checkSession sends a server-info request only when no check has
 * succeeded yet or more than checkInterval ms have passed since the last success. A successful
 * response records the time through setLastChecked. A 401 or 403 broadcasts an auth-failed action,
 * and any other error leaves lastChecked unchanged, so the next call retries.
 */
package app.session6

import app.employee.api.AuthService
import app.http.RequestContext
import broadcast.BroadcastSender
import callback.CaptureTarget
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpRequestException
import device.DebugLogger
import java.util.Date

class SessionManagementChecker(
    private val params: RequestContext,
    private val httpAdapter: AuthService,
) {
    private val tag = "ACSessionManagementChecker"
    private var lastChecked: Date? = null

    // A third of the session length in milliseconds; capped at 20 minutes unless the flag is enabled.
    private val checkInterval: Long by lazy {
        // Take a 90-minute session: with the flag on, 90*60000/3 gives 1,800,000 ms, while with it
        // off, 90/3 = 30 is not below 20, so the 1,200,000 ms cap applies. The off path divides
        // whole minutes first, so 50 minutes gives 16 minutes rather than 16.67.
        if (isEnabled(FeatureFlag2.SESSION_CHECK_INTERVAL)) {
            (params.getUserSettings().sessionLength.toLong() * 60 * 1000) / 3
        } else {
            (
                params.getUserSettings().sessionLength.toLong()
                    / 3
                ).takeIf { it < 20 }?.times(60 * 1000) ?: 20 * 60 * 1000
        }
    }

    init {
        DebugLogger.logTraceMessage(tag, "Instance created!")
    }

    /**
     * This method checks if the session needs to be checked for expiration
     * and sends corresponding request to the server.
     *
     * @param timeToBeChecked Time compared against the last check; defaults to now.
     */
    fun checkSession(timeToBeChecked: Date = Date()): Boolean {
        // While lastChecked is null, every call sends a request, even if an earlier one is still
        // pending. It returns true once sent, before any outcome.
        if (lastChecked == null || timeToBeChecked.time - lastChecked!!.time > checkInterval) {
            DebugLogger.logTraceMessage(tag, "checkSession: Timer interval reached! Session needs to be checked.")

            sendCheckRequest()
            return true
        }

        DebugLogger.logTraceMessage(tag, "checkSession: Timer interval not reached yet. Session doesn't need to be checked.")

        return false
    }

    fun setLastChecked(date: Date) {
        lastChecked = date
    }

    private fun sendCheckRequest() {
        httpAdapter.fetchServerInfo(object : CaptureTarget {
            override fun onCaptured(response: String) {
                DebugLogger.logTraceMessage(tag, "checkSession: response = $response")

                setLastChecked(Date())
            }

            override fun error(throwable: Throwable) {
                DebugLogger.logError(tag, "checkSession", throwable)

                if (throwable is HttpRequestException && throwable.statusCode == 401 ||
                    throwable is HttpRequestException && throwable.statusCode == 403
                ) {
                    BroadcastSender.sendAction(params.getContext(), "ACHttpErrorHandler.ActionApiAuthFailed")
                }
            }
        })
    }
}

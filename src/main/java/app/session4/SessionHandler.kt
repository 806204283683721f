/*
 * Implements the session lifecycle for a signed-in user. onLogin sets the logging user id, reports
 * the session to the feature flag provider, logs out application services, and then stores the
 * user's id, authenticated flag and session length in settings before building a user context. The
 * user context stays null until onLogin runs and is replaced on each later login. The other
 * overrides each hand off to another component: logout opens the SSO logout screen, clearSession
 * runs the session component's logout, onBackground starts the background helper, and
 * cancelOfflineDownload sends a cancel command to the offline download service.
 */
package app.session4

import android.app.Application
import android.content.Context
import android.content.Intent
import callback.CompletionCallback
import app.messaging.worker.MessageCountWorker
import app.push.listeners.MessageEventListener
import app.service.inject.AppMonitor
import app.services.ApplicationServices
import session.SessionBackgroundHelper
import com.draderen.careworkerapp.ACApplication
import com.draderen.careworkerapp.controllers.logout.ACLogoutSsoActivity
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService
import com.draderen.core.util.FeatureFlagContext
import com.draderen.core.util.FeatureFlags

class SessionHandler(
    private val application: Application,
    private val userSettings: ACUserSettings,
    private val tokenHandler: MessageEventListener,
    private val sessionBackgroundHelper: SessionBackgroundHelper,
) : app.session.SessionHandler {

    // To be set on login.
    private var userContext: ACUserContext? = null

    // Report the current session to the feature provider.
    private fun reportSession(user: ACUser, hostName: String, region: String) {
        // The flag context combines host, region, the user's email and id, plus two fixed values
        // passed through unchanged.
        val context = FeatureFlagContext(
            hostName,
            region,
            user.email,
            user.id,
            "2.59.1",
            2024139
        )

        FeatureFlags.provider.await(context)
    }

    // Logs out of the application services to clear any stale session state.
    private fun resetServices() {
        ApplicationServices.logout()
    }

    // Applies the new user session state.
    private fun applyUserSession(user: ACUser, userConfig: ACUserConfig) {
        // Settings receive the id, the authenticated flag and the session length before the user
        // component is fetched.
        userSettings.id = user.id.toInt()
        userSettings.setAuthenticated(ACApplication.context, true)
        userSettings.sessionLength = userConfig.sessionDuration.toInt()

        // This replaces any context left from a previous login with the one from the new user's
        // component.
        userContext = ApplicationServices.getUserComponent(user).userContext()

        // let skips the worker start if the component yields no context.
        userContext?.let { userContext ->
            if (userContext.permissions.secureMessagingPermission().view()) {
                val context: Context = ACApplication.context.applicationContext
                MessageCountWorker.startIn(context)
            }
        }
    }

    // Applies the current user id to App Monitor for logging.
    private fun setLoggingUserId(userId: Int) {
        AppMonitor.setLogLevel(userId)
    }

    override fun registerCallback(callback: CompletionCallback) {
        tokenHandler.onSuccess(callback)
    }

    override fun logout() {
        // Send the user to the SSO logout screen.
        val intent = Intent(application.applicationContext, ACLogoutSsoActivity::class.java)
        // Starting an activity from a non-Activity context requires NEW_TASK, and the intent is
        // built from the application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ACApplication.context.startActivity(intent)
    }

    override fun clearSession() {
        // Clears the signed-in user's local data.
        ApplicationServices.getSessionComponent().sessionLogout.logout()
    }

    override fun onBackground() {
        // Notify Session Background Helper that the application is backgrounded.
        sessionBackgroundHelper.onStart()
    }

    override fun onLogin(user: ACUser, config: ACUserConfig, hostName: String, region: String) {
        // The order is fixed: the logging id and flag report use only the incoming user, and
        // resetServices clears stale state before applyUserSession fetches the new user component.
        setLoggingUserId(user.id.toInt())
        reportSession(user, hostName, region)
        resetServices()
        applyUserSession(user, config)
    }

    override fun cancelOfflineDownload() {
        // Cancelling is sent as a start command carrying "cancel" in the command extra, so the
        // service's own command handling decides what stops.
        application.applicationContext.startService(
            Intent(
                application.applicationContext,
                ACOfflineDownloadService::class.java
            ).putExtra(
                ACOfflineDownloadService.COMMAND_EXTRA,
                "cancel"
            )
        )
    }
}

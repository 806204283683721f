/*
 * Decides whether a logged-in user's last recorded activity is older than a given number of days,
 * and runs an ordered sign-out cleanup. The suspend sequence hands its work to a private IO scope
 * and resumes the caller only after the cleanup steps, the server sign-out branch and the clearing
 * of user settings have run in turn. Permissions are read once, lazily, and decide whether the
 * location and chat steps do anything.
 */
package app.di

import android.content.Context
import app.chat2.ChatMain
import app.providers.UserSyncRepository
import session.SessionBackgroundHelper
import app.user.config2.UserConfigRepository
import auth.AuthStateStore
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.location.service.LocationService
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SelfDestructHelper(
    private val context: Context,
    private val userConfigurationRepository: UserConfigRepository,
    private val sessionBackgroundHelper: SessionBackgroundHelper,
    private val userSyncRepository: UserSyncRepository,
    private val deviceSettings: ACDeviceSettings,
    private val userSettings: ACUserSettings,
) {

    /**
     * Read on first use by stopLocationTracking or clearSecureMessages and then reused for this
     * helper's lifetime, so later permission changes are not picked up.
     */
    val permissions by lazy {
        userConfigurationRepository.getUserPermissions()
    }

    /**
     * Shared by the sequence and the notification-token step; all of their work runs on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Returns false when no user is logged in or no activity time is stored. Otherwise it compares
     * whole elapsed hours with days * 24: for days = 3 the limit is 72 hours, so 80 hours since
     * last activity gives true.
     */
    fun isInactiveFor(days: Int): Boolean {
        if (!userSettings.isLoggedIn()) {
            return false
        }
        // Zero means no activity time was ever recorded, which counts as active.
        if (userSettings.userLastActive != 0L) {
            val lastActive = Duration.between(Instant.ofEpochMilli(userSettings.userLastActive), Instant.ofEpochMilli(System.currentTimeMillis()))
            // toHours truncates, so 71 hours 59 minutes counts as 71 and stays below a 72-hour
            // limit.
            val diff = lastActive.toHours()
            // Both 0 and 1 give a 24-hour limit.
            val daysToHours = if (days == 0) (24 * 1) else (24 * days)
            if (diff >= daysToHours) {
                return true
            }
        }
        return false
    }

    /**
     * days is passed only to the notification-token step.
     */
    suspend fun initiateSelfDestructSequence(days: Int) {
        // The cleanup runs on the helper's own scope; the caller resumes once it has finished
        suspendCancellableCoroutine<Unit> { continuation ->
            scope.launch {
                // This step launches its own coroutine on the scope, so the sequence carries on
                // without waiting for it.
                clearNotificationToken(days)
                stopLocationTracking()
                clearSecureMessages()
                stopSessionBackground()

                // With the flag off, only the user data sync runs. With it on, a logout path is
                // built and synced, and then the stored tokens are cleared.
                if (!FeatureFlag2.KEYCLOAK.isEnabled) {
                    userSyncRepository.syncUserData()
                } else {
                    // If no Keycloak config is stored, both the logout call and the token clearing
                    // are skipped, but the settings are still cleared below.
                    deviceSettings.getKeycloakConfig()?.let {
                        val endSessionEndpoint = "${it.authServerUrl}/realms/${it.keycloakRealm}"
                        val idToken: String? = AuthStateStore.getInstance(context).getIdToken()
                        // The path is the realm's OpenID Connect logout URL, with the client id
                        // and the stored id token added as query parameters.
                        val path =
                            "$endSessionEndpoint/protocol/openid-connect/logout?" +
                                    "client_id=" + it.mobileClientId + "&id_token_hint=$idToken"
                        userSyncRepository.syncPath(path)
                        AuthStateStore.getInstance(context.applicationContext).clearTokens()
                    }
                }
                // Clearing settings comes after the branch above, because the branch still reads
                // the Keycloak config from device settings.
                userSettings.clear()
                // Resuming here lets the suspended caller continue, and only once every earlier
                // step has returned.
                continuation.resume(Unit, null)
            }
        }
    }

    private fun stopSessionBackground() {
        sessionBackgroundHelper.onStart()
    }

    private fun clearNotificationToken(days: Int) {
        scope.launch {
            // Does nothing when no token is stored; otherwise it passes the token and the day
            // count to the sync repository.
            userSettings.firebaseToken?.let {
                userSyncRepository.syncNotificationItem(it, days)
            }
        }
    }

    private fun stopLocationTracking() {
        // Location tracking is stopped only when the permissions include that feature.
        if (permissions.hasFeature("EmployeeTrackingFeature")) {
            LocationService.stopService(context.applicationContext)
        }
    }

    private fun clearSecureMessages() {
        // Runs only when the user may view secure messages. Any exception thrown by disconnect is
        // printed and swallowed, so the rest of the sequence still runs.
        if (permissions.secureMessagingPermission().view()) {
            try {
                ChatMain.disconnect { }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {}
}

/*
 * Runs the logout flow and reports its outcome as events on logoutFlow. exitSession first checks
 * for pending uploads, failed uploads or draft submissions, and optionally for an open work
 * session; either blocker emits an event and stops. Otherwise it starts a callback chain:
 * device-token callback, an optional Keycloak logout request, local user-data deletion, then
 * completeLogout, which emits LoggedOut. Stored tokens are cleared as soon as that chain has been
 * started. The flags set by exitSession and setCleanupDone decide which checks the next call
 * applies.
 */
package session

import android.content.Context
import timber.log.Timber
import auth.AuthStateStore
import callback.CompletionCallback
import app.chat2.ChatMain
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.location.service.LocationService
import app.form.local.SubmissionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import logging2.LoggerProvider
import app.session.SessionHandler
import app.sync2.PendingUploads
import upload.db.UploadDao
import app.user.config2.UserConfigRepository
import app.data.UserDataAdapter
import app.worksession2.WorkSessionHelperImpl

class SessionExitHelper(
    private val context: Context,
    private val userDataAdapter: UserDataAdapter,
    private val uploadAdapter: UploadDao,
    private val submissionAdapter: SubmissionRepository,
    private val workSessionHelper: WorkSessionHelperImpl,
    private val sessionHandler: SessionHandler,
    private val deviceSettings: ACDeviceSettings,
    private val userConfigurationRepository: UserConfigRepository
) {

    /**
     * Events are emitted from coroutines on this IO scope, so callers never suspend. A
     * MutableSharedFlow with no replay drops an event if nothing is collecting logoutFlow at that
     * moment.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private val logoutEvents = MutableSharedFlow<LogoutEvent>()
    val logoutFlow: SharedFlow<LogoutEvent> = logoutEvents.asSharedFlow()

    /**
     * Overwritten by every exitSession call; the default of true applies only before the first
     * call.
     */
    private var checkClockedIn = true
    /**
     * While true, canClearData skips the pending-data check entirely.
     */
    private var cleanupDone = false
    private var ssoCognitoSupported = false

    private val permissionsLazy = lazy {
        userConfigurationRepository.getUserPermissions()
    }

    val userPermissions: ACUserPermissions
        get() = permissionsLazy.value

    /**
     * Built on first access and then cached, so uploads or drafts created later are not reflected.
     * If a query throws, lazy keeps no value and retries on the next access.
     */
    private val clearDataConfigLazy = lazy {
        val clearDataConfig = PendingUploads()
        clearDataConfig.uploads = uploadAdapter.findPending()
        clearDataConfig.pendingUploads = uploadAdapter.findFailed()
        clearDataConfig.submissions = submissionAdapter.findAllDrafts()

        clearDataConfig
    }

    private val clearDataConfig
        get() = clearDataConfigLazy.value


    fun resetSession() {
        sessionHandler.cancelOfflineDownload()
    }

    fun refreshSession() {
        sessionHandler.logout()
    }

    /**
     * Returns true only when cleanup is marked done or the snapshot is empty. Pending data emits
     * PendingData, and a load exception emits Failure; both return false.
     */
    private fun canClearData(): Boolean {
        if (cleanupDone) return true

        try {
            if (clearDataConfig.isEmpty()) {
                return true
            }

            scope.launch {
                logoutEvents.emit(LogoutEvent.PendingData)
            }
        } catch (exception: Exception) {
            scope.launch {
                logoutEvents.emit(LogoutEvent.Failure(exception))
            }
        }

        return false
    }

    /**
     * Emits ClockedIn and returns true only when clock checking was requested and a work session
     * exists.
     */
    private fun isClockedIn(): Boolean {
        if (!checkClockedIn) {
            return false
        }

        if (workSessionHelper.hasAnySession()) {
            scope.launch {
                logoutEvents.emit(LogoutEvent.ClockedIn)
            }

            return true
        }

        return false
    }

    private fun clearSecureStorage() {
        AuthStateStore
            .getInstance(context.applicationContext)
            .clearTokens()
    }

    /**
     * With Keycloak enabled and configured, the request path is
     * <authServerUrl>/realms/<realm>/protocol/openid-connect/logout. Success and error both
     * continue, so a failed request never blocks logout. Without the flag or the config, the
     * request is skipped.
     */
    private fun logoutKeycloak() {
        if (isEnabled(FeatureFlag2.KEYCLOAK)) {
            deviceSettings.keycloakConfig?.let {
                val logoutUrl = listOf(
                    it.authServerUrl,
                    "realms",
                    it.keycloakRealm,
                ).joinToString("/")

                val accessToken =
                    AuthStateStore
                        .getInstance(context)
                        .getIdToken()

                userDataAdapter.fetchSetting(
                    "$logoutUrl/protocol/openid-connect/logout?" +
                            "client_id=${it.mobileClientId}" +
                            "&id_token_hint=${accessToken}",
                    object : CompletionCallback {
                        override fun onComplete() {
                            clearLocalDataAndComplete()
                        }

                        override fun error(exception: Throwable) {
                            clearLocalDataAndComplete()
                        }
                    }
                )
            } ?: run {
                clearLocalDataAndComplete()
            }
        } else {
            clearLocalDataAndComplete()
        }
    }

    /**
     * The deletion result is ignored; completeLogout runs either way.
     */
    private fun clearLocalDataAndComplete() {
        userDataAdapter.delete(object : CompletionCallback {
            override fun onComplete() {
                completeLogout()
            }

            override fun error(exception: Throwable) {
                completeLogout()
            }
        })
    }

    /**
     * Chat disconnect errors are only logged, so the session is still cleared and LoggedOut is
     * still emitted.
     */
    private fun completeLogout() {
        if (userPermissions.hasFeature("EmployeeTrackingFeature"))
            LocationService.stopService(context.applicationContext)

        if (userPermissions.secureMessagingPermission().view())
            try {
                ChatMain.disconnect { }
            } catch (exception: Exception) {
                Timber.e(exception.localizedMessage)
            }

        sessionHandler.clearSession()
        sessionHandler.onBackground()

        scope.launch {
            // Carries the SSO flag computed in the most recent exitSession call.
            logoutEvents.emit(LogoutEvent.LoggedOut(ssoCognitoSupported))
        }
    }

    /**
     * An error is logged, but logoutKeycloak still runs, so the chain always continues.
     */
    private fun unregisterDeviceToken() {
        sessionHandler.registerCallback(object : CompletionCallback {
            override fun onComplete() {
                logoutKeycloak()
            }

            override fun error(exception: Throwable) {
                LoggerProvider.getLogger().logError(
                    "SessionExitHelper",
                    exception,
                    "Un-register device token failed",
                    null
                )

                logoutKeycloak()
            }
        })
    }

    /**
     * checkClocked defaults to false, so the work-session check is opt-in. When canClearData
     * returns false, isClockedIn is never evaluated, so only one blocking event is emitted.
     */
    fun exitSession(
        checkClocked: Boolean = false
    ) {
        checkClockedIn = checkClocked

        // Example: ssoCognitoSupport true with Keycloak enabled gives false.
        ssoCognitoSupported =
            deviceSettings.ssoCognitoSupport &&
                    !isEnabled(FeatureFlag2.KEYCLOAK)

        if (!canClearData() || isClockedIn()) return

        unregisterDeviceToken()
        clearSecureStorage()
    }

    /**
     * Reports the draft count from the cached snapshot; a null list reports 0.
     */
    fun deleteFormData() {
        scope.launch {
            logoutEvents.emit(
                LogoutEvent.DeleteFormData(
                    clearDataConfig.submissions?.size ?: 0
                )
            )
        }
    }

    /**
     * Setting this to true lets the next exitSession proceed despite pending data.
     */
    fun setCleanupDone(cleanupDone: Boolean) {
        this.cleanupDone = cleanupDone
    }

    companion object
}

/*
 * Presents the signed-in user's session to a view. It holds the current user context, answers
 * permission, settings and config lookups from it, and reacts to broadcast intents about
 * connectivity, authentication, counts and uploads by pushing the resulting state to the attached
 * view and action bar controller. attachView sets the view, theme helper and exit helper, and
 * detachView clears them. Every call on them is null-safe, so work done while detached updates
 * settings but shows nothing. openSession replaces the context and runs resume with a restart,
 * which refreshes the background session, checks authentication, clears offline data and reapplies
 * the auth state before optionally redrawing session data.
 */
package com.draderen.careworkerapp.controllers.base

import android.content.Intent
import android.os.Bundle
import android.webkit.URLUtil
import analytics.AnalyticsSink
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACOfflineConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.data_legacy.model.user.ACUserNotFoundException
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.isEnabled
import device.OfflineAccess
import logging2.LoggerProvider
import app.session5.ActionBarStatusController
import session.SessionBackgroundHelper
import session2.SessionExitHelper
import app.text.util.TextResource.FormatResourceText
import app.text.util.TextResource.IntResourceText
import analytics2.NewRelicTracker as ClientTracker
import app.upload.UploadQueue
import app.upload.UploadTypes
import app.worksession.WorkSessionManager

/**
 * userContext is a var because openSession replaces it; every getter reads the current one, so
 * objects fetched from an earlier context are not updated.
 */
open class SessionPresenter(
    private var userContext: ACUserContext,
    private val workSessionHelper: WorkSessionManager,
    private val connectionHelper: OfflineAccess,
    private val sessionBackgroundHelper: SessionBackgroundHelper,
    private val deviceSettings: ACDeviceSettings,
    private val analyticsHelper: AnalyticsSink
) : SessionContract.Presenter {

    /**
     * Null before attachView and after detachView; intents handled then still change stored counts
     * and flags, but no view call takes effect.
     */
    private var view: SessionContract.View? = null
    private var exitHelper: SessionExitHelper? = null
    private var themeHelper: ActionBarStatusController? = null

    /**
     * Makes two independent decisions that both always run. If authenticated and offline, the
     * last-online time is shown; otherwise the view is finished. Then, if authenticated, the exit
     * dialog is shown; otherwise the last-authenticated time is shown. For example, an
     * authenticated, offline user gets showEndTime followed by showExitDialog.
     */
    private fun refreshAuthState() {
        if (isAuthenticated() && !isConnected()) {
            view?.showEndTime(userContext.settings.lastOnline)
        } else {
            view?.finishView()
        }

        if (isAuthenticated()) {
            view?.showExitDialog()
        } else {
            view?.showStartTime(userContext.settings.lastAuthenticated)
        }
    }

    override fun attachView(view: SessionContract.View, themeHelper: ActionBarStatusController, exitHelper: SessionExitHelper, savedInstanceState: Bundle?) {
        this.view = view
        this.themeHelper = themeHelper
        this.exitHelper = exitHelper
    }

    /**
     * With restart, the background session is refreshed before handleSessionResumed reads the auth
     * flags; offline data is then cleared and the auth state reapplied. Session data is redrawn
     * only when update is false, and an exception from that redraw goes to showError instead of
     * propagating.
     */
    override fun resume(update: Boolean, restart: Boolean) {
        if (restart) {
            sessionBackgroundHelper.refreshSession()
            handleSessionResumed()
        }
        connectionHelper.clearOfflineData()
        refreshAuthState()

        if (!update) {
            try {
                clearSession()
            } catch (ex: Exception) {
                view?.showError(ex)
            }
        }
    }

    override fun pauseSession() {
        view?.hideLoading()
    }

    override fun logout() {
        themeHelper?.refreshStatus()
    }

    override fun detachView() {
        this.view = null
        this.themeHelper = null
        this.exitHelper = null
    }

    override fun getSessionState(): WorkSessionManager
        = workSessionHelper

    /**
     * Looks up a clinical permission by id in the current context's permissions; a null id is
     * passed through unchanged.
     */
    override fun hasPermission(permissionId: String?): IACPermission {
        return getPermissions().clinicalPermission(permissionId)
    }

    /**
     * Throws ACUserNotFoundException, via getCurrentUser, when the context holds no user.
     */
    override fun getUserId(): Int
        = getCurrentUser().id.toInt()

    override fun getCurrentUser(): ACUser
        = userContext.user ?: throw ACUserNotFoundException()

    override fun getUserContext(): ACUserContext
        = userContext

    override fun getUserSettings(): ACUserSettings
        = userContext.settings

    override fun getUserConfig(): ACUserConfig
        = userContext.config

    /**
     * Read through on each access, so it reflects the manager's list at the time of the call.
     */
    val workSessions: List<ACWorkSession>
        get() = workSessionHelper.workSessions

    override fun getPermissions(): ACUserPermissions
        = userContext.permissions

    override fun getOfflineConfig(): ACOfflineConfig
        = userContext.config.offlineConfig

    override fun getPermission(type: ACPermissionType?): IACPermission {
        return userContext.permissions.getPermission(type)
    }

    override fun isSessionActive(): Boolean
        = workSessionHelper.hasWorkSessions()

    override fun hasFeature(featureName: String): Boolean {
        return userContext.permissions.hasFeature(featureName)
    }

    /**
     * An intent whose categories include this class's name is treated as the menu request: it is
     * tracked as a burger-menu page view, opens the drawer and returns false. Any other intent is
     * handed to the view to launch and returns true.
     */
    override fun handleIntent(intent: Intent): Boolean {
         if (intent.hasCategory(this.javaClass.name)) {
             analyticsHelper.trackEvent(PageViewEvent.BURGER_MENU.event, null)

             view?.openDrawer()
             return false
         }

        view?.launchIntent(intent)
        return true
    }

    /**
     * Clears the client id both in the user settings and in the tracker, then tells the action bar
     * controller the connection changed.
     */
    override fun start() {
        userContext.settings.setClientId(null)
        ClientTracker.clearClientId()
        themeHelper?.onConnectionChanged()
    }

    /**
     * Loading is shown first. Forced logout is set only when the device supports Cognito SSO and
     * the KEYCLOAK flag is off; for example, SSO support with KEYCLOAK enabled gives false.
     * Without an attached exit helper, all three helper calls are skipped.
     */
    override fun exitSession(syncOffline: Boolean) {
        view?.showLoading(true)
        exitHelper?.setSyncEnabled(syncOffline)
        val enableLogout = deviceSettings.ssoCognitoSupport && ! isEnabled(FeatureFlag2.KEYCLOAK)
        exitHelper?.setForceLogout(enableLogout)
        exitHelper?.exitSession()
    }

    /**
     * Enables the session in the view exactly when the user is offline-authenticated.
     */
    override fun refreshSession() {
        view?.setSessionEnabled(isOfflineAuthenticated())
    }

    /**
     * The session stays disabled until the renewal sign-in opens it again.
     */
    override fun startRenewal() {
        view?.setSessionEnabled(false)
    }

    /**
     * Takes the signed-in user context and resumes with a session refresh; a renewal keeps the
     * current session data.
     */
    override fun openSession(userContext: ACUserContext, isNewSession: Boolean) {
        // isNewSession true becomes update false, so resume also redraws session data; a renewal
        // passes update true and skips that redraw.
        this.userContext = userContext
        resume(!isNewSession, true)
    }

    /**
     * Acts only when the configured URL is non-empty and passes URLUtil.isValidUrl; the page view
     * is tracked before the URL is shown, and otherwise nothing happens.
     */
    override fun onRefresh() {
        val nevvonUrl = userContext.config.nevvonUrl
        if (!nevvonUrl.isNullOrEmpty() && URLUtil.isValidUrl(nevvonUrl)) {
            analyticsHelper.trackEvent(PageViewEvent.NEVVON.event, null)

            view?.showMessage(nevvonUrl)
        }
    }

    /**
     * Tracks a logout page view and puts the view into its refreshing state.
     */
    override fun onDismiss() {
        analyticsHelper.trackEvent(PageViewEvent.LOGOUT.event, null)

        view?.setRefreshing(true)
    }

    override fun handleBroadcast(intent: Intent) {
        // An intent with no action returns at once, and unmatched actions have no effect. The
        // session login failure always reports an auth failure, whereas the API failure reports
        // one only while authenticated.
        when (intent.action ?: return) {
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged" -> handleConnectionChanged(intent)

            "ACSessionErrorHandler.ActionSessionLoginAuthFailed" -> handleAuthFailure(false)
            "ACHttpErrorHandler.ActionApiAuthFailed" -> {
                if (isAuthenticated()) {
                    handleAuthFailure(false)
                }
            }
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionLogout" -> exitSession(false)
            "com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged" -> refreshWorkSessions()

            "IACJobTaskDataSource.ActionJobTasksOpen" -> updateJobTaskCount(intent)
            "IACScheduleOfferDataSource.ActionScheduleOffersPending" -> updateScheduleOfferCount(intent)
            "MessageCountWorker.ActionUnreadMessages" -> updateUnreadMessageCount(intent)

            "ACUploadQueue.ActionUploadChanged" -> handleUploadChanged(intent)
        }
    }

    /**
     * The stored count changes only when the extra is present, so the 0 default is never stored;
     * session data is redrawn either way. The two count handlers below follow the same pattern.
     */
    private fun updateUnreadMessageCount(intent: Intent) {
        if (intent.hasExtra("MessageCountWorker.ExtraUnreadMessagesCount")) {
            val unreadMessages = intent.getIntExtra("MessageCountWorker.ExtraUnreadMessagesCount", 0)
            userContext.settings.unreadMessageCount = unreadMessages
        }

        clearSession()
    }

    private fun updateJobTaskCount(intent: Intent) {
        if (intent.hasExtra("IACJobTaskDataSource.ExtraJobTaskOpenCount")) {
            val openJobTaskCount = intent.getIntExtra("IACJobTaskDataSource.ExtraJobTaskOpenCount", 0)
            userContext.settings.jobTasksDueCount = openJobTaskCount
        }

        clearSession()
    }

    private fun updateScheduleOfferCount(intent: Intent) {
        if (intent.hasExtra("IACScheduleOfferDataSource.ExtraScheduleOffersPendingCount")) {
            val pendingOfferCount = intent.getIntExtra("IACScheduleOfferDataSource.ExtraScheduleOffersPendingCount", 0)
            userContext.settings.offerPendingCount = pendingOfferCount
        }

        clearSession()
    }

    /**
     * Shows the current work-session list, then refreshes the action bar status.
     */
    private fun refreshWorkSessions() {
        view?.showWorkSessions(workSessions)
        themeHelper?.refreshStatus()
    }

    /**
     * A missing extra counts as disconnected. Tracking and the feature-flag override are both set
     * to the inverse of connectivity, so going offline turns both on, before the auth state and
     * action bar are refreshed.
     */
    private fun handleConnectionChanged(intent: Intent) {
        val isConnected = intent.getBooleanExtra("ACConnectionHelper.ExtraIsConnected", false)

        // Synchronise the tracking and offline flags with the latest device connection state.
        analyticsHelper.setTracking(!isConnected)
        FeatureFlags.provider.setOverride(!isConnected)

        refreshAuthState()

        themeHelper?.refreshStatus()
    }

    /**
     * With neither online nor offline authentication, this reports an online auth failure and
     * stops. Otherwise, a user who is not offline-authenticated and not connected sees the
     * connectivity error text.
     */
    private fun handleSessionResumed() {
        LoggerProvider.getLogger().log(TAG, "Session resumed")

        if (!isAuthenticated() && !isOfflineAuthenticated()) {
            handleAuthFailure(false)
            return
        }

        if (isEnabled(FeatureFlag2.CONNECTIVITY_AUTH_FAILURE)) {
            val connected = isConnected()

            if (!isOfflineAuthenticated() && !connected) {
                if (connected) {
                    handleAuthFailure(true)
                } else {
                    view?.showText(FormatResourceText(R.string.connectivity_error))
                }
            }
        } else {
            if (!isOfflineAuthenticated() && !isConnected()) {
                if (isConnected()) {
                    handleAuthFailure(true)
                } else {
                    view?.showText(FormatResourceText(R.string.connectivity_error))
                }
            }
        }
    }

    /**
     * UploadQueue reads the state and the upload's data type from the intent. The data type maps
     * to a nullable resource id used in each message, and an unrecognised state shows nothing.
     */
    private fun handleUploadChanged(intent: Intent) {
        val state = UploadQueue.getUploadState(intent)
        val dataType: String = UploadQueue.getUploadData(intent).dataType
        val typeId = UploadTypes.getTypeResourceId(dataType)

        when (state) {
            "ACUploadQueue.UploadStateEnqueued" -> showUploadEnqueued(typeId)
            "ACUploadQueue.UploadStateFailed" -> showUploadFailed(typeId, UploadQueue.getUploadError(intent))
            "ACUploadQueue.UploadStateSuccess" -> showUploadSuccess(typeId, dataType)
        }
    }

    /**
     * Logs and refreshes the status in both cases. An offline failure reports not
     * offline-authenticated with a false last flag; an online failure passes the stored
     * offline-authenticated flag and true.
     */
    private fun handleAuthFailure(isOffline: Boolean) {
        LoggerProvider.getLogger().log(TAG, "Authentication failed: isOffline - $isOffline")
        themeHelper?.refreshStatus()

        if (isOffline) {
            view?.showSessionState(false, null, false)
        } else {
            view?.showSessionState(userContext.settings.isOfflineAuthenticated, null, true)
        }
    }

    private fun isAuthenticated(): Boolean {
        return userContext.settings.isAuthenticated
    }

    private fun isOfflineAuthenticated(): Boolean {
        return userContext.settings.isOfflineAuthenticated
    }

    private fun isConnected(): Boolean {
        return connectionHelper.isValid
    }

    /**
     * Besides the completion text, the raw data type is passed to the view's onDataUpdated.
     */
    private fun showUploadSuccess(nameId: Int?, dataType: String) {
        view?.let {
            it.showText(IntResourceText(R.string.format_upload_complete, nameId))
            it.onDataUpdated(dataType)
        }
    }

    /**
     * The error may be null and is passed to the view unchanged.
     */
    private fun showUploadFailed(nameId: Int?, error: Throwable?) {
        view?.let {
            it.showResourceError(IntResourceText(R.string.format_upload_failed, nameId), error)
        }
    }

    private fun showUploadEnqueued(nameId: Int?) {
        view?.let {
            it.showText(IntResourceText(R.string.format_upload_enqueued, nameId))
        }
    }

    /**
     * Pushes the current user, which may be null here unlike in getCurrentUser, along with
     * permissions, settings, config and work sessions to the view; nothing is removed.
     */
    override fun clearSession() {
        view?.showSessionData(userContext.user, getPermissions(), getUserSettings(), getUserConfig(), workSessions)
    }

    override fun stopSession() {
        // Reports an online auth failure only when neither online nor offline authenticated;
        // otherwise it does nothing.
        if (!isAuthenticated() && !isOfflineAuthenticated()) {
            handleAuthFailure(false)
        }
    }

    companion object {
        /**
         * Tag used for every log line written by this presenter.
         */
        private const val TAG = "SessionPresenter"
    }
}

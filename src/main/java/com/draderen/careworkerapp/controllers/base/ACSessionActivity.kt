/*
 * Base screen for signed-in work. It wraps the activity's content in a navigation drawer with a
 * footer of session-summary views, and acts as the view for an injected session presenter and the
 * helpers built around it: two clock-out presenters, an offline download reminder, an exit helper
 * and an action bar status controller. The session members are injected from the session component
 * in registerSessionListener and again after finishSession. initPresenter builds the helpers and
 * attaches them to the presenter, onSupportActionBarReady builds the drawer, and onStartContent
 * asks for permissions and runs the startup checks. The presenter calls back through the
 * SessionContract.View methods to show logout and renewal dialogs and to fill the drawer, results
 * from the settings, Play services, renewal and SSO screens return by request code to
 * onActivityResult, and onDestroy detaches and clears the helpers.
 */
package com.draderen.careworkerapp.controllers.base

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.work.WorkManager
import app.auth4.AuthAction
import app.dialog.DialogFactory
import app.dialog.Dialogs
import app.employee.api.CaseloadService
import app.employee.api.EmployeeNameLookup
import app.paging.OfflineDownloadReminder
import app.push.FirebaseTokenHandler
import app.services.ApplicationServices
import app.session5.ActionBarStatusController
import app.sync2.PendingUploads
import app.sync2.SyncController
import app.text.util.TextResource
import app.worksession.ClockOutPresenter
import app.worksession.ClockOutPresenter2
import app.worksession.WorkSessionSyncer
import app.worksession.WorkSessionView
import auth.AuthStateStore
import broadcast.BroadcastSender
import callback.NameCallback
import callbacks.SubmitCallback
import com.draderen.careworkerapp.MainActivity
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.pendo.NotificationPermissionEvent
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.login.ACRenewSessionActivity
import com.draderen.careworkerapp.controllers.logout.ACLogoutSsoActivity
import com.draderen.careworkerapp.data_legacy.LocationClient
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.worksession.exception.ACWorkSessionIncompleteException
import com.draderen.careworkerapp.data_legacy.queue.exceptions.ACUploadFailedException
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService
import com.draderen.careworkerapp.views.navigation.ACNavigationDrawerLayout
import com.draderen.careworkerapp.views.session.ACAuthSummaryLayout
import com.draderen.careworkerapp.views.session.ACOfflineSummaryLayout
import com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.location.service.LocationService
import device.PermissionUtils
import location.LocationSettingsChecks
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import playservices.PlayServicesUtil
import session2.SessionExitHelper

/**
 * The suppression covers the deprecated platform calls used below, such as systemUiVisibility,
 * startActivityForResult, onActivityResult and onBackPressed.
 */
@Suppress("DEPRECATION")
abstract class ACSessionActivity : ACActivity(), SyncController, EmployeeNameLookup,
    OfflineDownloadReminder.OfflineDownloadPromptListener, WorkSessionView,
    SessionContract.View {
    /**
     * The four drawer views stay null until setupDrawer runs from onSupportActionBarReady, so
     * every use below goes through a null check or a safe call.
     */
    private var drawerLayout: DrawerLayout? = null
    private var navigationLayout: ACNavigationDrawerLayout? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var contentLayout: LinearLayout? = null
    private var footerLayout: LinearLayout? = null
    /**
     * Both summary views are lateinit and are only created in setSessionEnabled; showStartTime,
     * showEndTime, finishView and showExitDialog throw UninitializedPropertyAccessException if
     * they run before it.
     */
    private lateinit var offlineSummaryLayout: ACOfflineSummaryLayout
    private lateinit var authSummaryLayout: ACAuthSummaryLayout
    /**
     * Set in initPresenter and cleared in onDestroy; other code may read it, but only this class
     * replaces it.
     */
    var fragmentPresenter: ClockOutPresenter? = null
        private set
    var permissionsPresenter: ClockOutPresenter2? = null
        private set
    private var offlineSyncPresenter: OfflineDownloadReminder? = null
    private var workSessionPresenter: SessionExitHelper? = null
    private var actionBarStatusController: ActionBarStatusController? = null

    @Inject
    lateinit var sessionPresenter: SessionContract.Presenter

    @Inject
    lateinit var workManager: WorkManager

    @Inject
    lateinit var locationClient: LocationClient

    private var biometricAuthenticator: AuthStateStore? = null
    /**
     * Each flag is read once, on first access, and then kept for the life of this activity
     * instance, so a flag changed later does not affect an open screen.
     */
    private val isKeycloakEnabled: Boolean by lazy {
        isEnabled(FeatureFlag2.KEYCLOAK)
    }
    private val isUpdateLocationRequestsEnabled: Boolean by lazy {
        isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN)
    }
    /**
     * Registered in a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires. The callback receives a map from each requested permission to its grant
     * result; an entry missing from the map is null and does not compare equal to true, so
     * tracking starts only when both location permissions were requested and granted.
     */
    private val multiplePermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PendoHelper.trackPermissionDialogDismissed()
            if (permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
                && permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
            ) {
                // Background location is requested on its own, only after foreground location is
                // granted. Setting the preference makes shouldRequestBackgroundLocation return
                // false from then on, so this extra request happens at most once.
                if (shouldRequestBackgroundLocation()) {
                    foregroundLocationLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    userPreferences.setLocationPermissionAllTimeShown(true)
                }
                startLocationTracking()
            }

            // The comparison is with false rather than with a negated true, so the event is logged
            // only when notification permission was in the request and was denied; if it was not
            // requested, the entry is null and nothing is logged.
            if (permissions[Manifest.permission.POST_NOTIFICATIONS] == false) {
                PendoHelper.trackEvent(NotificationPermissionEvent.NOTIFICATION_PERMISSION_NOT_ENABLED)
            }
        }
    private val foregroundLocationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        }

    /**
     * When the runtime request is not granted, the user is sent to the system screen for exact
     * alarms instead.
     */
    @SuppressLint("InlinedApi")
    private val exactAlarmLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (!isGranted) {
            startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                    // The package URI makes the settings screen open on this app's own entry.
                    data = Uri.parse("package:$packageName")
                }
            )
        }
    }

    /**
     * Reads false while the drawer has not been built, so the back and home handling falls through
     * to the default behaviour.
     */
    private val initialDrawerOpen: Boolean
        get() = navigationLayout?.let { drawerLayout?.isDrawerOpen(it) } ?: false

    /**
     * All five conditions must hold. The preference must not be set yet, a clock-in/out
     * notification config must exist with location-based notifications on, the device must run an
     * SDK above P, where background location is a separate permission, and the system must report
     * that a rationale should be shown.
     */
    private fun shouldRequestBackgroundLocation(): Boolean {
        val clockInOutNotificationConfig =
            sessionPresenter.getUserContext().config.clockInOutNotificationConfig

        if (
            userPreferences.locationPermissionAllTimeShown.not()
            && clockInOutNotificationConfig != null
            && clockInOutNotificationConfig.isLocationBasedNotificationEnabled()
            && Build.VERSION.SDK_INT > Build.VERSION_CODES.P
            && ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        ) {
            return true
        }
        return false
    }

    private fun isNavigationItem(): Boolean {
        // Only the presence of the extra is tested, not its value, so a screen started with this
        // extra set to false still counts as a navigation item.
        return intent.hasExtra("ACNavigationItem.extra_is_navigation_item")
    }

    /**
     * Starts the location client, and also the location service when the session has the
     * EmployeeTrackingFeature. A permission exception from the client leads either to nothing,
     * while the background-location conditions hold, or to a fresh request for the first missing
     * permission with request code 101.
     */
    private fun startLocationTracking() {
        try {
            locationClient.start(this)
            if (sessionPresenter.hasFeature("EmployeeTrackingFeature")) {
                LocationService.startService(this@ACSessionActivity.getApplicationContext())
            }
        } catch (e: ACAndroidPermissionException) {
            // While the background-location conditions hold, the permission launchers above own
            // the request, so no second request is made from here.
            if (shouldRequestBackgroundLocation()) {
                return
            }
            // Need permissions again
            requestPermission(e.permissions[0], 101)
        }
    }

    /**
     * Moves the activity's existing content into the drawer: the decor view's first child goes to
     * index 0 of contentLayout, and the drawer becomes the decor view's new child. A view can have
     * only one parent, so it must be removed before addView, which throws IllegalStateException
     * otherwise.
     */
    private fun setupWindowLayout() {
        val wnd = window.decorView
        val vg = wnd as ViewGroup
        // let the content draw behind the system bars
        vg.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // move the activity content into the drawer layout
        val subLayout = vg.getChildAt(0)
        vg.removeView(subLayout)
        contentLayout?.addView(subLayout, 0)
        // The content is laid out under the status bar, so the drawer panel is padded by the
        // status bar height to keep its top row visible.
        navigationLayout?.setPadding(0, statusBarHeight(), 0, 0)

        vg.addView(drawerLayout)
    }

    /**
     * Returns true when Play services are available. Otherwise, when PlayServicesUtil reports them
     * usable, it shows their error dialog with request code 203, and onActivityResult reruns
     * runStartupChecks when that dialog's screen returns. In that case the result is still false.
     */
    private fun checkGooglePlayServices(): Boolean {
        if (PlayServicesUtil.isAvailable(this)) {
            return true
        }
        if (PlayServicesUtil.isServicesUsable(this)) {
            PlayServicesUtil.getErrorDialog(this, 203)
                .show()
        }
        return false
    }

    /**
     * When location is on, tracking starts and the check passes. When it is off, a dialog's OK
     * opens the system location settings with request code 202, and the chain stops with false
     * until onActivityResult reruns the checks on return.
     */
    private fun checkLocationSettings(): Boolean {
        if (LocationSettingsChecks.isLocationEnabled(this)) {
            startLocationTracking()
            return true
        } else {
            Dialogs.showResDialog(
                this, R.string.location_service, R.string.location_service_enable, R.string.ok
            ) { dlg, which ->
                startActivityForResult(
                    Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    ), 202
                )
            }
        }
        return false
    }

    /**
     * Returns true only when offline mode is off. Otherwise it returns false, after showing the
     * download prompt if the device is connected, the user is authenticated online and the
     * reminder says a download is due. The renew-session screen never shows the prompt.
     */
    private fun checkOfflineSync(): Boolean {
        if (!sessionSettings().isOfflineEnabled) {
            return true
        }
        if (this is ACRenewSessionActivity) {
            return false
        }
        if (connectivity.isConnected() && sessionPresenter.getUserSettings().isAuthenticated) {
            if (offlineSyncPresenter?.isDownloadDue() == true) {
                offlineSyncPresenter?.showDownloadPrompt()
            }
        }
        return false
    }

    private fun statusBarHeight(): Int {
        var height = 0
        // The platform dimension is looked up by name. If it is not found, getIdentifier returns
        // 0, the height stays 0 and no padding is added.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) {
            height = resources.getDimensionPixelSize(id)
        }
        return height
    }

    /**
     * Inflates the drawer with no parent, which is why the lint warning is suppressed, then lets
     * setupWindowLayout move the content into it. The toggle listens to the drawer, but its
     * indicator is turned off; home clicks are decided in onOptionsItemSelected instead.
     */
    private fun setupDrawer() {
        @SuppressLint("InflateParams") val drawerLayout =
            (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.drawer_layout, null
            ) as DrawerLayout
        this.drawerLayout = drawerLayout
        navigationLayout =
            this.drawerLayout?.findViewById<ACNavigationDrawerLayout>(R.id.navigation_layout)
        contentLayout =
            this.drawerLayout?.findViewById<LinearLayout>(R.id.content_layout)
        footerLayout = this.drawerLayout?.findViewById<LinearLayout>(R.id.footer_layout)
        setupWindowLayout()
        drawerToggle = ActionBarDrawerToggle(
            this@ACSessionActivity,
            this@ACSessionActivity.drawerLayout, R.string.open, R.string.action_close
        )
        this.drawerLayout?.addDrawerListener(drawerToggle!!)
        drawerToggle?.isDrawerIndicatorEnabled = false
        drawerToggle?.syncState()
    }

    /**
     * The presenter that holds this screen's session.
     */
    fun getSessionManager(): SessionContract.Presenter = sessionPresenter

    /**
     * Tells the screens that show visits that a visit changed; they load it again.
     */
    fun interface ChangeNotifier {
        fun notifyChanged()
    }

    /**
     * Receivers only match if they listen for exactly this action string.
     */
    @JvmField
    protected val changeNotifier = ChangeNotifier {
        BroadcastSender.sendAction(this, "com.draderen.careworkerapp.ACBroadcastConstants.ActionVisitChanged")
    }

    /**
     * The clock-out that offers to try the location again.
     */
    fun getOnlineClockOutController(): ClockOutPresenter2 = permissionsPresenter!!

    /**
     * Like getOnlineClockOutController, the !! throws NullPointerException if this is called
     * before initPresenter sets the presenter or after onDestroy clears it.
     */
    fun getOfflineClockOutController(): ClockOutPresenter = fragmentPresenter!!

    /**
     * Syncs the work sessions queued on this device with the server.
     */
    fun getSyncManager(): WorkSessionSyncer = WorkSessionSyncer(this)

    /**
     * Shows the session's items only while the user is signed in.
     */
    protected open fun shouldShowOptionsMenu(): Boolean = isUserAuthenticated()

    /**
     * Asks the user to sign in again, as the session state does.
     */
    fun promptReauthentication(canceled: Boolean, additionalInfoRes: Int?, renewedFromBiometrics: Boolean) {
        showSessionState(canceled, additionalInfoRes, renewedFromBiometrics)
    }

    protected open fun addSupportMenu(menu: Menu) {
        addMenuItems(menu)
    }

    /**
     * A day was picked on the screen.
     */
    open fun onDateSelected(selectedDate: Date) {
    }

    /**
     * The session's user data was shown again; screens whose menu depends on it override this.
     */
    open fun onSessionRefresh() {
    }

    /**
     * Puts a drop-down arrow after the title; a click on it calls the listener.
     */
    protected fun createTitleDropDown(listener: View.OnClickListener): ACDropDownView {
        // The arrow points down and the view itself takes the click listener.
        val dropDown = ACDropDownView(this)
        dropDown.setDirectionDown(true)
        dropDown.setOnClickListener(listener)
        supportActionBar?.let { actionBar ->
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(
                dropDown,
                ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START or Gravity.CENTER_VERTICAL
                )
            )
        }
        return dropDown
    }

    /**
     * These three aliases each call createTitleDropDown, so every call builds a new view and
     * replaces the action bar's custom view.
     */
    protected fun setupTitleDropDown(listener: View.OnClickListener): ACDropDownView = createTitleDropDown(listener)

    protected fun addToolbarDropDown(listener: View.OnClickListener): ACDropDownView = createTitleDropDown(listener)

    protected fun createDropDownView(listener: View.OnClickListener): ACDropDownView = createTitleDropDown(listener)

    open fun isClockedIn(): Boolean {
        return sessionPresenter.isSessionActive
    }

    override fun onWorkSessionError(workSession: ACWorkSession, error: Throwable) {
        showError(error)
    }

    fun isConnected(): Boolean = connectivity.isConnected()

    /** True while the user's session is authenticated online, not only offline. */
    fun isOnline(): Boolean = sessionPresenter.getUserSettings().isAuthenticated

    fun getSettings(): ACUserSettings = sessionSettings()

    fun isOfflineCapable(): Boolean {
        return connectivity.isConnected()
    }

    override fun showStartTime(time: Date?) {
        // The time argument is not used; the shown date comes from the session settings'
        // last-authenticated value.
        authSummaryLayout.setLastAuthenticatedDate(sessionSettings().lastAuthenticated)
        authSummaryLayout.visibility = View.VISIBLE
    }

    override fun onWorkSessionIncomplete(
        workSession: ACWorkSession,
        error: ACWorkSessionIncompleteException
    ) {
        Dialogs.showDialog(
            this,
            getString(R.string.incomplete),
            getString(R.string.incomplete_service_task),
            getString(R.string.ok)
        ) { d: DialogInterface?, i: Int -> }
    }

    /**
     * Closes the drawer, and does nothing before setupDrawer has run. Back, home and onStop call
     * this to shut an open drawer.
     */
    override fun showLoading() {
        if (drawerLayout != null) {
            drawerLayout!!.closeDrawer(GravityCompat.START)
        }
    }

    override fun showMessage(url: String) {
        ACIntentUtil.openUrl(this, url)
    }

    /**
     * Sends the "start" command to the offline download service; onOfflineToggled sends "cancel"
     * to the same service.
     */
    override fun onDownloadConfirmed() {
        startService(
            Intent(
                this,
                ACOfflineDownloadService::class.java
            ).putExtra(
                ACOfflineDownloadService.COMMAND_EXTRA,
                "start"
            )
        )
    }

    override fun showEndTime(time: Date?) {
        // The time argument is not used; the shown date is the session settings' last-online
        // value.
        offlineSummaryLayout.setLastOnlineDate(sessionSettings().lastOnline)
        offlineSummaryLayout.visibility = View.VISIBLE
    }

    /**
     * The callback receives true for the view-all choice and false for the logout choice. The
     * negative button is tinted with the delete colour.
     */
    override fun startSync(viewWorkSessionsCallback: SubmitCallback) {
        showLoading(false)
        val dialog = DialogFactory.buildAlertDialog(
            this,
            getString(R.string.clock_out),
            getString(R.string.exit_session_clock_out_message),
            getString(R.string.view_all),
            { _, _ -> viewWorkSessionsCallback.onResult(true) },
            getString(R.string.logout),
            { _, _ -> viewWorkSessionsCallback.onResult(false) }
        )
        DialogFactory.setButtonColors(
            dialog,
            listOf(
                DialogInterface.BUTTON_NEGATIVE to ContextCompat.getColor(
                    this,
                    R.color.delete_red
                )
            )
        )
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun launchIntent(intent: Intent) {
        startActivity(intent)
    }

    protected open fun restoreSession() {
        sessionPresenter.resume(false, true)
    }

    /**
     * With offline mode on, the dialog has three choices. Go online reports false and then turns
     * offline mode off, which cancels the download service. Log out reports true, and cancel
     * reports false. With offline mode off, only log out and cancel are offered, and the positive
     * button is tinted red instead of the negative.
     */
    override fun retryBatch(data: PendingUploads, deleteDataCallback: SubmitCallback) {
        showLoading(false)
        val dialog: AlertDialog
        if (userPreferences.isOfflineEnabled) {
            dialog = DialogFactory.buildAlertDialog(
                this,
                getString(R.string.exit_session_incomplete_uploads_title),
                getString(R.string.logout_message_with_pending_data),
                getString(R.string.go_online),
                { _, _ ->
                    deleteDataCallback.onResult(false)
                    // False is reported first, so the caller keeps its data, and only then is
                    // offline mode switched off.
                    onOfflineToggled(false)
                },
                getString(R.string.logout),
                { _, _ -> deleteDataCallback.onResult(true) },
                getString(R.string.cancel),
                { _, _ -> deleteDataCallback.onResult(false) }
            )
            DialogFactory.setButtonColors(
                dialog,
                listOf(
                    DialogInterface.BUTTON_NEGATIVE to ContextCompat.getColor(
                        this,
                        R.color.delete_red
                    )
                )
            )
        } else {
            dialog = DialogFactory.buildAlertDialog(
                this,
                getString(R.string.exit_session_incomplete_uploads_title),
                getString(R.string.logout_message_with_pending_data),
                getString(R.string.logout),
                { _, _ -> deleteDataCallback.onResult(true) },
                getString(R.string.cancel),
                { _, _ -> deleteDataCallback.onResult(false) }
            )
            DialogFactory.setButtonColors(
                dialog,
                listOf(
                    DialogInterface.BUTTON_POSITIVE to ContextCompat.getColor(
                        this,
                        R.color.delete_red
                    )
                )
            )
        }
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * With no draft submissions, the callback gets true at once and no dialog appears. Otherwise
     * the count fills the warning's format string in the default locale; for example, 3 drafts
     * give the text with 3 in place of its placeholder.
     */
    override fun submitBatch(data: PendingUploads, deleteDataCallback: SubmitCallback) {
        showLoading(false)
        //Show just a warning of unsubmitted form drafts on logout
        if (data.submissions.size > 0) {
            val dialog = DialogFactory.buildAlertDialog(
                this,
                getString(R.string.delete_locally_stored_drafts),
                java.lang.String.format(
                    Locale.getDefault(),
                    getString(R.string.you_have_unsubmitted_form_drafts),
                    data.submissions.size
                ),
                getString(R.string.delete_and_logout),
                { _, _ -> deleteDataCallback.onResult(true) },
                getString(R.string.cancel),
                { _, _ -> deleteDataCallback.onResult(false) }
            )
            DialogFactory.setButtonColors(
                dialog,
                listOf(
                    DialogInterface.BUTTON_POSITIVE to ContextCompat.getColor(
                        this,
                        R.color.delete_red
                    )
                )
            )
            dialog.setCancelable(true)
            dialog.show()
        } else {
            deleteDataCallback.onResult(true)
        }
    }

    override fun finishView() {
        offlineSummaryLayout.visibility = View.GONE
    }

    /**
     * Ends the session, clears the cache, and then either opens the SSO logout screen without
     * animation (canceled true) or restarts the session. finishSession re-injects the session
     * members, so sessionPresenter is a different object after this call.
     */
    override fun setBusy(canceled: Boolean) {
        finishSession()
        sessionCache.clear()
        showLoading(false)
        if (canceled) { // log out of the SSO session as well
            val intent = Intent(this, ACLogoutSsoActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            startActivity(intent)
        } else {
            restartSession()
        }
    }

    /**
     * Any failure ends the session before the error is shown.
     */
    override fun onError(e: Throwable) {
        showLoading(false)
        finishSession()
        showError(e)
    }

    override fun hideLoading() {
        if (footerLayout != null) {
            footerLayout!!.visibility = View.GONE
        }
    }

    override fun showWorkSessions(workSessions: List<ACWorkSession>) {
        navigationLayout?.setWorkSessions(workSessions)
    }

    override fun finish2() {
        showLoading(false)
        // The presenter decides what stopping the session means here.
        sessionPresenter.stopSession()
    }

    override fun restartSession() {
        super.restartSession()
    }

    /**
     * Makes the presenter the drawer's listener and clears the session. Then, for an authenticated
     * user only, it requests the required permissions, behind an explanatory dialog when
     * background location is due, asks for exact alarms where they are not allowed, and runs the
     * startup checks. The permission requests complete asynchronously, so runStartupChecks does
     * not wait for their results.
     */
    protected override fun onStartContent() {
        super.onStartContent()
        navigationLayout?.setListener(sessionPresenter)
        sessionPresenter.clearSession()
        if (isUserAuthenticated()) {
            val permissions = PermissionUtils.getRequiredPermissions()
            if (shouldRequestBackgroundLocation()) {

                Dialogs.showResDialog(
                    this,
                    R.string.background_location_permission_dialog_title,
                    R.string.background_location_permission_dialog_desc,
                    R.string.ok
                ) { _, _ ->
                    multiplePermissionsLauncher.launch(permissions)
                }

            } else {
                multiplePermissionsLauncher.launch(permissions)
            }

            // The exact-alarm check runs only on API 33 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                if (!alarmManager.canScheduleExactAlarms()) {
                    exactAlarmLauncher.launch(Manifest.permission.SCHEDULE_EXACT_ALARM)
                }
            }

            runStartupChecks()
        }
    }

    fun isUserAuthenticated(): Boolean {
        val user = sessionPresenter.getUserSettings()
        return user.isAuthenticated
    }

    /**
     * Creates both footer summary views hidden and adds them to the footer when it exists. This
     * must run before the methods that show or hide them. A second call adds another pair, and the
     * fields then point at the new pair. Tapping the auth summary opens renewal with the canceled
     * value captured here.
     */
    override fun setSessionEnabled(canceled: Boolean) {
        offlineSummaryLayout = ACOfflineSummaryLayout(this)
        offlineSummaryLayout.visibility = View.GONE
        offlineSummaryLayout.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        if (footerLayout != null) {
            footerLayout!!.addView(offlineSummaryLayout)
        }
        authSummaryLayout = ACAuthSummaryLayout(this)
        authSummaryLayout.visibility = View.GONE
        if (footerLayout != null) {
            footerLayout!!.addView(authSummaryLayout)
        }
        authSummaryLayout.setListener {
            showSessionState(
                canceled, null, false
            )
        }
    }

    override fun showExitDialog() {
        authSummaryLayout.visibility = View.GONE
    }

    /**
     * Confirms logout: the logout choice calls exitSession with the given flag, and cancel calls
     * stopSession. The positive button is tinted red.
     */
    override fun setRefreshing(canceled: Boolean) {
        val dialog = DialogFactory.buildAlertDialog(
            this,
            getString(R.string.exit_session_confirm_title),
            getString(R.string.exit_session_confirm_message),
            getString(R.string.logout),
            { _, _ ->
                sessionPresenter.exitSession(canceled)
            },
            getString(R.string.cancel),
            { _, _ ->
                sessionPresenter.stopSession()
            }
        )
        DialogFactory.setButtonColors(
            dialog,
            listOf(
                DialogInterface.BUTTON_POSITIVE to ContextCompat.getColor(
                    this,
                    R.color.delete_red
                )
            )
        )
        showManagedDialog(dialog)
    }

    override fun showError(type: String) {
    }

    override fun showText(text: TextResource) {
        // The text resource is resolved against this activity before it is shown.
        displayText(text.resolve(this))
    }

    override fun onSupportActionBarReady(actionBar: ActionBar) {
        super.onSupportActionBarReady(actionBar)
        // The drawer is built only once the action bar exists, because the toggle is tied to it.
        setupDrawer()
    }

    /**
     * The dialog's only button logs out; any exception from logout is shown instead of
     * propagating.
     */
    protected override fun onSessionLoginRequired() {
        Dialogs.showResDialog(
            this, R.string.error, R.string.error_session_login_required, R.string.logout
        ) { dlg, which ->
            try {
                sessionPresenter.logout()
            } catch (e: Exception) {
                showError(e)
            }
        }
    }

    /**
     * Does nothing while a loading or progress dialog is showing, or while the activity is
     * finishing. After a biometric renewal, the stored authenticated flag is cleared first. Both
     * branches then use request code 204, so onActivityResult handles the renewal result the same
     * way whichever screen ran.
     */
    override fun showSessionState(canceled: Boolean, additionalInfoRes: Int?, renewedFromBiometrics: Boolean) {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }
        if (progressDialog != null && progressDialog!!.isDialogShowing) {
            return
        }

        if (!isFinishing) {
            if (renewedFromBiometrics) {
                sessionPresenter.getUserContext().settings.setAuthenticated(
                    this@ACSessionActivity.applicationContext,
                    false
                )
            }

            // With the flag on, renewal runs in MainActivity, started at the RenewSession
            // location; otherwise ACRenewSessionActivity gets the optional text resource and the
            // cancellable flag.
            if (isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("extra_start_location", AuthAction.RenewSession.name)
                startActivityForResult(intent, 204)
            } else {
                val intent = Intent(this, ACRenewSessionActivity::class.java)
                intent.putExtra("ACRenewSessionActivity.CancelTextResId", additionalInfoRes)
                intent.putExtra("ACRenewSessionActivity.IsCancellable", canceled)
                startActivityForResult(intent, 204)
            }
        }
    }

    /**
     * Syncing again after the restored state is applied keeps the toggle in step with the drawer's
     * actual state.
     */
    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (drawerToggle != null) {
            drawerToggle!!.syncState()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (drawerToggle != null) {
            drawerToggle!!.onConfigurationChanged(newConfig)
        }
    }

    override fun onWorkSessionStarted(workSession: ACWorkSession) {
    }

    protected override fun onBroadcastReceived(intent: Intent) {
        super.onBroadcastReceived(intent)
        // Broadcasts without an action stop after the base class has seen them and never reach the
        // presenter.
        if (intent.action == null) return
        sessionPresenter.handleBroadcast(intent)
    }

    override fun showSessionData(
        user: ACUser?,
        permissions: ACUserPermissions,
        userSettings: ACUserSettings,
        userConfig: ACUserConfig,
        workSessions: List<ACWorkSession>
    ) {
        // The drawer gets the action bar and the navigation-item flag along with the session data,
        // then subclasses get onSessionRefresh to update what depends on it.
        navigationLayout?.setData(
            user,
            permissions,
            userSettings,
            userConfig,
            workSessions,
            supportActionBar,
            isNavigationItem()
        )
        onSessionRefresh()
    }

    /**
     * Each action string must match the sender's exactly. Matching broadcasts reach
     * onBroadcastReceived and then sessionPresenter.handleBroadcast.
     */
    protected override fun createBroadcastFilter(): IntentFilter {
        val filter = super.createBroadcastFilter()
        filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged")
        filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionApiAuthChanged")
        filter.addAction("IACJobTaskDataSource.ActionJobTasksOpen")
        filter.addAction("IACScheduleOfferDataSource.ActionScheduleOffersPending")
        filter.addAction("ACUploadQueue.ActionUploadChanged")
        filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged")
        filter.addAction("com.draderen.careworkerapp.ACBroadcastConstants.ActionLogout")
        filter.addAction("ACHttpErrorHandler.ActionApiAuthFailed")
        filter.addAction("ACSessionErrorHandler.ActionSessionLoginAuthFailed")
        filter.addAction("MessageCountWorker.ActionUnreadMessages")
        return filter
    }

    protected override fun onSetupFinished(action: Int) {
        super.onSetupFinished(action)
        // The auth state store is fetched before the presenter reloads the session.
        biometricAuthenticator = AuthStateStore.getInstance(this)
        sessionPresenter.refreshSession()
    }

    @Deprecated("Deprecated in Java")
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes 202 and 203 return before the base call at the end, while every other
        // code, handled or not, still reaches the base implementation.
        when (requestCode) {
            // location settings or play services screens closed
            202, 203 -> {
                runStartupChecks()
                return
            }

            // session renewal result
            204 -> {
                // A cancelled renewal does nothing here; with the flag on, the screen resumes
                // after renewal instead of restarting the session.
                if (resultCode == RESULT_OK) {
                    if (isEnabled(FeatureFlag2.FIX_RENEW_SESSION_NAVIGATION)) {
                        resumeAfterRenew()
                    } else {
                        restartSession()
                    }
                }
            }

            // SSO login result
            205 -> {
                // Success is judged only by a parsed response; otherwise the exception taken from
                // the result, which can be null, goes to showError.
                val response: AuthorizationResponse? =
                    if (data != null) AuthorizationResponse.fromIntent(data) else null
                val ex: AuthorizationException? = AuthorizationException.fromIntent(data)
                if (response != null) {
                    restartSession()
                } else {
                    showError(ex)
                }
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Detaches the helpers and the presenter before the base teardown, then clears the helper
     * references, so the clock-out getters throw from here on.
     */
    public override fun onDestroy() {
        navigationLayout?.resetProfile()
        fragmentPresenter?.run {
            detachView()
        }
        if (permissionsPresenter != null) permissionsPresenter!!.detachView()
        sessionPresenter.detachView()
        offlineSyncPresenter = null
        fragmentPresenter = null
        permissionsPresenter = null
        actionBarStatusController = null
        workSessionPresenter = null
        super.onDestroy()
    }

    override fun openDrawer() {
        if (drawerLayout != null) {
            drawerLayout!!.openDrawer(GravityCompat.START)
        }
    }

    /**
     * An open drawer is closed instead of leaving the screen. An IllegalStateException from the
     * default back handling is shown as an unknown error rather than propagating.
     */
    override fun onBackPressed() {
        try {
            if (initialDrawerOpen) {
                showLoading()
            } else {
                super.onBackPressed()
            }
        } catch (e: IllegalStateException) {
            showErrorMessage(R.string.error_unknown)
            showError(e)
        }
    }

    /**
     * The new setting is stored first. Turning offline on shows the download prompt; turning it
     * off sends "cancel" to the download service.
     */
    override fun onOfflineToggled(offlineEnabled: Boolean) {
        sessionSettings().setOfflineEnabled(offlineEnabled)
        if (offlineEnabled) {
            offlineSyncPresenter?.showDownloadPrompt()
        } else {
            startService(
                Intent(
                    this,
                    ACOfflineDownloadService::class.java
                ).putExtra(
                    ACOfflineDownloadService.COMMAND_EXTRA,
                    "cancel"
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home closes an open drawer, opens the drawer on a navigation item, and otherwise acts as
        // back. It is always reported as consumed.
        if (item.itemId == android.R.id.home) {
            if (initialDrawerOpen) {
                showLoading()
            } else if (isNavigationItem()) {
                openDrawer()
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds every helper from the presenter's current user context, permissions and offline data
     * window, then passes them to attachView with the saved state. The helpers must exist before
     * that call, since the !! on them throws otherwise.
     */
    @Throws(Exception::class)
    protected override fun initPresenter(savedInstanceState: Bundle?) {
        invalidateOptionsMenu()
        super.initPresenter(savedInstanceState)
        // The block only scopes the temporary values used to build the offline download reminder.
        run {
            val user = sessionPresenter.getUserContext()
            val settings = user.settings
            val window = sessionPresenter.getOfflineConfig().dataWindow
            offlineSyncPresenter = OfflineDownloadReminder(this, settings, window, this)
        }
        permissionsPresenter = ClockOutPresenter2(
            this, sessionPresenter.getPermissions(),
            this
        )
        fragmentPresenter = ClockOutPresenter(
            this,
            sessionPresenter.getPermissions(),
            supportFragmentManager,
            this
        )
        actionBarStatusController = ActionBarStatusController(this)
        workSessionPresenter = SessionExitHelper(
            this, this,
            actionBarState, FirebaseTokenHandler(this),
            sessionPresenter.getPermissions(),
            getDeviceSettings()
        )
        sessionPresenter.attachView(
            this, actionBarStatusController!!,
            workSessionPresenter!!,
            savedInstanceState
        )

    }

    public override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, after the base resume.
        restoreSession()
    }

    public override fun onStart() {
        super.onStart()
        sessionPresenter.start()
    }

    public override fun onStop() {
        super.onStop()
        // Closes the drawer whenever the screen stops, so it is closed when the user comes back.
        showLoading()
    }

    /**
     * Each check runs only while the previous ones passed, and the chain stops at the first false.
     * For example, with location on and offline mode on, the location check is true and the
     * offline check is false, so the result is false. onActivityResult calls this again after the
     * location settings or Play services screens close.
     */
    open fun runStartupChecks(): Boolean {
        var success = true
        if (PlayServicesUtil.isAvailable(this)) {
            success = checkGooglePlayServices()
        }
        if (success) {
            success = checkLocationSettings()
        }
        if (success) {
            success = checkOfflineSync()
        }
        return success
    }

    /**
     * A locked-closed drawer cannot be swiped open; this does nothing before the drawer is built.
     */
    fun setDrawerEnabled(enabled: Boolean) {
        drawerLayout?.run {
            setDrawerLockMode(
                if (enabled) {
                    DrawerLayout.LOCK_MODE_UNLOCKED
                } else {
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                }
            )
        }
    }

    override fun showResourceError(errorMessage: TextResource, e: Throwable?) {
        // The resolved message is wrapped in an upload-failure exception for the shared error
        // handling, with the cause kept.
        val exception = ACUploadFailedException(errorMessage.resolve(this), e)
        handleError(exception, false)
    }

    /**
     * The error is shown first, then a dialog whose retry button is the only way retry gets
     * called.
     */
    override fun onWorkSessionErrorWithRetry(
        workSession: ACWorkSession,
        error: Throwable,
        retry: () -> Unit
    ) {
        showError(error)
        Dialogs.showResDialog(
            this,
            R.string.error,
            R.string.clock_in_sync_failed_message,
            R.string.retry
        ) { dialog, which ->
            retry()
        }
    }

    override fun getEmployeeName(id: Int, callback: NameCallback): String? {
        // Each call builds a new CaseloadService from the application services and the API client,
        // and returns its result.
        return CaseloadService(ApplicationServices.getServices(), apiClient()).getEmployeeName(id, callback)
    }

    /**
     * The session members (presenter, location client, work manager) come from the signed-in
     * session's component, before the set-up steps use them.
     */
    override fun registerSessionListener() {
        super.registerSessionListener()
        ApplicationServices.getSessionComponent().inject(this)
    }

    override fun finishSession() {
        super.finishSession()
        // After the base class ends the session, the @Inject fields are filled again from
        // ApplicationServices.sessionComponent. This replaces sessionPresenter,
        // workManager and locationClient.
        ApplicationServices.getSessionComponent().inject(this)
    }

    companion object
}

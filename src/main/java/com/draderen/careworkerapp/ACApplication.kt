/*
 * Sets up the process at startup: builds the dependency graph, restores the saved user's session
 * and request components, then sets up feature flags, cookies, logging, preferences and date and
 * number formats, and registers for process and activity lifecycle events. The companion holds the
 * single instance, so app-wide context and locale work only once onCreate has set it. The app
 * component must be built before the session, request and worker components, which are created
 * from it. Activity callbacks track the current activity. On return to the foreground, the logout
 * path uses it when the offline data window has passed, and going to the background records the
 * last-active time.
 */
package com.draderen.careworkerapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.contracts.AuthContract
import app.contracts.ContractModule
import app.contracts.HasDependencies
import app.contracts.SessionListener
import app.datetime.LocalizedDateFormatter
import app.db2.ACDbHelper
import app.di.SelfDestructHelper
import app.di12.AppComponent
import app.di12.AppComponent2
import app.di12.ViewInjector
import app.di12.WorkerInjector
import app.di13.AppModule
import app.di13.HttpModule
import app.di13.PresenterFactory
import app.di13.ServiceModule2
import app.di13.UserSessionManager
import app.data.UserDataAdapter
import app.dialog.Dialogs
import app.error.HttpTask
import app.host.DependencyHost
import app.net.CookieUtils
import app.services.ApplicationServices
import app.service.inject.AppMonitor
import app.text.util.NumberFormats
import app.upload.UploadDispatcher
import foreground.ForegroundWork
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.controllers.logout.ACLogoutSsoActivity
import com.draderen.careworkerapp.data.queue.ACUploadService
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACCookieStore
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.services.ForegroundWorker
import com.draderen.core.util.DateUtil
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlagContext
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.isEnabled
import device.DebugLogger
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.allowRgb565
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as its own process lifecycle observer, activity lifecycle callback and Coil image loader
 * factory, so all of that setup happens on this one object.
 */
class ACApplication: Application(), LifecycleObserver, HasDependencies, DependencyHost,
    SingletonImageLoader.Factory, Application.ActivityLifecycleCallbacks {

    /**
     * Set by buildAppComponent; the session, request and worker components are all created from
     * it, so it must be built first.
     */
    lateinit var appComponent: AppComponent
    /**
     * Set by initSession; onAppForegrounded reads the user config and version from it.
     */
    lateinit var sessionComponent: ViewInjector
    /**
     * Built on first request by getForegroundWork and replaced by resetForegroundWork.
     */
    private var foregroundWork: WorkerInjector? = null
    lateinit var httpComponent: SessionListener
    private lateinit var deviceSettings: ACDeviceSettings
    /**
     * Passed to UserDataAdapter to find the current user; not assigned anywhere in this class.
     */
    var userSource: ACDbHelper? = null
    override lateinit var dependencies: Map<Class<out Any>, Any>
    /**
     * While null, onAppForegrounded skips the offline data window check entirely.
     */
    var dataWindowChecker: SelfDestructHelper? = null
    /**
     * Set on activity create and resume, and cleared on background and after a forced logout.
     */
    var currentActivity: Activity? = null

    /**
     * allowRgb565 lets Coil decode images without alpha into 16-bit pixels, halving their memory.
     */
    override fun newImageLoader(context: Context): ImageLoader {
        return ImageLoader.Builder(context).allowRgb565(true).build()
    }

    override fun onCreate() {
        super.onCreate()

        // The instance is set first, because AppHolder.context and locale are read by later steps
        // here.
        AppHolder.instance = this
        buildAppComponent().injectApplication(this)

        deviceSettings = ACDeviceSettings(this).apply {
            buildVersion = "2.59.1"
        }

        // The user is read back from the newly built session component and may be null, in which
        // case the flag context gets a null email and id.
        val user = initSession(UserDataAdapter.getCurrentUser(userSource, this))!!.user

        // Flags are targeted by host, region, user and app version, so this must follow the
        // session restore.
        val flagContext = FeatureFlagContext(
            deviceSettings.hostName,
            deviceSettings.region,
            user?.email,
            user?.id,
            "2.59.1",
            2024139
        )

        FeatureFlags.provider.setup(this, flagContext)

        // initSession has already called initAuth, so this call replaces httpComponent with a
        // second new request component.
        initAuth(user)

        setupCookies()
        configureLogging()
        initPreferences()

        DateUtil.initializeLibrary(this)

        UploadDispatcher.initialize(this, ACUploadService::class.java)
        LocalizedDateFormatter.setup(this, AppHolder.locale)
        NumberFormats.setLocale(AppHolder.locale)
        Dialogs.setDefaults(R.string.cancel, R.string.ok, R.string.error)

        // A visit id left by an earlier process is cleared when a new process starts.
        ACUserSettings(this).clearCurrentVisitId()

        // Registers this object for the process-wide ON_START, ON_STOP and ON_DESTROY handlers
        // below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        registerActivityLifecycleCallbacks(this)
    }

    private fun setupCookies() {
        // Cookies are kept in ACCookieStore and, under ACCEPT_ORIGINAL_SERVER, accepted only from
        // the host that served the response.
        CookieUtils.applyPolicy(
            CookieManager(ACCookieStore(this), CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        )
    }

    private fun configureLogging() {
        AppMonitor.initialize(this, true)
        HttpTask.debugLogging = false
        DebugLogger.enabled = false
    }

    override fun foregroundWorks(): List<ForegroundWork> {
        return ApplicationServices.getAppComponent().foregroundWorks()
    }

    /**
     * Creates the worker component on first call and then returns that same one until
     * resetForegroundWork swaps it.
     */
    fun getForegroundWork(): WorkerInjector? {
        if (foregroundWork == null) {
            foregroundWork = ApplicationServices.getAppComponent().createWorkerComponent(
                HttpModule(this)
            )
        }
        return foregroundWork
    }

    fun resetForegroundWork() {
        foregroundWork = ApplicationServices.getAppComponent().createWorkerComponent(HttpModule(this))
    }

    fun buildAppComponent(): AppComponent {
        appComponent = AppComponent2.builder().appModule(AppModule(this))
            .contractModule(ContractModule()).build()
        return appComponent
    }

    /**
     * Each call replaces httpComponent with a new request component made from appComponent.
     */
    fun initAuth(user: ACUser?): SessionListener {
        httpComponent = appComponent.createRequestComponent(AuthContract())
        return httpComponent
    }

    /**
     * Needs buildAppComponent to have run; creates the request component, then the session
     * component for the given user, which may be null.
     */
    fun initSession(user: ACUser?): ViewInjector? {
        initAuth(user)
        sessionComponent = appComponent.createSessionComponent(
            UserSessionManager(user, this),
            ServiceModule2(this),
            AuthContract(),
            PresenterFactory()
        )
        return sessionComponent
    }

    private fun initPreferences() {
        // With readAgain false, defaults are written only once, so values already set are not
        // overwritten.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_offline_modules, false)
    }

    /**
     * currentActivity follows the most recently created or resumed activity; the other callbacks
     * leave it unchanged.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * Runs when the app comes to the foreground. With the security flag on, an inactivity longer
     * than the offline data window wipes local data and logs the user out on the main thread; in
     * every case a foreground worker is then enqueued.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        if (isEnabled(FeatureFlag2.RYMAN_SECURITY)) {
            // Past the offline data window: clear local data, then log the user out.
            dataWindowChecker?.let {
                // The !! throws if the flag is on while the user config has no data window.
                if (it.isInactiveFor(sessionComponent.getUserConfig().offlineConfig.dataWindow!!)) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // Order matters: local data is cleared first, then the session is ended,
                        // then the UI is moved to a logged-out state.
                        it.initiateSelfDestructSequence(sessionComponent.version)
                        ApplicationServices.getSessionComponent().sessionLogout.logout()
                        // SSO users go to ACLogoutSsoActivity, which is started from the
                        // application context and so needs NEW_TASK; other users are logged out
                        // through the current activity if it is one of the three known types, and
                        // otherwise no UI logout happens.
                        if (deviceSettings.ssoCognitoSupport ||
                            deviceSettings.ssoSupport
                        ) {
                            Intent(AppHolder.context.applicationContext, ACLogoutSsoActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                AppHolder.context.startActivity(this)
                            }
                        } else {
                            when (currentActivity) {
                                is ACActivity -> {
                                    (currentActivity as ACActivity).logout()
                                }
                                is MainActivity ->
                                    (currentActivity as MainActivity).logout()
                                is VisitHubActivity ->
                                    (currentActivity as VisitHubActivity).logout()
                            }
                            // Cleared so the old activity is not reused until another one is
                            // created or resumed.
                            currentActivity = null
                        }
                    }
                }
            }
        }
        // REPLACE cancels any pending or running FOREGROUND_WORKER before enqueuing this one, so
        // only one instance runs per return to the foreground.
        OneTimeWorkRequest.Builder(ForegroundWorker::class.java)
            .build().let {
                WorkManager.getInstance(this)
                    .enqueueUniqueWork("FOREGROUND_WORKER", ExistingWorkPolicy.REPLACE, it)
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // With the flag on and a user logged in, stores the last-active time when the app goes to
        // the background.
        if (isEnabled(FeatureFlag2.RYMAN_SECURITY)) {
            val settings = ACUserSettings(this)
            if (settings.isLoggedIn) {
                settings.userLastActive = System.currentTimeMillis()
            }
        }
        currentActivity = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onAppDestroyed() {
        // Clears the saved visit id, as onCreate also does for a new process.
        ACUserSettings(this).clearCurrentVisitId()
    }

    /**
     * Static access for code without a Context; every member reads instance, so using it before
     * onCreate sets the instance throws UninitializedPropertyAccessException.
     */
    companion object AppHolder {
        lateinit var instance: ACApplication

        @JvmStatic
        val context: Context
            get() = instance

        @JvmStatic
        fun getAppContext(): Context = instance

        /**
         * Read from the current configuration on each access, so it follows locale changes; Java
         * callers see it as getAppLocale.
         */
        @JvmStatic
        @get:JvmName("getAppLocale")
        @Suppress("DEPRECATION")
        val locale: Locale
            get() = context.resources.configuration.locale
    }
}

/*
 * Starts a signed-in user's session. It builds credentials, resets the config session, fetches the
 * user config and fills its feature set, then persists the user and config and starts login,
 * analytics and sync work. It then registers a push token and, when enabled, loads Velnonor apps
 * and permissions. Callback APIs are wrapped with suspendCancellableCoroutine so each step
 * finishes before the next begins. Results are not returned: progress, completion and failure are
 * emitted as SessionEvent values on a shared flow.
 */
package session

import app.session.data.VisitDataSource
import com.draderen.careworkerapp.session.SessionEvent
import app.session.data.WorkSessionSyncManager
import app.user.config.UserConfigLoader
import app.user.config.UserFeatureLoader
import app.session.SessionHandler
import app.config.ConfigDataAdapter
import app.data.UserDataAdapter
import app.velnonor.VelnonorApi
import app.auth2.Credentials
import auth.AuthStateStore
import app.res.ids.Strings
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.callbacks.ResponseCallback
import callback.ListCallback
import callback.ResultCallback
import callback.CompletionCallback
import analytics2.NewRelicTracker
import com.draderen.careworkerapp.analytics.pendo.PendoHelper
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorPermissions
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACFeature
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds the services that one session start needs. Each run of fetchConfigAndFeatures writes into
 * the same deviceSettings and userSettings, so a later run overwrites what an earlier one stored.
 */
class SessionStartHelper(
    private val workSessionSyncManager: WorkSessionSyncManager,
    private val workSessionsRepository: VisitDataSource,
    private val notificationAdapter: ResponseCallback,
    private val fetchFeaturesUseCase: UserFeatureLoader,
    private val loginInitializer: SessionHandler,
    private val fetchConfigUseCase: UserConfigLoader,
    private val configDataAdapter:ConfigDataAdapter,
    private val authStateManager: AuthStateStore,
    private val userDataAdapter: UserDataAdapter,
    private val deviceSettings: ACDeviceSettings,
    private val velnonorAdapter: VelnonorApi,
    private val userSettings: ACUserSettings
) {

    /**
     * Has no replay, so states emitted before anyone collects are dropped; collect before calling
     * fetchConfigAndFeatures to see the Progress, Complete or Failure states.
     */
    private val _sessionStates = MutableSharedFlow<SessionEvent>()
    val sessionStates = _sessionStates.asSharedFlow()




    /**
     * Exceptions raised inside the try block become a Failure event. Credential building,
     * resetSession and the deviceSettings writes before the try sit outside it, so an exception
     * there propagates to the caller.
     */
    suspend fun fetchConfigAndFeatures(user:ACUser){
        // With TOKEN_AUTH on, the credentials pair the host with the current access token;
        // otherwise they pair it with the user's public and private keys.
        val creds = if(isEnabled(FeatureFlag2.TOKEN_AUTH)){
            Credentials(
                deviceSettings.hostName,
                authStateManager.getAccessToken()
            )
        }else{
            Credentials(
                deviceSettings.hostName,
                user.publicKey,
                user.privateKey
            )
        }

        configDataAdapter.resetSession(creds)
        deviceSettings.lastEmail = user.email
        deviceSettings.userFullName = user.fullName
        val version = deviceSettings.buildVersion

        try {
            _sessionStates.emit(SessionEvent.Progress(Strings.loading_session))
            // version!! throws when buildVersion is null; that exception is caught below and ends
            // as a Failure event.
            val config = fetchConfigUseCase.fetchUserConfig(version!!)

            // Flags carried in the config take priority, and a separate feature fetch is made only
            // when they are absent. featureSet is cleared first in both branches, so it never
            // keeps entries from an earlier run.
            if(config.userFeatureFlags!=null){
                config.featureSet.clear()
                config.featureSet.addAll(config.userFeatureFlags!!)
            }else{
                val features: List<ACFeature> = fetchFeaturesUseCase.loadFeatures(user)
                config.featureSet.clear()
                config.featureSet.addAll(features)
            }


            val region = config.environment.region
            // Stored before NewRelicTracker.setRegion below, which reads it back from
            // deviceSettings.
            deviceSettings.region = region

            // The user and config are persisted before onLogin, so they are stored even if a later
            // step throws.
            userDataAdapter.persist(user)
            configDataAdapter.persist(config)

            loginInitializer.onLogin(
                user,
                config,
                deviceSettings.hostName,
                region
            )

            PendoHelper.startSession(
                user.id.toInt(),
                deviceSettings.hostName,
                region
            )

            NewRelicTracker.setRegion(deviceSettings.region)

            // An exception from sync or getForms skips every remaining step, including push
            // registration and the Velnonor fetches.
            workSessionSyncManager.sync()


            workSessionsRepository.getForms()


            // Submit the device token for push notifications
            val firebaseToken = fetchFirebaseToken()
            // If fetching the token fails, the exception is thrown before this call and fails the
            // whole start. A failure in registration is swallowed instead.
            registerFirebaseToken(firebaseToken)

            // An empty app list or null permissions leaves the value already stored in
            // userSettings unchanged, so a failed fetch keeps the last known settings.
            if(isEnabled(FeatureFlag2.VELNONOR)){
                val apps =  fetchVelnonorApps()
                if(apps.isNotEmpty()){userSettings.velnonorAppConfig = apps}
                val permissions = fetchVelnonorPermissions()
                if(permissions!=null){userSettings.velnonorAcls = permissions}
            }

            _sessionStates.emit(SessionEvent.Complete(Strings.session_started))
        }catch (ex: Exception){
            // This runs for every failure, including failures raised before onLogin was reached.
            loginInitializer.cancelOfflineDownload()
            _sessionStates.emit(SessionEvent.Failure(ACSessionStartException(ex)))
        }

    }

    private suspend fun fetchVelnonorApps(): List<ACVelnonorApps> = suspendCancellableCoroutine { cont ->
        velnonorAdapter.fetchMainMenuApps(object :ListCallback<ACVelnonorApps>{
            override fun error(ex: Throwable?) {
                // Resumes with an empty list instead of throwing, so a Velnonor failure never fails
                // the session start.
                cont.resume(listOf())
            }

            override fun onSuccess(holder: PagedList<ACVelnonorApps>) {
                // The coroutine resumes with holder.data, the list carried by the PagedList.
                cont.resume(holder.data)
            }
        })
    }

    private suspend fun fetchVelnonorPermissions(): ACVelnonorPermissions? = suspendCancellableCoroutine { cont ->
        velnonorAdapter.fetchPermissions(object :ResultCallback<ACVelnonorPermissions>{
            override fun error(ex: Throwable?) {
                "getAllVelnonorACLS Error fetching velnonor permissions" + ex?.message
                // No permissions on failure, so the session start can go on
                cont.resume(null)
            }
            override fun onResult(holder: ValueHolder<ACVelnonorPermissions>) {
                cont.resume(holder.data)
            }
        })
    }


    /**
     * An unsuccessful task resumes the coroutine with its exception. That exception is caught in
     * fetchConfigAndFeatures and reported as a Failure event.
     */
    private suspend fun fetchFirebaseToken(): String =
        suspendCancellableCoroutine { cont ->
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    cont.resumeWithException(task.exception!!)
                } else {
                    cont.resume(task.result)
                }
            }
        }

    private suspend fun registerFirebaseToken(token: String) {
        // The token is saved before delivery, so it stays stored even when delivery fails.
        configDataAdapter.userSettings.firebaseToken = token

        // Both callbacks resume with Unit, so this suspends only until the adapter answers,
        // whatever the outcome.
        return suspendCancellableCoroutine { cont ->
            notificationAdapter.deliverSuccess(
                token, object : CompletionCallback{
                    override fun onComplete() {
                        cont.resume(Unit)
                    }

                    override fun error(e: Throwable) {
                        // Registration failures do not stop the session start
                        cont.resume(Unit)
                    }
                }
            )
        }
    }
}

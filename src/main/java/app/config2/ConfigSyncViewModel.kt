/*
 * Backs the config sync screen: it shows the app version, server name and a clock status, and lets
 * the user re-sync their configuration. The clock status combines the stored work sessions with
 * connectivity and the user's authentication and offline settings. syncButtonClicked builds
 * credentials and resets the adapter's session. It then fetches, completes and persists the config
 * in a coroutine, reporting progress through syncState.
 */
package app.config2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import auth.AuthStateStore
import app.clock.ClockState
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.core.exceptions.ACDataNotFoundException
import app.config.ConfigDataAdapter
import app.auth2.Credentials
import app.db.SettingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationResult
import app.navigation4.NavigationCommand
import network.ConnectionHelper
import app.user.config2.UserConfigRepository
import app.user.config.UserConfigLoader
import app.user.config.UserFeatureLoader
import worksession.LocalWorkSessionDataSource

class ConfigSyncViewModel(
    private val onNavigationEvent: (NavigationCommand) -> Unit,
    private val deviceSettings: ACDeviceSettings,
    private val connectionHelper: ConnectionHelper,
    private val authStateManager: AuthStateStore,
    private val fetchFeaturesUseCase: UserFeatureLoader,
    private val fetchConfigUseCase: UserConfigLoader,
    private val localWorkSessionDataSource: LocalWorkSessionDataSource,
    private val userConfigurationRepository: UserConfigRepository,
    private val configDataAdapter: ConfigDataAdapter,
    private val userAdapter: SettingRepository<ACUser>
): ViewModel() {
    /**
     * Only the navigation callback is passed per instance, so every other constructor dependency
     * has to come from the factory's implementation.
     */
    interface ViewModelFactory {
        fun create(onNavigationEvent: (NavigationCommand) -> Unit) : ConfigSyncViewModel
    }

    /**
     * Placeholder with empty strings, which the init block below replaces before any caller can
     * read state.
     */
    private val mutableState = MutableStateFlow(ConfigUiData("", "", ClockState .DEFAULT))
    val state = mutableState.asStateFlow()

    private val mutableSyncState = MutableStateFlow<SyncState>(SyncState.Default)
    val syncState = mutableSyncState.asStateFlow()
    init {
        // Runs resolveWorkStatus synchronously during construction, so the session query happens
        // on the thread that creates the view model.
        mutableState.value = ConfigUiData(
            appVersion = deviceSettings.buildVersion,
            serverName = deviceSettings.hostName,
            appBarState = resolveWorkStatus()
        )
    }

    private fun resolveWorkStatus(): ClockState {
        // The data source is prepared before the stored sessions are read
        localWorkSessionDataSource.prepareSessions()
        localWorkSessionDataSource.applyStatusFilter(1)
        val sessions: List<ACWorkSession> = localWorkSessionDataSource.getAll()
        // Any session left after the filter, even a single one, counts as working.
        val isWorking = sessions.isNotEmpty()

        // Being online and authenticated is checked first, and otherwise offline mode decides. For
        // example, offline with offline enabled and one session gives OFFLINE_CLOCKED_IN, while
        // online but unauthenticated with offline disabled gives DEFAULT.
        return when {
            connectionHelper.isOnline && userConfigurationRepository.isAuthenticated -> {
                if (isWorking) ClockState.CLOCKED_IN else ClockState.DEFAULT
            }
            userConfigurationRepository.isOfflineEnabled -> {
                if (isWorking) ClockState.OFFLINE_CLOCKED_IN
                else ClockState.OFFLINE
            }
            else -> ClockState.DEFAULT
        }
    }

    /**
     * TokenAuthCheck is the lazy initializer, so the flag is read once on the first sync and later
     * changes are not seen by this instance.
     */
    private val isTokenAuthEnabled by lazy(TokenAuthCheck)

    fun navigateBack() {
        viewModelScope.launch {
            onNavigationEvent(
                NavigationCommand.NavigateBackOrFinish(
                    result = NavigationResult.SUCCESS,
                    resultKey = "extra_nav_result",
                )
            )
        }
    }

    fun syncButtonClicked() {
        // Syncing is published before the user lookup, so a missing user moves straight to Error
        // without launching any work.
        mutableSyncState.value = SyncState.Syncing
        val user = userAdapter.loadSetting()
        if(user == null) {
            mutableSyncState.value = SyncState.Error(ACDataNotFoundException("User not found"))
            return
        }


        // Token auth signs in with the access token, otherwise with the user's key pair
        val credentials = when(isTokenAuthEnabled) {
            true -> Credentials(
                deviceSettings.hostName,
                authStateManager.getAccessToken(),
            )
            false -> Credentials(
                deviceSettings.hostName,
                user.publicKey,
                user.privateKey,
            )
        }

        // Reset synchronously with the new credentials before the fetch coroutine starts.
        configDataAdapter.resetSession(credentials)

        viewModelScope.launch {
            try {
                val config = fetchConfigUseCase.fetchUserConfig(deviceSettings.buildVersion)

                // Features are only fetched when the config carries no feature flags
                if(config.userFeatureFlags != null)
                    config.featureSet = config.userFeatureFlags
                else
                    config.featureSet = fetchFeaturesUseCase.loadFeatures(user)

                configDataAdapter.persist(config)
                mutableSyncState.value = SyncState.Complete
            }
            catch(e: Throwable) {
                mutableSyncState.value = SyncState.Error(e)
            }
        }
    }

    fun refreshStatus() {
        // Copies the current data so the version and server name are kept and only the clock
        // status is replaced.
        mutableState.value = mutableState.value.copy(appBarState = resolveWorkStatus())
    }
}

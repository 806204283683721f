/*
 * Runs the server-host setup step. setServerName trims the entered host, and for logged-out users
 * fetches the server's public features on the IO dispatcher, then its Keycloak and MFA configs
 * when that flag is on, storing each result in deviceSettings. completeSetup then sets up feature
 * flags for the host, clears the last email when the host changed, and either emits
 * RestartNavigation or navigates to login. hostNameFlow carries the stored host and navigation
 * state, while setupStateFlow tracks progress: Success while a setup runs, Loading when idle,
 * Failure with a message on error.
 */
package app.settings.factories

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import connectivity.ConnectionType
import app.auth3.FeatureProvider
import app.auth3.KeycloakConfigProvider
import app.auth3.KeycloakMfaProvider
import app.auth4.AuthAction
import app.navigation4.NavigationCommand
import app.res.ids.Strings
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlagContext
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.isEnabled
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ServerNameViewModel (
    private val onNavigationEvent: (NavigationCommand) -> Unit,
    private val getKeyCloakMfaConfigUseCase: KeycloakMfaProvider,
    private val getKeycloakConfigUseCase: KeycloakConfigProvider,
    private val getFeaturesUseCase: FeatureProvider, // Loads the server's public features
    private val userSettings: ACUserSettings, // Indicates if user is logged in
    val deviceSettings: ACDeviceSettings,
    private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Evaluated once, on the first isKeycloakEnabled call, and reused by every later setup attempt
     * in this view model.
     */
    private val keycloakEnabled by lazy { isEnabled(FeatureFlag2.KEYCLOAK) }
    /**
     * Placeholder until init replaces it with the stored host.
     */
    private val hostNameState = MutableStateFlow<ServerNameState>(ServerNameState.Loaded("", false))

    val hostNameFlow: StateFlow<ServerNameState> = hostNameState.asStateFlow()

    private val setupState = MutableStateFlow<ServerNameResult>(ServerNameResult.Loading)
    val setupStateFlow: StateFlow<ServerNameResult> = setupState.asStateFlow()

    /**
     * Captured once at init. fetchData later overwrites deviceSettings.hostName, but this keeps
     * the starting host so completeSetup can tell whether it changed.
     */
    private var savedHostName: String? = null

    init {
        updateHostNameOnInit(deviceSettings.hostName)
    }

    private fun updateHostNameOnInit(savedHost: String?) {

        // With no stored host, navigation is disabled in the emitted state.
        val disableNavigation = savedHost.isNullOrEmpty()
        savedHostName = deviceSettings.hostName
        hostNameState.value = ServerNameState.Loaded(deviceSettings.hostName, disableNavigation)
    }

    fun setServerName(applicationContext: Context, serverName: String) {
        // Success marks a setup in progress, so repeated taps are ignored until the state returns
        // to Loading or Failure.
        if (setupStateFlow.value == ServerNameResult.Success) return

        userSettings.connectionType = ConnectionType.ALL
        setupState.value = ServerNameResult.Success

        val normalizedHostName = serverName.trim()

        // Passing true means a stored host never skips setup, so the fetch runs exactly when the
        // user is logged out.
        if (needsServerSetup(true)) {
            viewModelScope.launch {
                fetchData(applicationContext, normalizedHostName)
            }
        } else {
            // Logged-in users skip fetching and go straight back to idle.
            setupState.value = ServerNameResult.Loading
        }
    }

    fun retryWithSavedHost(applicationContext: Context) {
        // An empty stored host does nothing, so the retry never fetches with a blank name.
        if (deviceSettings.hostName.isNotEmpty()) {
            setServerName(applicationContext, deviceSettings.hostName)
        }
    }

    /**
     * Determines if server setup is needed
     * @param forceSetup when true, forces server setup for logged-out users
     *                  even when a host name is already set
     */
    private fun needsServerSetup(forceSetup: Boolean): Boolean {
        // For example, logged out with hostName "" gives true even when forceSetup is false, and
        // logged in always gives false.
        return when {
            // Not logged in, and either no host name set or setup is forced
            !userSettings.isLoggedIn && (deviceSettings.hostName.isEmpty() || forceSetup) -> true

            // For all other cases, no setup needed
            else -> false
        }
    }

    /**
     * hostName is saved only after the features call succeeds, yet before the Keycloak calls. A
     * later failure leaves the new host stored and sets a Failure state.
     */
    private suspend fun fetchData(applicationContext: Context, normalizedHostName: String){
        try {
            withContext(ioDispatcher) {
                // Fetch public features
                val features = getFeaturesUseCase.getFeatures(normalizedHostName)
                deviceSettings.hostName = normalizedHostName
                deviceSettings.setPublicFeatures(features)

                if (isKeycloakEnabled()) {
                    fetchKeycloakConfig(applicationContext, normalizedHostName)
                } else {
                    completeSetup(applicationContext, normalizedHostName)
                }
            }
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Config is fetched and stored before MFA. If the MFA call throws, the new config is already
     * saved and completeSetup is not reached.
     */
    private suspend fun fetchKeycloakConfig(applicationContext: Context, normalizedHostName: String){
        val keycloakConfig = getKeycloakConfigUseCase.getKeycloakConfig(normalizedHostName)
        deviceSettings.keycloakConfig = keycloakConfig

        val keycloakMfaConfig = getKeyCloakMfaConfigUseCase.getKeycloakMfa(normalizedHostName)
        deviceSettings.keycloakMfaConfig = keycloakMfaConfig

        completeSetup(applicationContext, normalizedHostName)
    }

    private fun completeSetup(applicationContext: Context, normalizedHostName: String) {
        // Saved "Example.org" with entered "example.org" counts as the same host, and so does any
        // host when nothing was saved at init.
        val isHostNameSame = normalizedHostName.equals(savedHostName, ignoreCase = true) ||
                savedHostName.isNullOrEmpty()
        // Set up feature flags for the server
        configureServerRepository(applicationContext, normalizedHostName)

        // If the host name is different and non-empty, clear the last email
        if (!isHostNameSame) {
            deviceSettings.lastEmail = null
        }

        // When the login and native biometrics feature is disabled, emit the restart navigation state
        if (!isEnabled(FeatureFlag2.LOGIN_AND_NATIVE_BIOMETRICS)) {
            // emit suspends, so it runs in a new viewModelScope coroutine. The return keeps the
            // login navigation and the Loading reset from running.
            viewModelScope.launch {
                hostNameState.emit(ServerNameState.RestartNavigation)
            }
            return
        }

        // Navigate to login, passing whether the host name is unchanged via bundle
        val navBundle = bundleOf(
            "extra_host_name_is_same" to isHostNameSame
        )

        // popUpTo Server with single-top removes the server screen from the back stack, so login
        // does not stack twice.
        onNavigationEvent(
            NavigationCommand.NavigateToRoute(
                route = AuthAction.Login, // Target route
                args = navBundle, // Arguments bundle
                popUpTo = AuthAction.Server,
                isSingleTop = true
            )
        )

        setupState.value = ServerNameResult.Loading
    }

    private fun handleError(e: Exception) {
        // Only the wrapped cause is checked. An UnknownHostException thrown directly, with no
        // cause, falls through to the generic setup error.
        val cause = e.cause
        val state = if (cause is SSLHandshakeException || cause is UnknownHostException || cause is SSLPeerUnverifiedException) {
            ServerNameResult.Failure(Strings.serverConnectionError, e)
        } else {
            ServerNameResult.Failure(Strings.serverSetupError, e)
        }
        setupState.value = state
    }

    private fun configureServerRepository(applicationContext: Context, serverUrl: String) {
        val region = deviceSettings.region
        // Set up feature flags with the server URL
        val featureFlagContext = FeatureFlagContext(
            host = serverUrl,
            region = region,
            appVersion = "ConfigData.versionName",
            buildNumber = 1
        )

        // The cast throws unless applicationContext is the Application. Inside fetchData, that
        // exception reaches handleError as a setup error.
        FeatureFlags.provider.setup(applicationContext as android.app.Application, featureFlagContext)
    }

    /**
     * Lets the caller supply the navigation callback at creation, while the other dependencies
     * come from elsewhere.
     */
    interface Factory {
        fun create(onNavigationEvent: (NavigationCommand) -> Unit): ServerNameViewModel
    }

    private fun isKeycloakEnabled(): Boolean {
        return keycloakEnabled
    }
}

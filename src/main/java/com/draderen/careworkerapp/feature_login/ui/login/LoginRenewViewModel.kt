/*
 * Runs the sign-in and session-renewal screen. At start it picks one login type from feature flags
 * and stored device settings, then sends each login request to basic auth, native Keycloak, the
 * Keycloak web flow or legacy SSO. Results go out as LoginState values on uiState, as Compose
 * State values and as navigation commands handed to onNavigationEvent. The mutable fields
 * currentUser, password, isLoginInProgress and isSsoLogin carry data from the login step to the
 * later steps: privacy agreement, biometric onboarding and session start. A login must succeed
 * through loginSucceeded before a FetchData event arrives, because fetchData dereferences
 * currentUser. Biometric prompt outcomes come back through onBiometricsEvent.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import analytics.AnalyticsSink
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.activity.result.ActivityResult
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.core.util.PatternsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.factories.KeycloakNativeUseCase
import app.factories.KeycloakWebUseCase
import app.factories.LoginEvent
import app.factories.LoginProgress
import app.factories.LoginState
import app.factories.LoginUseCase
import auth.AuthStateStore
import biometric.BiometricAuthenticator
import biometric.CipherMode
import biometric.auth.BiometricAuthState
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartPrivacyException
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.feature_login.util.BiometricLoginException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.Initializer
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpAuthException
import com.draderen.httpclient.exception.HttpStatusException
import connectivity.ConnectionType
import app.net.CookieUtils
import java.net.CookiePolicy
import app.auth3.KeycloakConfigProvider
import app.auth3.KeycloakMfaProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging2.LoggerProvider
import adapter.MedicationSettingsQuery
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import app.navigation4.NavigationCommand
import network.ConnectionHelper
import app.user.config.ConfigStringLoader
import navigation.NavigationResult
import app.auth4.AuthAction
import session.SessionExitHelper
import session.SessionStartHelper
import app.settings.di.LegacySsoUseCase

/**
 * Takes its collaborators through the constructor; keycloakEnabled only gates the biometric prompt
 * shown at start, and onNavigationEvent receives the navigation commands built here.
 */
class LoginRenewViewModel(
    private val keycloakEnabled: Boolean,
    private val onNavigationEvent: (NavigationCommand) -> Unit,
    private val keyCloakMfaConfigUseCase: KeycloakMfaProvider,
    private val keycloakNativeUseCase: KeycloakNativeUseCase,
    private val keycloakWebUseCase: KeycloakWebUseCase,
    private val keyCloakConfigUseCase: KeycloakConfigProvider,
    private val authStateManager: AuthStateStore,
    private val biometricRepository: BiometricAuthenticator,
    private val sessionStartHelper: SessionStartHelper,
    internal val sessionExitHelper: SessionExitHelper,
    private val connectionHelper: ConnectionHelper,
    private val basicLoginUseCase: LoginUseCase,
    private val privacyUseCase: ConfigStringLoader,
    private val legacySsoUseCase: LegacySsoUseCase,
    private val analyticsHelper: AnalyticsSink,
    private val deviceSettings: ACDeviceSettings,
    internal val userSettings: ACUserSettings,
    private val ntpClient: Initializer,
    private val medicationSettingsDataSource: MedicationSettingsQuery,
) : ViewModel() {

    /**
     * Set to true when the Keycloak web flow or legacy SSO starts. With
     * SSO_LOGIN_PREVENT_MULTI_TAP on, a second start is ignored while it is true. loginSucceeded,
     * setupFailed, onDifferentUserLogin and onActivityResult set it back to false.
     */
    private var isLoginInProgress = false
    /**
     * Written only by loginSucceeded. fetchData reads it with !!, so FetchData must come after a
     * successful login.
     */
    private var currentUser: ACUser? = null
    /**
     * Holds the password from the latest onLoginRequested call, whatever the login type. Biometric
     * onboarding passes it on in a bundle, and encryptPassword stores it.
     */
    private var password: String? = null
    /**
     * Becomes true after a Keycloak token exchange or a legacy SSO completion. While it is true,
     * fetchData and continueLogin skip biometric onboarding and go straight to session start.
     */
    private var isSsoLogin = false

    /**
     * Lazy, so each flag is read once per view model instance and later flag changes are not seen.
     */
    private val isKeycloak: Boolean by lazy { isEnabled(FeatureFlag2.KEYCLOAK) }
    private val isKeycloakNative: Boolean by lazy { isEnabled(FeatureFlag2.KEYCLOAK_NATIVE) }
    private val isSsoEnabled: Boolean by lazy {
        deviceSettings.ssoSupport || deviceSettings.ssoCognitoSupport
    }

    /**
     * Set once in init from availableLoginType and not recomputed afterwards.
     */
    private val loginTypeState = mutableStateOf(LoginType.DEFAULT)
    val loginType: State<LoginType> = loginTypeState

    /**
     * Only handleLoginAuthException emits here, and only for BIOMETRIC_RESET failures. Other
     * failures reach the UI as LoginState.Error.
     */
    private val loginErrors = MutableSharedFlow<Throwable>()
    val errorFlow: SharedFlow<Throwable> = loginErrors.asSharedFlow()

    /**
     * Written both through emit and through direct value assignment. A StateFlow drops a value
     * equal to the current one, so repeating the same state does not notify collectors.
     */
    internal val uiStateMutable = MutableStateFlow<LoginState>(LoginState.Default)
    val uiState: StateFlow<LoginState> = uiStateMutable.asStateFlow()

    private val biometricInProgress = mutableStateOf(false)
    val biometricInProgressFlow: State<Boolean> = biometricInProgress

    /**
     * Starts visible. availableLoginType may hide it based on the stored Keycloak MFA config.
     */
    private val forgotPasswordVisible = mutableStateOf(true)
    val forgotPasswordVisibleFlow: State<Boolean> = forgotPasswordVisible

    private val emailState = mutableStateOf("")
    private val renewingState = mutableStateOf(false)

    /**
     * Filled by fetchPrivacyPolicy, with an empty string when the loader returns null. The
     * ShowPrivacy event passes it on in a bundle.
     */
    private var privacyPolicyContent: String = ""

    /**
     * Debounced in init by 600 ms, so only the last event of a burst is handled. For example,
     * requests at 0 ms and 300 ms lead to one call, for the second request, at about 900 ms. With
     * no replay, an event emitted before the collector subscribes is dropped.
     */
    private val loginEvents = MutableSharedFlow<LoginEvent>()

    private val timeMismatchState = mutableStateOf(false)
    val timeMismatchFlow: State<Boolean> = timeMismatchState

    val currentEmail: String
        get() = emailState.value

    init {
        setEmail(deviceSettings.lastEmail)
        // medicationSettingsDataSource.reset() runs first in this coroutine, so debounced login
        // events are collected only after it returns.
        viewModelScope.launch {
            medicationSettingsDataSource.reset()
            // Start and online-login requests may arrive debounced through this flow
            loginEvents.debounce(600L).collect { handleLoginEvent(it) }
        }
        // Must run before clearBiometricsForKeycloak and the cookie check below, because both read
        // loginTypeState.
        loginTypeState.value = availableLoginType()
        clearBiometricsForKeycloak()
        // Both Keycloak types with REMOVE_SESSION_COOKIE refuse all cookies. Every other case
        // accepts cookies from the original server only.
        if ((loginTypeState.value == LoginType.KEYCLOAK || loginTypeState.value == LoginType.KEYCLOAK_NATIVE) &&
            isEnabled(FeatureFlag2.REMOVE_SESSION_COOKIE)
        ) {
            CookieUtils.setCookiePolicy(CookiePolicy.ACCEPT_NONE)
        } else {
            CookieUtils.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER)
        }
        // Session start progress is handed to EventStateCollector together with this view model.
        viewModelScope.launch {
            sessionStartHelper.sessionStates.collect(EventStateCollector(this@LoginRenewViewModel))
        }
        viewModelScope.launch {
            // Each emission from logoutFlow clears the stored tokens and emits LogInComplete.
            sessionExitHelper.logoutFlow.collect { finishLogout() }
        }
        // With keycloakEnabled false, the biometric state is reset and no prompt appears.
        // Otherwise the prompt is tried only when the repository reports biometrics as available.
        viewModelScope.launch {
            if (!keycloakEnabled) {
                biometricInProgress.value = false
                biometricRepository.reset()
                return@launch
            }
            if (biometricRepository.checkAvailable()) {
                showBiometricPrompt()
            }
        }
    }

    /**
     * A new session starts the app's navigation again (LogInComplete), which then opens the
     * schedule; a renewed one closes the renewal with SUCCESS.
     */
    private fun onSessionStarted(isNewSession: Boolean) {
        analyticsHelper.trackEvent(PageViewEvent.LOGIN.event, emptyMap())
        viewModelScope.launch {
            // Emitting Default first makes the next state a change even if LogInComplete was
            // already the current value, since StateFlow would otherwise drop the repeat.
            uiStateMutable.emit(LoginState.Default)
            if (isNewSession) {
                uiStateMutable.emit(LoginState.LogInComplete)
            } else {
                onNavigationEvent(NavigationCommand.NavigateBackOrFinish(NavigationResult.SUCCESS, "extra_nav_result"))
            }
        }
    }

    private fun setEmail(email: String) {
        emailState.value = email
    }

    /**
     * Shared failure path: it clears the in-progress guard, emits the error, clears stored
     * authentication and reconnects, in that order.
     */
    internal suspend fun setupFailed(e: Exception) {
        isLoginInProgress = false
        handleError(e)
        userSettings.clearAuthentication()
        connectionHelper.reconnect()
    }

    /**
     * Sets the onboarding state and, only when a password is held, navigates to onboarding with it
     * in the bundle. The biometrics setting is switched off without waiting for the launched
     * navigation.
     */
    private fun showBiometricOnboarding() {
        uiStateMutable.value = LoginState.ShowBiometricOnBoarding
        viewModelScope.launch {
            val password = password
            if (password != null) {
                val bundle = Bundle()
                bundle.putSerializable("extra_password", password)
                onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.BiometricOnboarding, bundle))
            }
        }
        deviceSettings.setIsBiometricsSettingEnabled(false)
    }

    /**
     * Does nothing when no biometrics are enrolled. In DECRYPTION mode it also does nothing
     * without a stored pass key. An invalidated key resets the repository and shows the
     * changed-biometrics dialog. Any other failure becomes an Error state.
     */
    private suspend fun showBiometricPrompt(cipherMode: CipherMode = CipherMode.DECRYPTION) {
        if (!biometricRepository.isEnrolled()) return
        val secret = authStateManager.getPassKey()
        // Decryption needs something stored to decrypt
        if (secret.isNullOrEmpty() && cipherMode == CipherMode.DECRYPTION) return
        biometricInProgress.value = true
        try {
            val cryptoObject = biometricRepository.createCryptoObject(cipherMode)
            uiStateMutable.emit(LoginState.ShowBiometricPrompt(cryptoObject, cipherMode))
        } catch (e: KeyPermanentlyInvalidatedException) {
            biometricRepository.reset()
            biometricInProgress.value = false
            uiStateMutable.emit(LoginState.ShowBiometricsChangedDialog)
        } catch (e: Exception) {
            uiStateMutable.emit(LoginState.Error(e))
        }
    }

    /**
     * Fetches the Keycloak config and then the MFA config for the stored host name, saving each in
     * device settings, and only then builds the authorization intent. A failure at any step goes
     * to setupFailed. withSso is passed straight into the intent builder.
     */
    private fun startKeycloakWeb(withSso: Boolean = false) {
        if (isEnabled(FeatureFlag2.SSO_LOGIN_PREVENT_MULTI_TAP) && isLoginInProgress) return
        isLoginInProgress = true
        viewModelScope.launch {
            try {
                val config = keyCloakConfigUseCase.getKeycloakConfig(deviceSettings.hostName)
                deviceSettings.setKeycloakConfig(config)
                val mfaConfig = keyCloakMfaConfigUseCase.getKeycloakMfa(deviceSettings.hostName)
                deviceSettings.setKeycloakMfaConfig(mfaConfig)
                val intent = keycloakWebUseCase.createAuthorizationIntent(withSso)
                uiStateMutable.emit(LoginState.LaunchKeycloak(intent))
            } catch (e: Exception) {
                setupFailed(e)
            }
        }
    }

    /**
     * Shows the logging-in state before building the SSO URI and emitting it as LaunchLegacySso.
     */
    private fun startLegacySso() {
        if (isEnabled(FeatureFlag2.SSO_LOGIN_PREVENT_MULTI_TAP) && isLoginInProgress) return
        isLoginInProgress = true
        viewModelScope.launch {
            uiStateMutable.value = LoginState.LoggingIn(
                messageResId = LoginProgress.LOGGING_IN.messageResId
            )
            val uri = legacySsoUseCase.createLoginUri(false)
            uiStateMutable.emit(LoginState.LaunchLegacySso(uri))
        }
    }

    private fun startLogin(email: String, password: String, type: LoginType) {
        onLoginRequested(email, password, type)
    }

    /**
     * Session start progress is reported through sessionStates. Only a thrown exception is handled
     * here, wrapped in ACSessionStartException.
     */
    private fun startSession(user: ACUser) {
        viewModelScope.launch {
            try {
                sessionStartHelper.fetchConfigAndFeatures(user)
            } catch (e: Exception) {
                setupFailed(ACSessionStartException(e))
            }
        }
    }

    /**
     * Only the KEYCLOAK type resets biometrics. KEYCLOAK_NATIVE, SSO and DEFAULT keep them.
     */
    private fun clearBiometricsForKeycloak() {
        if (loginTypeState.value == LoginType.KEYCLOAK) {
            biometricRepository.reset()
        }
    }

    private fun validateCredentials(email: String, password: String): Boolean {
        uiStateMutable.value = LoginState.Validating(email, password)
        val isEmailSane = isValidEmail(email)
        val isPasswordSane = password.length > 0
        uiStateMutable.value = LoginState.Validating(
            email, password, !isEmailSane, !isPasswordSane
        )
        return isEmailSane && isPasswordSane
    }

    /**
     * Runs after the privacy agreement is accepted. Its branching matches the end of fetchData,
     * and a missing user is reported as a session start failure.
     */
    private suspend fun continueLogin() {
        if (currentUser == null) {
            setupFailed(ACSessionStartException("Error logging in"))
            return
        }
        try {
            if (biometricRepository.hasStoredSecret() && !isSsoLogin) {
                showBiometricOnboarding()
            } else {
                startSession(currentUser!!)
            }
        } catch (e: Exception) {
            setupFailed(ACSessionStartException(e))
        }
    }

    /**
     * Returns without effect when no password is held. Otherwise it stores the encrypted password,
     * calls setEnabled(false), resets the state and closes with SUCCESS.
     */
    internal suspend fun encryptPassword(cryptoObject: BiometricPrompt.CryptoObject) {
        val password = password ?: return
        biometricRepository.storeSecret(cryptoObject, password)
        biometricRepository.setEnabled(false)
        uiStateMutable.emit(LoginState.Default)
        onNavigationEvent(NavigationCommand.NavigateBackOrFinish(NavigationResult.SUCCESS, "extra_nav_result"))
    }

    /**
     * Password expiry is checked only when neither SSO nor Keycloak is enabled. A required but
     * unaccepted privacy agreement is handled before onboarding or session start.
     */
    private fun fetchData() {
        if (!isSsoEnabled && !isKeycloak) {
            if (currentUser!!.isPasswordExpired) {
                uiStateMutable.value = LoginState.ChangePassword
                return
            }
        }
        if (currentUser!!.isPrivacyAgreementRequired && !userSettings.isPrivacyAgreementAccepted) {
            fetchPrivacyPolicy()
        } else {
            viewModelScope.launch {
                if (biometricRepository.hasStoredSecret() && !isSsoLogin) {
                    showBiometricOnboarding()
                } else {
                    startSession(currentUser!!)
                }
            }
        }
    }

    /**
     * A loader failure is reported as ACSessionStartPrivacyException, and the original exception
     * is not kept.
     */
    private fun fetchPrivacyPolicy() {
        viewModelScope.launch {
            try {
                val content = privacyUseCase.loadConfigString()
                privacyPolicyContent = content ?: ""
                uiStateMutable.value = LoginState.Privacy
            } catch (e: Exception) {
                setupFailed(ACSessionStartPrivacyException())
            }
        }
    }

    private fun finishLogout() {
        authStateManager.clearTokens()
        viewModelScope.launch {
            uiStateMutable.emit(LoginState.LogInComplete)
        }
    }

    /**
     * Only a stored MFA config can change the result. For example, with Keycloak and native on, an
     * MFA config whose MFA is off, hybrid off, IDP change off and SSO on, mfaEnabled becomes true
     * and the result is KEYCLOAK instead of KEYCLOAK_NATIVE. Without a stored MFA config, the
     * native flag alone decides.
     */
    private fun availableLoginType(): LoginType {
        var mfaEnabled = false
        if (isKeycloak) {
            val keycloakMfaConfig = deviceSettings.keycloakMfaConfig
            if (keycloakMfaConfig != null) {
                mfaEnabled = keycloakMfaConfig.mfa.mfaEnabled
                // The forgot-password link is hidden only under the IDP-change flag, when the
                // config disables it.
                if (isEnabled(FeatureFlag2.KEYCLOAK_IDP_CHANGE) && !keycloakMfaConfig.isForgotPasswordEnabled) {
                    forgotPasswordVisible.value = false
                }
                // Hybrid login returns KEYCLOAK_SSO straight away when SSO is on and MFA is off.
                // Under the IDP-change flag, SSO must also not be hidden on the login screen.
                if (isEnabled(FeatureFlag2.KEYCLOAK_HYBRID_SSO_LOGIN)) {
                    if (isEnabled(FeatureFlag2.KEYCLOAK_IDP_CHANGE)) {
                        if (keycloakMfaConfig.isSsoEnabled && !keycloakMfaConfig.mfa.mfaEnabled &&
                            !keycloakMfaConfig.isSsoHiddenOnLogin
                        ) {
                            return LoginType.KEYCLOAK_SSO
                        }
                    } else if (keycloakMfaConfig.isSsoEnabled && !keycloakMfaConfig.mfa.mfaEnabled) {
                        return LoginType.KEYCLOAK_SSO
                    }
                } else if (
                    if (isEnabled(FeatureFlag2.KEYCLOAK_IDP_CHANGE)) {
                        keycloakMfaConfig.isSsoEnabled && !keycloakMfaConfig.isSsoHiddenOnLogin
                    } else {
                        keycloakMfaConfig.isSsoEnabled
                    }
                ) {
                    // Without hybrid login, SSO goes through the Keycloak web flow
                    mfaEnabled = true
                }
            }
        }
        // Keycloak takes precedence over the device SSO settings; DEFAULT is used only when
        // neither applies.
        return when {
            isKeycloak -> if (isKeycloakNative && !mfaEnabled) LoginType.KEYCLOAK_NATIVE else LoginType.KEYCLOAK
            isSsoEnabled -> LoginType.SSO
            else -> LoginType.DEFAULT
        }
    }

    internal suspend fun handleError(error: Throwable) {
        uiStateMutable.emit(LoginState.Error(error))
        error.printStackTrace()
    }

    /**
     * There are three outcomes. An HttpAuthException on a biometric login shows the reset dialog.
     * Any failure of a type other than BIOMETRIC_RESET goes through setupFailed. A BIOMETRIC_RESET
     * failure is emitted on errorFlow and the state returns to Default.
     */
    private suspend fun handleLoginAuthException(e: Exception, type: LoginType) {
        if (e is HttpAuthException && type == LoginType.BIOMETRIC) {
            uiStateMutable.emit(LoginState.ShowBiometricResetDialog(e))
            return
        }
        if (type != LoginType.BIOMETRIC_RESET) {
            setupFailed(ACSessionStartException(e))
            return
        }
        loginErrors.emit(e)
        uiStateMutable.emit(LoginState.Default)
    }

    /**
     * Called directly by onLoginEvent, or later by the debounced collector for StartLogin and
     * RenewSession.
     */
    internal fun handleLoginEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.ForgotPassword -> {
                // Ignored unless the Keycloak flag is on.
                if (isKeycloak) {
                    viewModelScope.launch {
                        uiStateMutable.emit(LoginState.Default)
                        onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.ForgotPassword))
                    }
                }
            }
            is LoginEvent.ChangeServer -> {
                onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.Server))
            }
            is LoginEvent.StartLogin -> startLogin(event.email, event.password, event.loginType)
            LoginEvent.FetchData -> fetchData()
            // The session data is in (FetchDataComplete): a sign-in goes on to the app, a renewal
            // closes.
            LoginEvent.LoginComplete -> onSessionStarted(!isRenewing())
            is LoginEvent.RenewSession -> {
                // Renewal always uses the stored last email, whatever email the UI shows, and
                // reconnects before the new login starts.
                userSettings.setConnectionType(ConnectionType.ALL)
                connectionHelper.reconnect()
                onLoginRequested(deviceSettings.lastEmail, event.password, event.loginType)
            }
            is LoginEvent.StartLogout -> {
                // Shows the logging-out progress, then asks the exit helper to end the session
                // with false as its argument.
                userSettings.setConnectionType(ConnectionType.ALL)
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.LoggingOut(LoginProgress.LOGGING_OUT))
                }
                sessionExitHelper.exitSession(false)
            }
            is LoginEvent.DeleteData -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.LoggingOut(LoginProgress.PENDING_DATA))
                }
                // The cleanup flag is set before exitSession, which is called with its default
                // arguments.
                sessionExitHelper.setCleanupDone(true)
                sessionExitHelper.exitSession()
            }
            is LoginEvent.DeleteFormData -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.LoggingOut(LoginProgress.LOGGING_OUT))
                }
                sessionExitHelper.setCleanupDone(true)
                sessionExitHelper.deleteFormData()
            }
            is LoginEvent.CancelLogout -> {
                // Clears the cleanup flag that DeleteData and DeleteFormData set.
                sessionExitHelper.setCleanupDone(false)
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Default)
                }
            }
            is LoginEvent.ShowPrivacy -> {
                val bundle = Bundle()
                bundle.putString("extra_privacy_policy_content", privacyPolicyContent)
                onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.Privacy, bundle))
            }
            is LoginEvent.PrivacyAcknowledge -> {
                viewModelScope.launch {
                    // The choice is stored before acting on it. A refusal fails the session start,
                    // and acceptance continues with the held user.
                    userSettings.setPrivacyAgreementAccepted(event.accept)
                    if (!event.accept) {
                        setupFailed(ACSessionStartPrivacyException())
                    } else {
                        continueLogin()
                    }
                }
            }
            is LoginEvent.RequestTokenExchange -> {
                requestTokenExchange(event.data, event.isRenewing)
            }
            is LoginEvent.DisableOffline -> {
                userSettings.setOfflineEnabled(false)
                sessionExitHelper.resetSession()
            }
            is LoginEvent.UpdateEmail -> {
                // Any change of email stops the biometric state and resets the biometric
                // repository before the new email is saved.
                biometricInProgress.value = false
                biometricRepository.reset()
                setEmail(event.email)
            }
            is LoginEvent.ChangePassword -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Default)
                    if (event.show) {
                        onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.ChangePassword))
                    }
                }
            }
            LoginEvent.StartKeycloak -> {
                if (isKeycloak) {
                    // startKeycloakWeb launches its own coroutine, so this outer launch only
                    // delays the call.
                    viewModelScope.launch { startKeycloakWeb() }
                }
            }
            else -> Unit
        }
    }

    /**
     * The native-or-basic choice comes from the KEYCLOAK_NATIVE flag, not from the type. The type
     * only decides later error handling.
     */
    private fun initiateBasicLogin(
        email: String,
        password: String,
        type: LoginType,
    ) {
        viewModelScope.launch {
            uiStateMutable.value = LoginState.LoggingIn(
                messageResId = LoginProgress.LOGGING_IN.messageResId
            )
            if (isKeycloakNative) {
                loginWithKeycloakNative(email, password, type)
            } else {
                loginWithBasicAuth(email, password, type)
            }
        }
    }

    private fun isValidEmail(sequence: CharSequence): Boolean {
        return if (sequence.isEmpty()) false else PatternsCompat.EMAIL_ADDRESS.matcher(sequence).matches()
    }

    /**
     * Stores the password and opens all connection types before choosing a path. The else branch
     * covers DEFAULT, KEYCLOAK_NATIVE, BIOMETRIC and BIOMETRIC_RESET. It trims the email but not
     * the password, and stops quietly when validation fails.
     */
    private fun onLoginRequested(email: String, password: String, type: LoginType) {
        this.password = password
        userSettings.setConnectionType(ConnectionType.ALL)
        when (type) {
            LoginType.KEYCLOAK -> startKeycloakWeb(false)
            LoginType.KEYCLOAK_SSO -> startKeycloakWeb(true)
            LoginType.SSO -> startLegacySso()
            else -> {
                val validEmail = email.trim()
                if (validateCredentials(validEmail, password)) {
                    initiateBasicLogin(validEmail, password, type)
                }
            }
        }
    }

    /**
     * The single success point for all login paths. It releases the multi-tap guard, keeps the
     * user for fetchData and emits LoggedIn.
     */
    internal suspend fun loginSucceeded(user: ACUser) {
        isLoginInProgress = false
        currentUser = user
        uiStateMutable.emit(LoginState.LoggedIn)
    }

    private suspend fun loginWithBasicAuth(
        email: String,
        password: String,
        type: LoginType,
    ) {
        try {
            val user = basicLoginUseCase.getUser(email, password)
            loginSucceeded(user)
        } catch (e: Exception) {
            handleLoginAuthException(e, type)
        }
    }

    /**
     * A decryption failure resets biometrics, reports the error and then shows the
     * changed-biometrics dialog. decrypted stays null in that case, so no login is attempted.
     */
    internal suspend fun loginWithDecryptedPassword(cryptoObject: BiometricPrompt.CryptoObject) {
        var decrypted: String? = null
        try {
            decrypted = biometricRepository.decryptSecret(cryptoObject)
        } catch (e: Exception) {
            biometricRepository.reset()
            biometricInProgress.value = false
            handleError(BiometricLoginException("Could not decrypt password."))
            uiStateMutable.emit(LoginState.ShowBiometricsChangedDialog)
        }
        if (decrypted != null) {
            onLoginRequested(deviceSettings.lastEmail, decrypted, LoginType.BIOMETRIC)
        }
    }

    /**
     * An HTTP 400 from any step, including the config fetches, shows AccountSetupNeeded. Every
     * other failure follows the type-based rules in handleLoginAuthException.
     */
    private suspend fun loginWithKeycloakNative(
        email: String,
        password: String,
        type: LoginType,
    ) {
        try {
            val config = keyCloakConfigUseCase.getKeycloakConfig(deviceSettings.hostName)
            deviceSettings.setKeycloakConfig(config)
            val mfaConfig = keyCloakMfaConfigUseCase.getKeycloakMfa(deviceSettings.hostName)
            deviceSettings.setKeycloakMfaConfig(mfaConfig)
            val user = keycloakNativeUseCase.getUser(email, password)
            loginSucceeded(user)
        } catch (e: Exception) {
            if (e is HttpStatusException && e.statusCode == java.net.HttpURLConnection.HTTP_BAD_REQUEST) {
                uiStateMutable.emit(LoginState.AccountSetupNeeded)
            } else {
                handleLoginAuthException(e, type)
            }
        }
    }

    /**
     * Clears cookies and the in-progress guard, then emits IsDifferentUser. No user is stored.
     */
    private fun onDifferentUserLogin() {
        CookieUtils.clearCookies()
        isLoginInProgress = false
        viewModelScope.launch {
            uiStateMutable.emit(LoginState.IsDifferentUser)
        }
    }

    /**
     * With checkUser true, a token that belongs to another user stops the flow before any tokens
     * are processed. On success isSsoLogin is set before loginSucceeded, so the following
     * FetchData skips biometric onboarding.
     */
    private fun requestTokenExchange(intent: Intent?, checkUser: Boolean) {
        viewModelScope.launch {
            uiStateMutable.value = LoginState.LoggingIn(
                messageResId = LoginProgress.LOGGING_IN.messageResId
            )
            try {
                val token = keycloakWebUseCase.requestTokenExchange(intent)
                if (checkUser && !keycloakWebUseCase.isSameUser(token)) {
                    onDifferentUserLogin()
                    return@launch
                }
                val user = keycloakWebUseCase.processKeycloakTokens(token)
                isSsoLogin = true
                loginSucceeded(user)
            } catch (e: Exception) {
                setupFailed(ACSessionStartException(e))
            }
        }
    }

    fun setRenewing(value: Boolean) {
        renewingState.value = value
    }

    /**
     * Runs the client on the IO dispatcher. A failure is only logged, and the mismatch state keeps
     * its previous value.
     */
    suspend fun checkTimeMismatch() {
        withContext(Dispatchers.IO) {
            try {
                ntpClient.initialize()
                timeMismatchState.value = ntpClient.isInitialized()
            } catch (e: Exception) {
                LoggerProvider.getLogger().error("LoginRenewViewModel.checkTimeMismatch", e)
            }
        }
    }

    fun isOfflineAuthenticated(): Boolean = userSettings.isOfflineAuthenticated

    fun getUserFullName(): String = deviceSettings.userFullName

    fun isRenewing(): Boolean = renewingState.value

    fun onBiometricsEvent(event: BiometricAuthState) {
        when (event) {
            BiometricAuthState.EnrollmentFinished -> {
                viewModelScope.launch {
                    currentUser?.let { startSession(it) }
                }
            }
            is BiometricAuthState.AuthSucceeded -> {
                viewModelScope.launch {
                    // An AuthSucceeded event without a crypto object is ignored. Otherwise the
                    // cipher mode decides between storing the password and logging in with the
                    // decrypted one.
                    val cryptoObject = event.cryptoObject ?: return@launch
                    if (event.type == CipherMode.ENCRYPTION) {
                        encryptPassword(cryptoObject)
                    } else {
                        loginWithDecryptedPassword(cryptoObject)
                    }
                }
            }
            is BiometricAuthState.AuthFailed -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Error(BiometricLoginException(event.errString)))
                }
            }
            BiometricAuthState.ResetBiometrics -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Default)
                    onNavigationEvent(NavigationCommand.NavigateToRoute(AuthAction.BiometricsReset))
                }
            }
            BiometricAuthState.ResetDialogCancelled -> {
                biometricInProgress.value = false
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Default)
                    biometricRepository.reset()
                    onNavigationEvent(
                        NavigationCommand.NavigateBackOrFinish(NavigationResult.CANCELLED, "extra_nav_result")
                    )
                }
            }
            is BiometricAuthState.ResetCancelled -> {
                viewModelScope.launch {
                    uiStateMutable.emit(LoginState.Default)
                    biometricInProgress.value = false
                    biometricRepository.reset()
                }
            }
            is BiometricAuthState.ResetLogin -> {
                // A biometric reset logs in again with the stored last email and the newly entered
                // password. The BIOMETRIC_RESET type routes failures to errorFlow.
                onLoginRequested(
                    deviceSettings.lastEmail,
                    event.password,
                    LoginType.BIOMETRIC_RESET
                )
            }
            is BiometricAuthState.SelectResetBiometrics -> {
                viewModelScope.launch {
                    // Re-enrollment asks for the prompt in ENCRYPTION mode, so it is shown even
                    // when no pass key is stored yet.
                    showBiometricPrompt(CipherMode.ENCRYPTION)
                }
            }
            BiometricAuthState.SelectUseBiometrics -> {
                viewModelScope.launch {
                    showBiometricPrompt()
                }
            }
            else -> Unit
        }
    }

    fun onDataReceived(intent: Intent?) {
        viewModelScope.launch {
            uiStateMutable.value = LoginState.LoggingIn(
                messageResId = LoginProgress.LOGGING_IN.messageResId
            )
            try {
                val user = legacySsoUseCase.completeSsoLogin(intent)
                if (isRenewing()) {
                    val lastEmail = deviceSettings.lastEmail
                    // A renewal must be completed by the same user who was signed in before
                    if (lastEmail.length > 0 &&
                        !user.email.equals(deviceSettings.lastEmail, ignoreCase = true)
                    ) {
                        onDifferentUserLogin()
                        return@launch
                    }
                }
                isSsoLogin = true
                loginSucceeded(user)
            } catch (e: Exception) {
                setupFailed(ACSessionStartException(e))
            }
        }
    }

    /**
     * Only StartLogin and RenewSession pass through the debounced flow, and only with
     * DEBOUNCE_LOGIN_REQUESTS on. Every other event is handled at once.
     */
    fun onLoginEvent(event: LoginEvent) {
        if ((event is LoginEvent.StartLogin || event is LoginEvent.RenewSession) &&
            isEnabled(FeatureFlag2.DEBOUNCE_LOGIN_REQUESTS)
        ) {
            viewModelScope.launch {
                loginEvents.emit(event)
            }
        } else {
            handleLoginEvent(event)
        }
    }

    /**
     * Releases the multi-tap guard for any result. An OK result goes on as a token exchange, a
     * cancel shows an error, and any other result code leaves the state unchanged.
     */
    fun onActivityResult(result: ActivityResult, checkUser: Boolean = false) {
        isLoginInProgress = false
        if (result.resultCode == Activity.RESULT_OK) {
            onLoginEvent(LoginEvent.RequestTokenExchange(result.data, checkUser))
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            uiStateMutable.update {
                LoginState.Error(Exception("Keycloak Request Cancelled"))
            }
        }
    }

    companion object {}

    /**
     * Builds the view model from the two values given per screen; the factory supplies the other
     * dependencies.
     */
    interface Factory {
        fun createComponent(
            keycloakEnabled: Boolean,
            onNavigationEvent: (NavigationCommand) -> Unit,
        ): LoginRenewViewModel
    }
}

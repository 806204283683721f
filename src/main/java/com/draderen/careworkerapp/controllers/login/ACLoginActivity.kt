/*
 * Runs the login screen, which signs the user in with a username and password, with biometrics, or
 * through single sign-on. SSO goes one of two ways: through ACLoginSsoRouter, whose code comes
 * back in onNewIntent and is passed with the saved verifier to the presenter, or through Keycloak
 * via AppAuth. The Keycloak path fetches the issuer configuration, launches the authorization
 * intent, exchanges the returned code for tokens in onActivityResult, and registers the access
 * token through userAdapter.loginWithCookie. ACLoginPresenter receives input events and calls back
 * view methods such as setBiometricLoginVisible and checkBiometricEnrolment. The call order
 * matters: onCreateActivity builds the router and presenter, onContentViewSet binds the views and
 * the AuthorizationService, and onActivityReady sets visibility before starting the presenter.
 */
package com.draderen.careworkerapp.controllers.login

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import connectivity.ConnectionType
import auth.toErrorMap
import auth.AuthStateStore
import app.dialog.Dialogs
import app.employee.api.AuthService
import app.employee.api.FeatureService
import app.navigation.NavigationStartHelper
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import com.draderen.careworkerapp.views.widgets.button.ACButton
import com.draderen.careworkerapp.views.widgets.text.ACTextView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.KeyboardUtils
import com.draderen.core.util.ToastUtils
import com.draderen.core.util.isEnabled
import logging2.KeycloakErrorLogger
import callback.CompletionCallback
import callbacks.SubmitCallback
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse

/**
 * View half of IACLoginContract; it only renders and forwards input, while login decisions are
 * taken by the presenter it creates in onCreateActivity.
 */
class ACLoginActivity : ACActivity(), IACLoginContract.IACLoginView {
    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginWelcome: LinearLayout
    private lateinit var loginButton: ACButton
    private lateinit var biometricLoginButton: ACButton
    private lateinit var ssoLoginButton: ACButton
    private lateinit var ssoLoginSpacerText: ACTextView
    /**
     * Built with the host name current at creation; it both launches router-based SSO and extracts
     * the returned code from incoming intents.
     */
    private lateinit var router: ACLoginSsoRouter

    private lateinit var presenter: ACLoginPresenter
    /**
     * Verifier returned by router.startSso and handed back with the code in onNewIntent; it is
     * written in onSaveState, so it survives the activity being recreated while the browser is
     * open.
     */
    private var ssoCodeVerifier: String? = null
    /**
     * Read from the creation bundle; when true, checkBiometricEnrolment disables biometrics
     * instead of offering enrolment.
     */
    private var hostNameChanged = false
    /**
     * Set only by submitLogin; loginWithStoredPassword uses it for enrolment, and if it is still
     * null, biometrics are disabled.
     */
    private var password: String? = null
    private lateinit var authStateManager: AuthStateStore
    /**
     * Replaced before each Keycloak request and disposed in onDestroy; the current instance also
     * performs the token exchange.
     */
    private lateinit var authService: AuthorizationService
    /**
     * Created on first access, which is the presenter construction in onCreateActivity.
     */
    private val userAdapter: AuthService by lazy {
        AuthService(ApplicationServices.getServices(), getSessionContext())
    }
    private val featureAdapter: FeatureService by lazy {
        FeatureService(ApplicationServices.getServices(), getSessionContext())
    }
    /**
     * Evaluated once, so the layout chosen in onActivityReady and the SSO route stay consistent
     * for the life of the activity.
     */
    private val isKeycloakEnabled by lazy { isEnabled(FeatureFlag2.KEYCLOAK) }

    private val enrollmentManager: BiometricEnrolmentManager by lazy {
        BiometricEnrolmentManager(this, deviceSettings)
    }

    override fun getLayoutResId() = R.layout.activity_login

    /**
     * Only RESULT_OK is acted on; cancelled or failed results of either request code are passed to
     * super and nothing else happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> when (requestCode) {
                REQUEST_SSO -> this.onLoginSuccess(null, null)
                REQUEST_KEYCLOAK_AUTH -> handleAuthResponse(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        authService.dispose()
    }

    @SuppressLint("MissingSuperCall")
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Returns null for intents without an SSO code, in which case the presenter is not called.
        val ssoCode = router.extractCode(intent)
        if (ssoCode != null) {
            presenter.handleSsoCode(ssoCode, ssoCodeVerifier)
        }
    }

    public override fun onStop() {
        super.onStop()
        // Clears only the visible field when the screen is left; the password property kept for
        // biometric enrolment is untouched.
        passwordEditText.setText("")
    }

    override fun onLoginCancelled() {}

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // A null verifier is stored as null and restored as null.
        outState.putString(EXTRA_SSO_CODE_VERIFIER, ssoCodeVerifier)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        ssoCodeVerifier = savedInstanceState.getString(EXTRA_SSO_CODE_VERIFIER)
    }

    override fun setupActionBar(actionBar: ActionBar) {}

    override fun onCreateActivity(bundle: Bundle?) {
        super.onCreateActivity(bundle)
        userSettings.setConnectionType(this, ConnectionType.ALL)
        // The bundle is null on a first launch, which gives false.
        hostNameChanged = bundle?.getBoolean(EXTRA_HOST_NAME_CHANGED) ?: false
        router = ACLoginSsoRouter(this, deviceSettings.hostName)
        // REQUEST_SSO is the code that onActivityResult maps to onLoginSuccess when the router's
        // flow returns RESULT_OK.
        router.setSsoRenew(false)
        router.setRequestCode(REQUEST_SSO)

        // The flags are passed once, so later changes to host or Keycloak state are not seen by
        // this presenter.
        presenter = ACLoginPresenter(
            this,
            featureAdapter,
            userAdapter,
            enrollmentManager,
            hostNameChanged,
            isKeycloakEnabled,
            deviceSettings,
            _connectionHelper
        )
    }

    override fun onContentViewSet(contentLayoutId: Int) {
        super.onContentViewSet(contentLayoutId)
        // Each time the content view is set, the auth state store is reset to an empty AuthState,
        // which drops any earlier Keycloak state.
        authService = AuthorizationService(this)
        authStateManager = AuthStateStore.getInstance(this)
        authStateManager.updateState(AuthState())
        usernameEditText = findViewById(R.id.input_username)
        passwordEditText = findViewById<EditText>(R.id.input_password)
            .apply {
                setOnEditorActionListener(editorActionListener)
            }
        ssoLoginButton = findViewById(R.id.single_sign_on_button)
        ssoLoginSpacerText = findViewById(R.id.login_or_text)
        loginButton = findViewById<ACButton>(R.id.login_button)
            .apply {
                setOnClickListener { onLoginSubmitClick(it) }
            }
        biometricLoginButton = findViewById<ACButton>(R.id.biometric_login_button)
            .apply {
                setOnClickListener { onBiometricLoginClick(it) }
            }
        loginWelcome = findViewById(R.id.welcome_group)
        findViewById<View>(R.id.server_name_button)
            .setOnClickListener { view -> onServerNameClick(view) }
        findViewById<View>(R.id.single_sign_on_button)
            .setOnClickListener { view -> onSsoLoginClick(view) }

        // Both watchers send the full current username and password pair on every edit, so the
        // presenter re-evaluates last-login state from either field.
        usernameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                presenter.checkLastLogin(editable.toString(), passwordEditText.text.toString())
            }
        })

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable?) {
                presenter.checkLastLogin(usernameEditText.text.toString(), editable.toString())
            }
        })
    }

    override fun onActivityReady() {
        super.onActivityReady()
        val pageViewEvent = PageViewEvent.LOGIN
        analyticsSink.trackEvent(pageViewEvent.event, null)

        // setText fires the username TextWatcher synchronously, so presenter.checkLastLogin runs
        // once here, before presenter.start.
        usernameEditText.setText(deviceSettings.lastEmail)

        // With Keycloak, the credential fields and login button are hidden and the welcome group
        // is shown instead.
        loginWelcome.visibility = if (isKeycloakEnabled) VISIBLE else GONE
        usernameEditText.visibility = if (isKeycloakEnabled) GONE else VISIBLE
        passwordEditText.visibility = if (isKeycloakEnabled) GONE else VISIBLE
        loginButton.visibility = if (isKeycloakEnabled) GONE else VISIBLE

        // Started after the visibility defaults, so the presenter's later calls such as
        // setBiometricLoginVisible take precedence.
        presenter.start()
    }

    override fun setBiometricLoginVisible(isVisible: Boolean) {
        // The login button shows only when biometrics are hidden and Keycloak is off; for example,
        // isVisible=false with Keycloak off gives VISIBLE, and any isVisible=true gives GONE.
        loginButton.visibility = if (!isVisible && !isKeycloakEnabled) VISIBLE else GONE
        biometricLoginButton.visibility = if (isVisible) VISIBLE else GONE
    }

    override fun setSsoLoginVisibility(loginVisible: Boolean, spacerVisible: Boolean, labelResId: Int) {
        ssoLoginButton.visibility = if (loginVisible) VISIBLE else GONE
        ssoLoginSpacerText.visibility = if (spacerVisible) VISIBLE else GONE
        // The label is applied even when the button is hidden.
        ssoLoginButton.setText(labelResId)
    }

    override fun checkBiometricEnrolment(submitCallback: SubmitCallback) {
        // All four conditions must hold; with Keycloak enabled, the enrolment dialog is never
        // offered from here.
        val displayBiometricEnrollmentScreen =
            deviceSettings.getShouldShowBiometricsDialog() &&
                deviceSettings.biometricFeatureEnabled &&
                presenter.isBiometricEnrolled &&
                !isKeycloakEnabled

        // A changed host or email takes precedence over the dialog: biometrics and the stored
        // encrypted password are cleared, the callback gets false, and only then is loading shown.
        if (hostNameChanged || hasEmailChanged()) {
            disableBiometrics(submitCallback)
            setLoading(true)
        } else if (displayBiometricEnrollmentScreen) {
            // Ask the user whether to enable biometric login
            val title = getString(R.string.biometric_enable_title)
            val message = getString(R.string.biometric_message)
            Dialogs.showHtmlDialog(
                this, title, message,
                R.string.confirm,
                DialogInterface.OnClickListener { di, id -> onBiometricEnableConfirmed(submitCallback, di, id) },
                R.string.not_now,
                DialogInterface.OnClickListener { di, id -> onBiometricEnableDeclined(submitCallback, di, id) }
            )
            // Cleared as soon as the dialog is shown, before the user answers, so the prompt is
            // not repeated on the next login.
            deviceSettings.setShouldShowBiometricsDialog(false)
        } else {
            // Continue without offering biometric enrolment
            setLoading(true)
            submitCallback.onResult(false)
        }
    }

    /**
     * Records the failed-biometric analytics event, then shows the fixed biometric error message.
     */
    override fun showBiometricError(errorMessageResId: Int?) {
        val pageViewEvent = PageViewEvent.BiometricLoginEvent.biometricLoginFailed()
        analyticsSink.trackEvent(pageViewEvent.event, null)
        showErrorMessage(R.string.biometric_error_message)
    }

    override fun showBiometricsChangedDialog() {
        val title = getString(R.string.settings_changed_biometrics_title)
        val message = getString(R.string.settings_changed_biometrics_message)
        Dialogs.showDialog(
            this,
            title,
            message,
            getString(R.string.ok),
            DialogInterface.OnClickListener { dialog, which ->
                onDialogDismissed(dialog, which)
            })
    }

    override fun showConnectivityError() {
        ToastUtils.showToastResource(applicationContext, R.string.connectivity_error)
    }

    /**
     * Exchanges the token for a session; success ends in onLoginSuccess(null, null), the same
     * result as a successful router SSO, and failure goes to showError.
     */
    fun registerSsoToken(token: String) {
        userAdapter.loginWithCookie(
            token,
            object : CompletionCallback {
                override fun onComplete() {
                    this@ACLoginActivity.onLoginSuccess(null, null)
                }

                override fun error(e: Throwable?) {
                    this@ACLoginActivity.showError(e)
                }
            }
        )
    }

    private fun onLoginSubmitClick(view: View?) {
        val pageViewEvent = PageViewEvent.BiometricLoginEvent.loginPassword()
        analyticsSink.trackEvent(pageViewEvent.event, pageViewEvent.extra)
        submitLogin()
    }

    /**
     * Hides the keyboard first and keeps the typed password in a property so a later enrolment
     * dialog can use it.
     */
    private fun submitLogin() {
        val username = usernameEditText.text.toString()
        KeyboardUtils.hideKeyboard(this, passwordEditText)
        password = passwordEditText.text.toString()
        performLogin(username, password)
    }

    private fun onBiometricLoginClick(view: View?) {
        val pageViewEvent = PageViewEvent.BiometricLoginEvent.loginBiometric()
        analyticsSink.trackEvent(pageViewEvent.event, pageViewEvent.extra)
        presenter.biometricLoginClicked()
    }

    private fun onServerNameClick(view: View?) {
        openServerNameScreen()
    }

    /**
     * The Keycloak flag picks the route; otherwise the router flow runs with the Cognito setting
     * from the enrolment manager's settings.
     */
    private fun onSsoLoginClick(view: View?) {
        val pageViewEvent = PageViewEvent.BiometricLoginEvent.loginSso()
        analyticsSink.trackEvent(pageViewEvent.event, pageViewEvent.extra)
        if (isKeycloakEnabled) {
            startKeycloakAuth()
        } else {
            prepareSsoRequest(enrollmentManager.settings.ssoCognitoSupport)
        }
    }

    /**
     * GO, DONE, SEARCH and NEXT all submit and consume the action; any other action returns false
     * so the default editor handling runs.
     */
    private fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO ||
            actionId == EditorInfo.IME_ACTION_DONE ||
            actionId == EditorInfo.IME_ACTION_SEARCH ||
            actionId == EditorInfo.IME_ACTION_NEXT
        ) {
            submitLogin()
            return true
        }
        return false
    }

    /**
     * Confirming enrolment reuses the password typed in this session; see loginWithStoredPassword.
     */
    private fun onBiometricEnableConfirmed(submitCallback: SubmitCallback, dialog: DialogInterface, which: Int) {
        val pageViewEvent = PageViewEvent.SettingsEvent.confirmBiometrics(true)
        analyticsSink.trackEvent(pageViewEvent.event, pageViewEvent.extra)
        setLoading(true)
        loginWithStoredPassword(submitCallback)
    }

    private fun onBiometricEnableDeclined(submitCallback: SubmitCallback, dialog: DialogInterface, which: Int) {
        val pageViewEvent = PageViewEvent.SettingsEvent.confirmBiometrics(false)
        analyticsSink.trackEvent(pageViewEvent.event, pageViewEvent.extra)
        setLoading(true)
        disableBiometrics(submitCallback)
    }

    /**
     * Turns off the biometric setting, drops the stored encrypted password and reports false, so
     * the login continues without enrolment.
     */
    private fun disableBiometrics(submitCallback: SubmitCallback) {
        deviceSettings.setIsBiometricsSettingEnabled(false)
        deviceSettings.setEncryptedPassword(null)
        submitCallback.onResult(false)
    }

    private fun onDialogDismissed(dialog: DialogInterface, which: Int) {}

    private fun loginWithStoredPassword(submitCallback: SubmitCallback) {
        // With no password captured in this instance, for example after an SSO login, enrolment
        // cannot proceed, so biometrics are disabled.
        password?.let { presenter.setupBiometricLogin(it, submitCallback) } ?: disableBiometrics(submitCallback)
    }

    fun startKeycloakAuth() {
        val keycloakConfig = deviceSettings.keycloakConfig
        // The issuer is the server URL plus the realm path; for example, a server A and realm R
        // give A/realms/R, and AppAuth reads the discovery document under that issuer.
        val authorizationEndpoint = "${keycloakConfig.authServerUrl}/realms/${keycloakConfig.realm}"
        AuthorizationServiceConfiguration.fetchFromIssuer(
            Uri.parse(authorizationEndpoint)
        ) { serviceConfiguration: AuthorizationServiceConfiguration?, ex: AuthorizationException? ->
            onKeycloakServiceConfig(authorizationEndpoint, keycloakConfig, serviceConfiguration, ex)
        }
    }

    /**
     * Handles the discovery result in three cases: an error, a configuration, or neither being
     * present.
     */
    private fun onKeycloakServiceConfig(
        authorizationEndpoint: String,
        keycloakConfig: KeycloakConfig,
        serviceConfiguration: AuthorizationServiceConfiguration?,
        ex: AuthorizationException?
    ) {
        when {
            ex != null -> {
                showError(ex)
                KeycloakErrorLogger.logFetchFromIssuerError(
                    "LoginActivity",
                    authorizationEndpoint,
                    ex.toErrorMap()
                )
            }

            serviceConfiguration != null -> {
                val redirectUri = Uri.parse("exampleapp://oauthredirect")

                // The state store is seeded with the fetched configuration before launching, so
                // applyAuthorizationResponse later updates this same state.
                authStateManager.updateState(AuthState(serviceConfiguration))

                val authRequestBuilder = AuthorizationRequest.Builder(
                    serviceConfiguration,
                    keycloakConfig.mobileClientId,
                    ResponseTypeValues.CODE,
                    redirectUri
                ).apply {
                    setScope(SCOPE_OPEN_ID)
                    val lastUsername = deviceSettings.lastEmail

                    // The login hint is added only when a last email exists and the remember-me
                    // override flag is on.
                    if (lastUsername.isNotEmpty() &&
                        isEnabled(FeatureFlag2.REMEMBER_ME_OVERRIDE_KEYCLOAK)) {
                        setLoginHint(deviceSettings.lastEmail)
                    }
                }
                val r = authRequestBuilder.build()
                try {
                    // The previous service is disposed and a fresh one is used; that new instance
                    // later performs the token request and is the one disposed in onDestroy.
                    authService.dispose()
                    authService = AuthorizationService(this)
                    val authIntent = authService.getAuthorizationRequestIntent(r)
                    startActivityForResult(authIntent, REQUEST_KEYCLOAK_AUTH)
                } catch (e: Exception) {
                    KeycloakErrorLogger.logAuthorizationIntentError("ACLoginActivity", e)
                    // Every failure is logged; a missing browser is shown with the
                    // browser_not_found message, and other exceptions are shown as they are.
                    if (e is android.content.ActivityNotFoundException) {
                        showError(android.content.ActivityNotFoundException(getString(R.string.browser_not_found)))
                    } else {
                        showError(e)
                    }
                }
            }

            else -> {
                showError(ACSessionStartException("Keycloak Service Config is Null"))
            }
        }
    }

    /**
     * Called only for RESULT_OK; when the intent carries an error instead of a response, the
     * exception is still applied to the state store, but a generic error is shown.
     */
    fun handleAuthResponse(data: Intent?) {
        when {
            data != null -> {
                val response = AuthorizationResponse.fromIntent(data)
                val ex = AuthorizationException.fromIntent(data)

                authStateManager.applyAuthorizationResponse(response, ex)

                response?.let {
                    // Builds the code-for-token request from the response, including the code
                    // verifier AppAuth attached to the original request.
                    val authCode = it.createTokenExchangeRequest()
                    authService.performTokenRequest(authCode) { tokenResponse: TokenResponse?, ex: AuthorizationException? ->
                        onAuthorizationResult(tokenResponse, ex)
                    }
                } ?: run {
                    showError(ACSessionStartException("Keycloak Auth Response is Null"))
                }
            }

            else -> {
                showError(ACSessionStartException("Keycloak Token Intent is Null"))
            }
        }
    }

    /**
     * On success, the token response is applied and saved before its tokens are checked.
     */
    private fun onAuthorizationResult(tokenResponse: TokenResponse?, ex: AuthorizationException?) {
        when {
            ex == null -> {
                authStateManager.applyTokenResponse(tokenResponse, ex)
                authStateManager.saveTokenResponse(tokenResponse)

                // A missing ID token or a missing access token both end in an error: if the access
                // token is null, the inner let yields null and the outer fallback runs; a null
                // response reaches the second fallback.
                tokenResponse?.let {
                    // Both tokens are required; the access token is registered
                    it.idToken?.let { _ ->
                        it.accessToken?.let { jwtToken ->
                            registerSsoToken(jwtToken)
                        }
                    } ?: run {
                        showError(ACSessionStartException("Keycloak Tokens is Null"))
                    }
                } ?: run {
                    showError(ACSessionStartException("Keycloak Tokens is Null"))
                }
            }

            else -> {
                // Logged before being shown, with the exception converted to a map for the logger.
                KeycloakErrorLogger.logPerformTokenRequestError(
                    "ACLoginActivity",
                    ex.toErrorMap()
                )
                showError(ex)
            }
        }
    }

    /**
     * Finishes this activity after starting the server-name screen, so Back does not return to a
     * login bound to the old host.
     */
    private fun openServerNameScreen() {
        val intent = NavigationStartHelper.getDefaultLoginIntent(this)
        startActivity(intent)
        finish()
    }

    /**
     * False when no email was stored yet; for example, stored "a" and typed "b" give true, while
     * stored "" gives false whatever was typed.
     */
    private fun hasEmailChanged(): Boolean {
        return deviceSettings.lastEmail.isNotEmpty() &&
            deviceSettings.lastEmail != usernameEditText.text.toString()
    }

    /**
     * Stores the verifier so onNewIntent can pair it with the returned code.
     */
    fun prepareSsoRequest(isCognitoSSO: Boolean) {
        ssoCodeVerifier = router.startSso(isCognitoSSO)
    }

    /**
     * A property initializer, so it exists before onContentViewSet attaches it to the password
     * field.
     */
    private val editorActionListener = TextView.OnEditorActionListener { v, actionId, event ->
        onEditorAction(v, actionId, event)
    }

    /**
     * The presenter supplies the password; the username comes from the field as currently typed.
     */
    override fun loginWithPassword(password: String) =
        performLogin(usernameEditText.text.toString(), password)

    override fun checkMultiUserLogin(
        email: String?,
        password: String?,
        invoker: IACLoginContract.ILoginMultiUserValidator?
    ) {
        super.checkMultiUserLogin(email, password, invoker)
    }

    /**
     * The two request codes must differ so onActivityResult can tell router SSO from Keycloak; the
     * verifier key is used for both save and restore.
     */
    companion object {

        private const val EXTRA_SSO_CODE_VERIFIER = "ACLoginActivity.extra_sso_code_verifier"
        private const val REQUEST_SSO = 102
        private const val REQUEST_KEYCLOAK_AUTH = 103
        private const val SCOPE_OPEN_ID = "openid"
        private const val EXTRA_HOST_NAME_CHANGED = "ACLoginActivity.extra_host_name_changed"
    }
}

/*
 * Renews an expired session for the user whose email was last stored in device settings, by
 * password, biometrics, a router-driven SSO flow or a Keycloak OpenID Connect flow picked by a
 * feature flag. onInit builds the login presenter and SSO router, onContentViewCreated binds views
 * and click handlers, and password and biometric work goes to the presenter, which answers through
 * the view callbacks below. The Keycloak path runs startKeycloakLogin, onActivityResult,
 * handleKeycloakIntent, fetchUserAndValidate and loginWithToken, ending in completeLogin. The
 * router SSO path instead returns its code through onNewIntent.
 */
package com.draderen.careworkerapp.controllers.login

import app.employee.api.AuthService
import app.employee.api.FeatureService
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import auth.toErrorMap
import auth.AuthStateStore
import callback.CompletionCallback
import callback.ResultCallback
import callbacks.SubmitCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.handlers.ACSessionStartException
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.helpers.data.session.exception.ACSessionStartLoginAuthException
import com.draderen.careworkerapp.views.widgets.button.ACButton
import com.draderen.careworkerapp.views.widgets.text.ACTextView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.KeyboardUtils
import com.draderen.core.util.ToastUtils
import com.draderen.core.util.isEnabled
import app.dialog.DialogFactory
import app.dialog.Dialogs
import logging2.KeycloakErrorLogger
import logging2.LoggerProvider
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenResponse
import connectivity.ConnectionType
import app.data.model.ValueHolder
import app.services.ApplicationServices
import app.net.CookieUtils

class ACRenewSessionActivity : ACSessionActivity(), IACLoginContract.IACLoginView,
    IACLoginContract.ILoginMultiUserValidator {

    /**
     * Chooses what the log-out button does: when true it logs out and finishes, when false it only
     * stops the refreshing state.
     */
    private var cancellable: Boolean = false
    /**
     * Set in onInit and read with !! by updateLogOutButtonText, so onInit must run before
     * onContentViewCreated.
     */
    @StringRes private var cancelTextResId: Int? = null
    lateinit var passwordEditText: EditText

    lateinit var logInButton: Button

    lateinit var logOutButton: Button

    lateinit var ssoLoginButton: ACButton

    lateinit var ssoLoginSpacerText: ACTextView

    lateinit var loginMessage: TextView

    /**
     * Nullable so that callbacks firing before onInit, or after onDestroy detaches it, are skipped
     * through the safe calls.
     */
    private var loginPresenter: ACLoginPresenter? = null
    private var ssoRouter: ACLoginSsoRouter? = null
    private var password: String? = null

    // Track SSO flow code verifier
    private var ssoCodeVerifier: String? = null

    // Keycloak SSO Integration
    private lateinit var authService: AuthorizationService
    private lateinit var authStateManager: AuthStateStore

    /**
     * Read once per activity instance, so a flag change takes effect only when the activity is
     * created again.
     */
    private val isKeycloakEnabled: Boolean by lazy {
        isEnabled(FeatureFlag2.KEYCLOAK)
    }

    lateinit var userNameText: TextView

    lateinit var biometricLoginButton: Button

    /**
     * The presenter and the Keycloak token flow use this same instance, so the token set in
     * fetchUserAndValidate is held by the adapter the presenter also uses.
     */
    private val userAdapter: AuthService by lazy {
        AuthService(ApplicationServices.getServices(), getApiContext())
    }

    private val featureAdapter: FeatureService by lazy {
        FeatureService(ApplicationServices.getServices(), getApiContext())
    }

    private val enrollmentManager: BiometricEnrolmentManager by lazy {
        BiometricEnrolmentManager(this, deviceSettings)
    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.activity_renew_session
    }

    override fun onSessionStarted() {
        // Reopens the session with the context the session manager already holds; the false
        // argument is passed as is.
        getSessionManager().openSession(getSessionManager().getUserContext(), false)
    }

    override fun onActivityReady() {
        super.onActivityReady()
        // With Keycloak on, the password field and password button are hidden and only the SSO
        // button is shown; setSsoLoginVisibility may later change these choices.
        loginMessage.setText(if (isKeycloakEnabled) R.string.login_message else R.string.login_layout_title)
        passwordEditText.visibility = if (isKeycloakEnabled) View.GONE else View.VISIBLE
        logInButton.visibility = if (isKeycloakEnabled) View.GONE else View.VISIBLE
        ssoLoginButton.visibility = if (!isKeycloakEnabled) View.GONE else View.VISIBLE
        ssoLoginSpacerText.visibility = if (isKeycloakEnabled) View.GONE else View.GONE
        userNameText.text = getSessionManager().getCurrentUser().fullName
        loginPresenter?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        loginPresenter?.detachView()
        // Guarded because authService is assigned only in onContentViewCreated, which may not have
        // run if the activity is destroyed early.
        if (::authService.isInitialized) authService.dispose()
    }

    override fun onContentViewCreated(layoutId: Int) {
        super.onContentViewCreated(layoutId)

        // Keycloak login
        authService = AuthorizationService(this.applicationContext)
        authStateManager = AuthStateStore.getInstance(this.applicationContext)

        userNameText = findViewById(R.id.text_logged_in_user_name)
        loginMessage = findViewById(R.id.login_message)

        passwordEditText = findViewById(R.id.input_password)
        // Each edit passes the stored email and the full current text to the presenter; the
        // setText("") in onStop fires this too, with an empty string.
        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (loginPresenter != null) {
                    loginPresenter!!.checkLastLogin(deviceSettings.lastEmail, s.toString())
                }
            }
        })

        logOutButton = findViewById(R.id.logout_button)
        logOutButton.setOnClickListener {
            if (cancellable) {
                logoutAndFinish()
            } else {
                setRefreshing(false)
            }
        }

        logInButton = findViewById(R.id.login_button)
        logInButton.setOnClickListener {
            val event  = PageViewEvent.BiometricLoginEvent.renewLoginPassword()
            analytics.logEvent(event.event, event.extra)
            attemptLogin()
        }

        biometricLoginButton = findViewById(R.id.biometric_login_button)
        biometricLoginButton.setOnClickListener {
            val event  = PageViewEvent.BiometricLoginEvent.renewLoginBiometric()
            analytics.logEvent(event.event, event.extra)
            loginPresenter?.biometricLoginClicked()
        }

        ssoLoginButton = findViewById(R.id.sso_renew_login_button)
        ssoLoginSpacerText = findViewById(R.id.sso_login_or_text)

        // Called before the log-out label is set and before the SSO click handler is attached.
        getSessionManager().startRenewal()

        updateLogOutButtonText()
        findViewById<View>(R.id.sso_renew_login_button).setOnClickListener {
            val event  = PageViewEvent.BiometricLoginEvent.renewLoginSso()
            analytics.logEvent(event.event, event.extra)
            // Keycloak on leads to startKeycloakLogin; otherwise the router flow runs, with the
            // Cognito support flag taken from the enrolment manager's settings.
            if (isKeycloakEnabled) startKeycloakLogin() else startSsoLogin(enrollmentManager.settings.ssoCognitoSupport)
        }
    }


    private fun updateLogOutButtonText() {
        logOutButton.text = getString(cancelTextResId!!)
    }

    override fun checkMultiUserLogin(email: String?, password: String?, validator: IACLoginContract.ILoginMultiUserValidator?) {
        // The validator passed in is ignored and this activity is always used in its place.
        super.checkMultiUserLogin(email, password, this)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        userSettings.setConnectionType(applicationContext, ConnectionType.ALL)
        // The router is built with the stored host name and flagged as a renewal; its request code
        // 102 is the one onActivityResult checks.
        this.ssoRouter = ACLoginSsoRouter(this, deviceSettings.hostName)
        this.ssoRouter!!.setSsoRenew(true)
        this.ssoRouter?.setRequestCode(102)

        // All three values come from the bundle given to onInit; with a null bundle cancellable is
        // false, the cancel text is logout and the title is the renew-session string.
        cancellable =
            savedInstanceState?.getBoolean(EXTRA_CANCELLABLE, false) ?: false
        // If the key is absent the default depends on cancellable: true gives go_offline, false
        // gives logout.
        cancelTextResId = savedInstanceState?.getInt(
            EXTRA_CANCEL_TEXT_ID, if (cancellable) R.string.go_offline else R.string.logout
        ) ?: R.string.logout
        title = savedInstanceState?.getString(
            EXTRA_TITLE,
            getString(R.string.setting_renew_session)
        ) ?: getString(R.string.setting_renew_session)
        // Created here rather than in onContentViewCreated; the false argument is passed
        // unchanged, and the Keycloak flag is passed so the presenter sees the same value as this
        // view.
        loginPresenter = ACLoginPresenter(
            this,
            featureAdapter,
            userAdapter,
            enrollmentManager,
            false,
            isKeycloakEnabled,
            deviceSettings,
            _connectionHelper
        )
    }

    override fun onStop() {
        super.onStop()
        // Clears the typed password whenever the activity leaves the foreground.
        passwordEditText.setText("")
    }

    override fun loginWithPassword(password: String) {
        // Always signs in as the last stored email; only the password comes from the caller.
        login(mDeviceSettings.lastEmail, password)
    }


    override fun showBiometricError(message: Int?) {
        val event  = PageViewEvent.BiometricLoginEvent.biometricLoginFailed()
        // The message argument is not used; the event is logged without extras, the result becomes
        // cancelled, and the activity stays open.
        analytics.logEvent(event.event, null)
        setResult(Activity.RESULT_CANCELED)
        ToastUtils.showLongToast(this.applicationContext, this.getString(R.string.biometric_error_message))
    }

    override fun onLoginCancelled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun showSessionState(show: Boolean, @StringRes message: Int?, logout: Boolean) {
    }

    override fun setupActionBar(actionBar: ActionBar) {

        super.setupActionBar(actionBar)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }

    override fun confirmLoginFlow(continueWithLoginFlow: SubmitCallback) {
        // Always continues the login flow with true; no confirmation is shown on renewal.
        continueWithLoginFlow.onResult(true)
    }

    override fun setBiometricLoginVisible(requiresSetup: Boolean) {
        // Example: requiresSetup false with Keycloak off shows the password button and hides the
        // biometric one; requiresSetup true hides the password button and shows the biometric one.
        logInButton.visibility = if (requiresSetup || isKeycloakEnabled) View.GONE else View.VISIBLE
        if (isKeycloakEnabled) ssoLoginButton.setText(R.string.sign_in)
        biometricLoginButton.visibility = if (requiresSetup) View.VISIBLE else View.GONE
    }


    override fun showBiometricsChangedDialog() {
        Dialogs.showDialog(
            this,
            getString(R.string.settings_changed_biometrics_title),
            getString(R.string.settings_changed_biometrics_message),
            getString(R.string.ok)
        ) { _, _ -> }
    }

    override fun setSsoLoginVisibility(
        isMultiUser: Boolean,
        hasUnconfiguredUsers: Boolean,
        @StringRes ssoButtonResId: Int
    ) {

        loginMessage.setText(if (isKeycloakEnabled) R.string.login_message else R.string.login_layout_title)
        // This replaces the flag-based choice made in onActivityReady: the SSO button shows only
        // for multi-user, even with Keycloak on, and the spacer shows only when some users are
        // unconfigured.
        ssoLoginButton.visibility = if (isMultiUser) View.VISIBLE else View.GONE
        ssoLoginSpacerText.visibility = if (hasUnconfiguredUsers) View.VISIBLE else View.GONE
        if (isKeycloakEnabled) ssoLoginButton.setText(R.string.sign_in) else ssoLoginButton.setText(
            ssoButtonResId
        )

    }

    override fun showNotSameUserDialog() {
        val ad = DialogFactory.buildAlertDialog(
            this,
            getString(R.string.not_same_user),
            getString(R.string.not_same_user_desc),
            getString(R.string.logout),
            { _, _ -> logoutAndFinish() },
            getString(R.string.cancel),
            { _, _ -> setRefreshing(false) })
        // Colours the positive button, the logout action, red.
        DialogFactory.setButtonColors(ad,
            listOf(DialogInterface.BUTTON_POSITIVE to ContextCompat.getColor(this, R.color.delete_red)))
        presentDialog(ad)
    }

    override fun onLoginSuccess(userContext: ACUserContext) {
        setResult(Activity.RESULT_OK)
        // RESULT_OK is also what logoutAndFinish sets, so the caller cannot tell a renewal from a
        // logout by the result code alone.
        finish()
    }

    override fun showConnectivityError() {
        ToastUtils.showToastResource(applicationContext, R.string.connectivity_error)
    }

    private fun attemptLogin() {
        KeyboardUtils.hideKeyboard(this, passwordEditText)
        password = passwordEditText.text.toString()
        // password is assigned on the line above, so the !! cannot fail here.
        login(deviceSettings.lastEmail, password!!)

    }

    private fun logoutAndFinish() {
        getSessionManager().logout()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // The router SSO flow returns here through a new intent; ssoRouter is set in onInit, and a
        // null code means the intent carries no SSO callback and is ignored.
        val code = this.ssoRouter!!.extractCode(intent)

        // Handle SSO callbacks
        if (code != null) {
            // Passes the verifier saved when startSsoLogin began, so the code can be exchanged
            // against the same flow.
            loginPresenter?.handleSsoCode(code, this.ssoCodeVerifier)
        }
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // Saves the verifier so a flow begun before the activity was recreated can still finish in
        // onNewIntent.
        outState.putString(EXTRA_SSO_CODE_VERIFIER, this.ssoCodeVerifier)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        this.ssoCodeVerifier = savedInstanceState.getString(EXTRA_SSO_CODE_VERIFIER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultIntent: Intent?) {
        LoggerProvider.getLogger().d("ACRenewSessionActivity","onActivityResult")
        // 102 is the request code given to the router in onInit; any result other than RESULT_OK
        // for it is ignored.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) completeLogin(null, null)
        } else if (requestCode == KEYCLOAK_SSO_RC) {
            when (resultCode) {
                Activity.RESULT_OK -> handleKeycloakIntent(resultIntent)
                // A user who backs out of the browser is not logged; any other non-OK result is
                // logged as an error.
                Activity.RESULT_CANCELED -> {}
                else -> LoggerProvider.getLogger().logError("ACRenewSessionActivity", ACSessionStartLoginAuthException("Keycloak login cancelled"))
            }
        }
        // The base class gets every result, including the two handled above.
        super.onActivityResult(requestCode, resultCode, resultIntent)
    }

    open fun startSsoLogin(ssoCognitoSupport: Boolean) {
        // Keeps the verifier the router returns; it is saved across recreation and used when the
        // code comes back.
        this.ssoCodeVerifier = ssoRouter!!.startSso(ssoCognitoSupport)
    }

    // On successful login, Keycloak will redirect to our callback uri with an authorization code as a query param.
    // Create an intent that opens the Browser app with this callback URI embedded.
    // Returns on receipt of an authorization code ( handleKeycloakIntent() ).
    open fun startKeycloakLogin() {
        val keycloakConfig = deviceSettings.keycloakConfig
        // Builds the issuer URL from the config: server URL S and realm R give S/realms/R.
        val authUrl = keycloakConfig.authServerUrl.plus("/realms/").plus(keycloakConfig.realm)

        // AppAuth fetches the issuer's discovery document in the background and calls back with
        // either a configuration or an exception.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(authUrl)) { serviceConfiguration, ex ->
            if (ex != null) {
                KeycloakErrorLogger.logFetchFromIssuerError("ACRenewSessionActivity", authUrl, ex.toErrorMap())
                showError(ex)
                return@fetchFromIssuer
            }

            if (serviceConfiguration != null) {
                val callbackUri = Uri.parse("exampleapp://oauthredirect")
                val authStateStore = this.authStateManager
                // The stored auth state is replaced with one based on the new configuration before
                // the request is made, so handleKeycloakIntent applies the response to this state.
                authStateStore.updateState(AuthState(serviceConfiguration))
                val authRequestBuilder = AuthorizationRequest.Builder(
                    serviceConfiguration,
                    keycloakConfig.mobileClientId,
                    "code",
                    callbackUri
                )

                // Only the openid scope is requested, which is what makes the provider issue the
                // ID token that handleKeycloakIntent requires.
                authRequestBuilder.setScope("openid")

                val authRequest = authRequestBuilder.build()
                // The current service is disposed before the field is overwritten, since onDestroy
                // disposes only whichever instance the field holds at that time.
                authService.dispose()
                authService = AuthorizationService(applicationContext)
                try {
                    val authIntent = this.authService.getAuthorizationRequestIntent(authRequest)
                    startActivityForResult(authIntent,
                        KEYCLOAK_SSO_RC
                    )
                } catch (e: Exception) {
                    KeycloakErrorLogger.logAuthorizationIntentError("ACRenewSessionActivity", e)
                    // A missing browser is shown with the browser_not_found text instead of the
                    // system message; other failures are shown unchanged.
                    if (e is ActivityNotFoundException) {
                        val exception = ActivityNotFoundException(getString(R.string.browser_not_found))
                        showError(exception)
                    }else{
                        showError(e)
                    }
                }
            } else {
                showError(ACSessionStartException("Keycloak Service Config is Null"))
            }
        }
    }

    // Receive the authorization code and perform a token request, gaining and tokenResponse
    open fun handleKeycloakIntent(intent: Intent?) {
        intent?.let {
            // Both are read from the same result intent; at most one is usually present, and both
            // go to the auth state before the null checks.
            val authResponse = AuthorizationResponse.fromIntent(it)
            val authException = AuthorizationException.fromIntent(it)
            this.authStateManager.applyAuthorizationResponse(authResponse, authException)

            authResponse?.let { response ->
                this.authService.performTokenRequest(response.createTokenExchangeRequest()) {
                        tokenResponse: TokenResponse?,
                        authorizationException: AuthorizationException? ->
                    if (authorizationException != null) {
                        KeycloakErrorLogger.logPerformTokenRequestError("ACRenewSessionActivity", authorizationException.toErrorMap())
                        showError(authorizationException)
                        return@performTokenRequest
                    }

                    // The exception is known to be null at this point, so this applies only the
                    // token response.
                    this.authStateManager.applyTokenResponse(tokenResponse, authorizationException)
                    this.authStateManager.saveTokenResponse(tokenResponse)

                    val accessToken = tokenResponse?.accessToken
                    val idToken = tokenResponse?.idToken

                    // Both tokens must be present; only the access token is used after this, to
                    // fetch the user.
                    if (idToken != null && accessToken != null) {
                        fetchUserAndValidate(accessToken)
                        return@performTokenRequest
                    }

                    showError(ACSessionStartException("Keycloak Tokens is Null"))
                }
            } ?: showError(ACSessionStartException("Keycloak Auth Response is Null"))
        } ?: showError(ACSessionStartException("Keycloak Token Intent is Null"))
    }

    /**
     * The token is set on the adapter before load so that the user request is made with it.
     */
    private fun fetchUserAndValidate(accessToken: String) {
        // The token is placed on the shared adapter, so later calls through it, including
        // loginWithCookie, use the same adapter state.
        userAdapter.setToken(accessToken)
        userAdapter.load(
            object : ResultCallback<ACUser> {
                override fun onResult(contextHolder: ValueHolder<ACUser>?) {
                    val user = contextHolder?.value
                    val email = user?.email
                    val lastEmail = deviceSettings.lastEmail

                    // Plain, case-sensitive string equality: a differing email clears cookies and
                    // offers a logout, while two null values count as a match and go on to
                    // loginWithToken.
                    if (email != lastEmail) {
                        CookieUtils.clearCookies()
                        showNotSameUserDialog()
                        return
                    }

                    loginWithToken(accessToken)
                }

                override fun error(e: Throwable) {
                    showError(e)
                }
            }
        )
    }

    open fun loginWithToken(token: String) {
        // On success the shared completeLogin finishes the renewal, as in the router SSO branch of
        // onActivityResult.
        userAdapter.loginWithCookie(
            token,
            object : CompletionCallback {
                override fun onComplete() {
                    completeLogin(null, null)
                }

                override fun error(e: Throwable) {
                    showError(e)
                }
            }
        )
    }

    companion object {
        /**
         * Keys read from the bundle in onInit; the cancel text key holds a string resource id.
         */
        const val EXTRA_TITLE: String = "ACRenewSessionActivity.title"
        const val EXTRA_CANCELLABLE: String = "ACRenewSessionActivity.IsCancellable"
        const val EXTRA_CANCEL_TEXT_ID: String = "ACRenewSessionActivity.CancelTextResId"
        private const val EXTRA_SSO_CODE_VERIFIER =
            "ACRenewSessionActivity.extra_sso_code_verifier"
        /**
         * Must differ from the 102 used by the router so onActivityResult can tell the two SSO
         * flows apart.
         */
        private const val KEYCLOAK_SSO_RC = 103
    }

}

/*
 * Builds the Compose login screen and ties it to LoginRenewViewModel. LoginRoute collects the view
 * model's uiState and errorFlow. It turns one-shot states into side effects, such as launching a
 * Keycloak or Custom Tab intent, showing the biometric prompt or raising a dialog, and it sends
 * the user's choices back as LoginEvent or BiometricAuthState values. LoginScreen draws the form
 * for a LoginType and keeps the password only in local Compose state, passing it out inside
 * StartLogin events. SsoLoginButtons and DefaultLoginButtons pick the LoginButton variants from
 * the biometric flag and from whether a password has been typed. While LoginRoute stays in
 * composition, each new intent reaching the activity is forwarded to the view model.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import app.login.dialogs.showResetBiometricsDialog
import app.login.dialogs.showBiometricsChangedDialog
import app.login.dialogs.showTimeDifferenceErrorDialog
import biometrics.UseBiometricsDialog
import biometric.BiometricPromptFactory
import biometric.CipherMode
import biometric.auth.BiometricAuthState
import app.biometric.BiometricPromptContainer
import app.biometric.rememberPromptContainerState
import app.factories.LoginEvent
import app.factories.LoginState
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.core.util.openDateTimeSettings
import com.draderen.core_ui.components.base.LoadingIndicator
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.textPrimarySubTitleBold
import designsystem.R
import app.privacy.PasswordDialog
import app.privacy.PrivacyDialogContent
import app.httperror.ErrorHandlerFactory
import app.timepicker.TextField
import app.timepicker.PasswordField
import intents.startActivitySafely
import keyboard.rememberImeState
import logging2.LoggerProvider
import net.openid.appauth.AuthorizationException
import ui.theme.Background
import ui.theme.CustomButtons
import ui.theme.TextLink
import ui.theme.TextPrimary

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun LoginRoute(
    modifier: Modifier = Modifier,
    viewModel: LoginRenewViewModel,
    onRestartNavigation: () -> Unit,
) {
    // loginType picks which fields, illustration and buttons LoginScreen draws.
    val loginType = viewModel.loginType.value
    val context = LocalContext.current
    // Resources are captured here so the coroutine below can build the prompt info without a
    // composable call.
    val resources = LocalContext.current.resources
    // collectAsState without an initial value means uiState is a StateFlow. The form redraws from
    // it here, and the LaunchedEffect below collects it again to run one side effect per emitted
    // state.
    val loginState by viewModel.uiState.collectAsState()
    val isBiometricsEnabled by viewModel.biometricInProgressFlow
    val showForgotPassword by viewModel.forgotPasswordVisibleFlow

    // The new-intent listener below needs a ComponentActivity, so the composition context is
    // unwrapped with findActivity and then cast.
    val activity = context.findActivity() as ComponentActivity

    // Each flag below is set to true by a uiState event and cleared by its dialog's own callbacks,
    // so a dialog stays up until the user answers it.
    var showBiometricsError by remember { mutableStateOf(false) }
    var showPasswordDialog by remember { mutableStateOf(false) }
    var showPrivacyDialog by remember { mutableStateOf(false) }
    // Drives showTimeDifferenceErrorDialog. It is set from the Error branch when the ID token is
    // rejected and the clock is judged to be wrong.
    var showKeycloakInProgress by remember { mutableStateOf(false) }

    // Resolved here because stringResource can't be called inside the LaunchedEffect coroutine.
    // The text becomes the message of the ActivityNotFoundException that is reported when no
    // browser can open.
    val logInComplete = stringResource(R.string.no_browser_found)
    val isDeviceTimeInvalid by viewModel.timeMismatchFlow

    // Keyed on the view model. While this route is composed, each intent delivered to the
    // activity's onNewIntent goes to onDataReceived, and onDispose unregisters the listener when
    // the route leaves composition.
    DisposableEffect(viewModel) {
        val listener = Consumer<Intent> { intent ->
            viewModel.onDataReceived(intent)
        }
        activity.addOnNewIntentListener(listener)

        onDispose {
            activity.removeOnNewIntentListener(listener)
        }
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(Background),
    ) {
        // With the hybrid flag on, LoginScreens gets the same inputs by position. Otherwise
        // LoginScreen gets the biometric flow as isSsoEnabled and the forgot-password flow as
        // hasPrivacy.
        if (isEnabled(FeatureFlag2.KEYCLOAK_HYBRID_SSO_LOGIN)) {
            LoginScreens(
                viewModel.currentEmail,
                modifier,
                loginType,
                viewModel::onLoginEvent,
                viewModel::onBiometricsEvent,
                loginState,
                isBiometricsEnabled,
                showForgotPassword,
            )
        } else {
            LoginScreen(
                email = viewModel.currentEmail,
                modifier = modifier,
                loginType = loginType,
                onLoginEvent = viewModel::onLoginEvent,
                onBiometricsEvent = viewModel::onBiometricsEvent,
                loginState = loginState,
                isSsoEnabled = isBiometricsEnabled,
                hasPrivacy = showForgotPassword,
            )
        }
    }

    // With SSO_LOGIN_PREVENT_MULTI_TAP on, the whole result goes to onActivityResult. Otherwise
    // RESULT_OK becomes a RequestTokenExchange carrying the returned data, which may be null,
    // RESULT_CANCELED shows a toast, and any other code is ignored.
    val keycloakLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (isEnabled(FeatureFlag2.SSO_LOGIN_PREVENT_MULTI_TAP)) {
            viewModel.onActivityResult(result)
        } else if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            viewModel.onLoginEvent(LoginEvent.RequestTokenExchange(intent))
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context, "Keycloak Request Cancelled", Toast.LENGTH_SHORT).show()
        }
    }
    // Its result callback does nothing, so this launcher handles nothing about how the Custom Tab
    // returns.
    val ssoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ -> }

    val biometricPrompt = rememberPromptContainerState()
    // The cipher mode of the prompt last asked for (ShowBiometricPrompt), reported with its result.
    var promptMode by remember { mutableStateOf(CipherMode.DECRYPTION) }
    // Success is reported with promptMode, the cipher mode recorded when the prompt was shown.
    // Failure passes through the optional error code and message.
    BiometricPromptContainer(
        biometricPrompt,
        { result -> viewModel.onBiometricsEvent(BiometricAuthState.AuthSucceeded(result, promptMode)) },
        { code: Int?, message: String? -> viewModel.onBiometricsEvent(BiometricAuthState.AuthFailed(code, message)) },
    )

    // Confirming clears the flag before sending ResetBiometrics, so the dialog closes even if the
    // view model emits no new state.
    showBiometricsChangedDialog(
        showBiometricsError,
        {
            showBiometricsError = false
            viewModel.onBiometricsEvent(BiometricAuthState.ResetBiometrics)
        },
    )

    // The first callback accepts with ChangePassword(true) and the second declines with
    // ChangePassword(false). Both hide the dialog first.
    PasswordDialog(showPasswordDialog, {
        showPasswordDialog = false
        viewModel.onLoginEvent(LoginEvent.ChangePassword(true))
    }, {
        showPasswordDialog = false
        viewModel.onLoginEvent(LoginEvent.ChangePassword(false))
    })

    // The link only sends ShowPrivacy and leaves the dialog open. Cancel and the trailing confirm
    // lambda close it and report PrivacyAcknowledge false or true.
    PrivacyDialogContent(showPrivacyDialog, onLinkClick = { viewModel.onLoginEvent(LoginEvent.ShowPrivacy) }, onCancel = {
        showPrivacyDialog = false
        viewModel.onLoginEvent(LoginEvent.PrivacyAcknowledge(false))
    }) {
        showPrivacyDialog = false
        viewModel.onLoginEvent(LoginEvent.PrivacyAcknowledge(true))
    }

    // Confirming closes the dialog and opens the system date and time settings so the user can
    // correct the clock.
    showTimeDifferenceErrorDialog(showKeycloakInProgress) {
        showKeycloakInProgress = false
        openDateTimeSettings(context)
    }

    // Keyed on Unit, so it runs once for the route's lifetime rather than on each recomposition.
    // Because uiState is a StateFlow, an equal state emitted twice in a row fires its effect only
    // once, and states replaced quickly may be skipped.
    LaunchedEffect(key1 = Unit) {
        viewModel.uiState.collect { state ->
            when (state) {
                is LoginState.ShowBiometricPrompt -> {
                    val promptInfo = BiometricPromptFactory.createPromptInfoFromResources(resources)
                    // promptMode must be set before show so that the success callback reports the
                    // mode of this prompt.
                    promptMode = state.type
                    biometricPrompt.show(promptInfo, state.cryptoObject)
                }
                is LoginState.LaunchKeycloak -> {
                    keycloakLauncher.launch(state.intent)
                }
                is LoginState.LaunchLegacySso -> {
                    // The Custom Tab uses the light-scheme toolbar and navigation colours, slides
                    // in over a hold on opening, and holds then slides out on closing.
                    val customTabsBuilder = CustomTabsIntent.Builder()
                    val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_toolbar))
                        .setNavigationBarColor(ContextCompat.getColor(context, R.color.custom_tab_navigation_bar))
                        .build()
                    customTabsBuilder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, colorSchemeParams)
                    customTabsBuilder.setStartAnimations(context, R.anim.slide_in, R.anim.hold)
                    customTabsBuilder.setExitAnimations(context, R.anim.hold, R.anim.slide_out)
                    // Any exception from building or launching, including no app to open the tab,
                    // is reported as an ActivityNotFoundException with the no-browser message; the
                    // original exception is not passed on.
                    try {
                        val customTabsIntent = customTabsBuilder.build()
                        customTabsIntent.intent.data = state.uri
                        ssoLauncher.launch(
                            customTabsIntent.intent,
                            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in, R.anim.hold),
                        )
                    } catch (e: Exception) {
                        reportError(context, ActivityNotFoundException(logInComplete))
                    }
                }
                is LoginState.LogInComplete -> {
                    // Navigation is handed back to the caller once login is complete.
                    onRestartNavigation()
                }
                is LoginState.LoggedIn -> {
                    // Signed in: the view model goes on with the session data.
                    viewModel.onLoginEvent(LoginEvent.FetchData)
                }
                is LoginState.FetchDataComplete -> {
                    // Last link of the chain LoggedIn → FetchData → FetchDataComplete →
                    // LoginComplete. Each step runs only when the view model emits the matching
                    // state.
                    viewModel.onLoginEvent(LoginEvent.LoginComplete)
                }
                is LoginState.ShowBiometricsChangedDialog -> {
                    showBiometricsError = true
                }
                is LoginState.ChangePassword -> {
                    showPasswordDialog = true
                }
                is LoginState.Error -> {
                    // A missing-activity error gets the no-browser message. A cause that is not an
                    // AuthorizationException, or one that doesn't have both code 9 and the message
                    // "Invalid ID Token", goes to the generic handler. A null exception has a null
                    // cause, so it is reported as null. Only that exact rejection reaches the
                    // clock branches: without SNTP the time dialog opens at once, and with SNTP
                    // the clock is checked first.
                    val cause = state.exception?.cause
                    if (state.exception is ActivityNotFoundException) {
                        reportError(context, ActivityNotFoundException(logInComplete))
                    } else if (cause !is AuthorizationException) {
                        reportError(context, state.exception)
                    } else if (cause.code != 9 || cause.message != "Invalid ID Token") {
                        reportError(context, state.exception)
                    } else if (!isEnabled(FeatureFlag2.USE_SNTP_SERVER)) {
                        showKeycloakInProgress = true
                    } else {
                        // Resync the clock before deciding how to report the rejected token
                        viewModel.checkTimeMismatch()
                        // isDeviceTimeInvalid is read from the timeMismatchFlow delegate at this
                        // point in the coroutine. If it is true, the settings dialog opens. If
                        // not, a time_sync_failed toast is shown. Both paths log the cause.
                        if (isDeviceTimeInvalid) {
                            showKeycloakInProgress = true
                            LoggerProvider.get().error("LoginScreen.LoginRoute", cause)
                        } else {
                            Toast.makeText(context, R.string.time_sync_failed, Toast.LENGTH_SHORT).show()
                            LoggerProvider.get().error("LoginScreen.LoginRoute", cause)
                        }
                    }
                }
                is LoginState.Privacy -> {
                    showPrivacyDialog = true
                }
                is LoginState.LaunchTenant -> {
                    // Opens the tenant URI in whatever app handles ACTION_VIEW, through
                    // startActivitySafely.
                    val intent = Intent(Intent.ACTION_VIEW, state.uri)
                    startActivitySafely(context, intent)
                }
                else -> Unit
            }
        }
    }

    // A second collector, independent of uiState. Each error goes to the shared
    // ErrorHandlerFactory with the application context, the same way reportError does.
    LaunchedEffect(Unit) {
        viewModel.errorFlow.collect { error ->
            ErrorHandlerFactory.getInstance().handle(
                context.applicationContext,
                error,
            )
        }
    }
}

/**
 * Only the password and scroll state are held here. The email comes from the caller and changes
 * only through UpdateEmail events, while the password stays local and leaves only inside
 * StartLogin. The keyboard controller is a parameter with a default, so a caller can pass its own
 * or null.
 */
@Composable
fun LoginScreen(
    email: String,
    modifier: Modifier = Modifier,
    loginType: LoginType = LoginType.DEFAULT,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    loginState: LoginState = LoginState.Default,
    isSsoEnabled: Boolean = false,
    hasPrivacy: Boolean = true,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
) {
    val focusManager = LocalFocusManager.current
    // The password lives only in this composition and is lost if LoginScreen leaves it. Whether it
    // is blank also decides if the biometric button replaces the password login button.
    var password by remember { mutableStateOf("") }

    val scroll = rememberScrollState()
    val isKeyboardVisible = rememberImeState()

    // Scroll to the bottom when the keyboard opens
    LaunchedEffect(isKeyboardVisible.value) {
        if (isKeyboardVisible.value) {
            // Animating to maxValue over 500 ms brings the lower fields and buttons up to the
            // bottom of the space left by the keyboard.
            scroll.animateScrollTo(scroll.maxValue, tween(500))
        }
    }

    // The indicator is drawn on top of the form, not instead of it, with the message that the
    // state supplies.
    if (loginState is LoginState.LoggingIn) {
        LoadingIndicator(true, stringResource(loginState.messageResId))
    }

    // The first and third callbacks both send ResetCancelled. Only the second sends
    // SelectUseBiometrics.
    UseBiometricsDialog(
        loginState is LoginState.ShowBiometricOnBoarding,
        { onBiometricsEvent(BiometricAuthState.ResetCancelled) },
        { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) },
        { onBiometricsEvent(BiometricAuthState.ResetCancelled) },
    )

    // Shown only while loginState is ShowBiometricResetDialog. The first callback resets
    // biometrics and the second cancels.
    showResetBiometricsDialog(
        loginState is LoginState.ShowBiometricResetDialog,
        { onBiometricsEvent(BiometricAuthState.SelectResetBiometrics) },
        { onBiometricsEvent(BiometricAuthState.ResetDialogCancelled) },
    )

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Background)
            .padding(horizontal = 24.dp)
            .verticalScroll(scroll),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An empty weighted box acts as a flexible spacer. With fill set to false it doesn't have
        // to take its whole share of the height.
        BoxWithConstraints(modifier = modifier.weight(1f, false)) {}

        if (loginType == LoginType.KEYCLOAK) {
            Spacer(modifier = Modifier.height(30.dp))
            loginType.image?.let { image ->
                BoxWithConstraints(modifier = modifier.weight(2f, false)) {
                    // The illustration is drawn only when its box offers more than 170 dp, so on
                    // short screens it is left out rather than squeezed.
                    if (maxHeight > 170.dp) {
                        Image(
                            painter = painterResource(image),
                            contentDescription = "KeyCloak illustration",
                            modifier = Modifier
                                .width(256.dp)
                                .height(256.dp),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        } else {
            BoxWithConstraints(modifier = modifier.weight(1f, false)) {}
        }

        // The email and password fields appear for KEYCLOAK_NATIVE, DEFAULT and SSO, and for no
        // other type. For SSO, the Done key submits as DEFAULT: SSO plus Done sends
        // StartLogin(email, password, DEFAULT).
        if (loginType == LoginType.KEYCLOAK_NATIVE || loginType == LoginType.DEFAULT || loginType == LoginType.SSO) {
            val buttonType = if (loginType == LoginType.SSO) LoginType.DEFAULT else loginType
            Spacer(modifier = Modifier.height(24.dp))

            val emailLabel = stringResource(R.string.login_email_label)
            val emailHint = stringResource(R.string.login_email_hint)
            // Field errors show only while the state is Validating. Any other state clears them.
            val isEmailError = if (loginState is LoginState.Validating) loginState.emailError else false
            TextField(
                modifier = modifier,
                value = email,
                onValueChange = { onLoginEvent(LoginEvent.UpdateEmail(it)) },
                maxLines = 1,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next,
                ),
                keyboardActions = KeyboardActions(
                    onNext = { focusManager.moveFocus(FocusDirection.Next) },
                ),
                placeholderText = emailHint,
                titleLabel = emailLabel,
                errorText = stringResource(R.string.login_email_error),
                isError = isEmailError,
            )

            Spacer(modifier = Modifier.height(12.dp))

            val passwordLabel = stringResource(R.string.login_password_label)
            val passwordHint = stringResource(R.string.login_password_hint)
            val isPasswordError = if (loginState is LoginState.Validating) loginState.passwordError else false
            // Done hides the keyboard and submits, so the keyboard and the login buttons both end
            // in StartLogin.
            PasswordField(
                value = password,
                onValueChange = { password = it },
                placeholder = passwordHint,
                label = passwordLabel,
                errorText = stringResource(R.string.login_password_error),
                isError = isPasswordError,
                onDone = {
                    keyboardController?.hide()
                    onLoginEvent(LoginEvent.StartLogin(email, password, buttonType))
                },
            )
        }

        // The forgot-password link appears only when hasPrivacy is true and the type is none of
        // SSO, DEFAULT or KEYCLOAK. KEYCLOAK_NATIVE, for example, shows it.
        if (hasPrivacy && (loginType != LoginType.SSO && loginType != LoginType.DEFAULT && loginType != LoginType.KEYCLOAK)) {
            ClickableText(
                text = AnnotatedString(stringResource(R.string.forgot_password)),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                style = MaterialTheme.typography.body2.copy(color = TextPrimary),
                onClick = { onLoginEvent(LoginEvent.ForgotPassword) },
            )
        }

        Spacer(modifier = Modifier.height(42.dp))

        // SSO gets its own pair of buttons. Every other type goes through DefaultLoginButtons,
        // which may use the type for its button.
        if (loginType == LoginType.SSO) {
            SsoLoginButtons(isSsoEnabled, password, email, onLoginEvent, onBiometricsEvent)
        } else {
            DefaultLoginButtons(isSsoEnabled, password, email, loginType, onLoginEvent, onBiometricsEvent)
        }

        Spacer(modifier = Modifier.height(40.dp))

        // Shown for every login type, so the user can always go to server selection.
        ClickableText(
            text = AnnotatedString(stringResource(R.string.change_server)),
            style = MaterialTheme.typography.body2.copy(color = TextLink),
            onClick = { onLoginEvent(LoginEvent.ChangeServer) },
        )
    }

    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * The top button is biometric when biometrics are on and the password is blank; otherwise it
 * starts a DEFAULT login, so typing one non-blank character switches it. The SSO button always
 * follows the info text, and the two branches differ only in spacing, 26 dp against 24 dp.
 */
@Composable
fun SsoLoginButtons(
    isBiometricsEnabled: Boolean,
    password: String,
    email: String,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit
) {
    if (isBiometricsEnabled && password.isBlank()) {
        LoginButton(onEvent = { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) }, type = LoginType.BIOMETRIC)
    } else {
        LoginButton(onEvent = { onLoginEvent(LoginEvent.StartLogin(email, password, LoginType.DEFAULT)) }, type = LoginType.DEFAULT)
    }

    Spacer(Modifier.height(20.dp))

    textPrimarySubTitleBold(
        text = stringResource(id = R.string.sso_login_info)
    )

    if (isBiometricsEnabled) {
        Spacer(modifier = Modifier.height(26.dp))
        LoginButton(onEvent = { onLoginEvent(LoginEvent.StartLogin(email, password, LoginType.SSO)) }, type = LoginType.SSO)
    } else {
        Spacer(modifier = Modifier.height(24.dp))
        LoginButton(onEvent = { onLoginEvent(LoginEvent.StartLogin(email, password, LoginType.SSO)) }, type = LoginType.SSO)
    }
}

/**
 * With biometrics on, there is one button: biometric while the password is blank, then a DEFAULT
 * login, even for KEYCLOAK_NATIVE. With biometrics off, the button uses the screen's loginType.
 * KEYCLOAK, for example, sends a KEYCLOAK StartLogin with the caller's email and the still-empty
 * password, since no fields are drawn for it.
 */
@Composable
fun DefaultLoginButtons(
    isBiometricsEnabled: Boolean,
    password: String,
    email: String,
    loginType: LoginType,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit
) {
    if (isBiometricsEnabled) {
        Spacer(modifier = Modifier.height(26.dp))
        if (password.isBlank()) {
            LoginButton(onEvent = { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) }, type = LoginType.BIOMETRIC)
        } else {
            LoginButton(onEvent = { onLoginEvent(LoginEvent.StartLogin(email, password, LoginType.DEFAULT)) }, type = LoginType.DEFAULT)
        }
    } else {
        Spacer(modifier = Modifier.height(24.dp))
        LoginButton(onEvent = { onLoginEvent(LoginEvent.StartLogin(email, password, loginType)) }, type = loginType)
    }
}

/**
 * The label and icon come from the LoginType. Loading is fixed at false and enabled at true, so
 * the button never shows progress or disables itself.
 */
@Composable
fun LoginButton(onEvent: () -> Unit, type: LoginType) {
    buttonProgressLeft(
        onClick = onEvent,
        style = CustomButtons.localCustomButton.current.default,
        text = stringResource(type.label),
        isLoading = false,
        isEnabled = true,
        icon = type.icon,
    )
}

/**
 * Returns null when the chain ends in a context that is neither an Activity nor a ContextWrapper.
 */
fun Context.findActivity(): Activity? {
    if (this is Activity) return this
    // Walk down the wrapper chain until an activity is found
    return if (this is ContextWrapper) baseContext.findActivity() else null
}

/**
 * Passes any error, null included, to the shared handler, always with the application context
 * whatever context the caller gives.
 */
fun reportError(context: Context, error: Throwable?) {
    ErrorHandlerFactory.getInstance().handle(
        context.applicationContext,
        error,
    )
}

/*
 * Renders the session-renewal screen and turns the view model's LoginState stream into browser or
 * Keycloak launches, biometric prompts, dialogs and activity results. RenewSessionRoute owns the
 * dialog flags and launchers, collects uiState once in a LaunchedEffect and maps each state to one
 * action. User choices go back to the view model as LoginEvent or BiometricAuthState values. A
 * successful renewal runs LoggedIn, then the FetchData event, then FetchDataComplete, which
 * finishes the host activity with RESULT_OK. RenewSessionScreen keeps only the typed password and
 * the logout-dialog flag, and picks its fields and buttons from loginType, isRenewing and whether
 * the password is blank.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import app.biometric.BiometricPromptContainer
import app.biometric.rememberPromptContainerState
import biometric.BiometricPromptFactory
import biometric.CipherMode
import biometric.auth.BiometricAuthState
import app.factories.LoginProgress
import app.factories.LoginEvent
import app.factories.LoginState
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.core.util.openDateTimeSettings
import com.draderen.core_ui.components.base.compactButton
import com.draderen.core_ui.components.base.CircularLoadingIndicator
import com.draderen.core_ui.components.base.textListItemSubTitle
import app.login.dialogs.showAccountNeedsSetupDialog
import app.login.dialogs.showBiometricsChangedDialog
import app.login.dialogs.showDeleteDataOnLogoutDialog
import app.login.dialogs.showDeleteDataOnLogoutOfflineDialog
import app.login.dialogs.showDeleteFormDataOnLogoutDialog
import app.login.dialogs.showLogoutConfirmationDialog
import app.login.dialogs.showMultiUserErrorLoginDialog
import app.login.dialogs.showTimeDifferenceErrorDialog
import app.httperror.ErrorHandlerFactory
import app.timepicker.PasswordField
import keyboard.rememberImeState
import logging2.LoggerProvider
import net.openid.appauth.AuthorizationException
import biometrics.UseBiometricsDialog
import prompts.OfflineAccessDialog
import resources.R
import ui.theme.BackgroundColor
import ui.theme.LinkColor
import ui.theme.CustomButtons
import ui.theme.TextPrimaryColor

/**
 * The lint check is suppressed because the Scaffold content lambda below discards its padding
 * parameter.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun RenewSessionRoute(
    modifier: Modifier = Modifier,
    viewModel: LoginRenewViewModel,
    onRestartNavigation: () -> Unit,
) {
    // Read once per composition, so the value is whatever the view model holds when this route
    // recomposes.
    val loginType = viewModel.loginType.value
    val context = LocalContext.current
    val renewState by viewModel.uiState.collectAsState()
    val isSsoLoading by viewModel.biometricInProgressFlow
    // The route must be hosted in a ComponentActivity, otherwise this cast throws; the activity is
    // needed for the new-intent listener and for finishing with a result.
    val activity = context.findActivity() as ComponentActivity
    // While this effect is active, every new intent delivered to the activity goes to
    // onDataReceived. The listener is removed on dispose or when viewModel changes, so no listener
    // outlives the route.
    DisposableEffect(viewModel) {
        val listener = Consumer<Intent> { intent -> viewModel.onDataReceived(intent) }
        activity.addOnNewIntentListener(listener)
        onDispose { activity.removeOnNewIntentListener(listener) }
    }
    // This sits in the composable body, not in an effect, so it runs again on every recomposition.
    viewModel.setRenewing(true)
    // Each flag drives exactly one dialog below; state collection sets it to true, and the
    // dialog's own callbacks set it back to false.
    var showSessionConflictDialog by remember { mutableStateOf(false) }
    var showLogoutConfirmationDialog by remember { mutableStateOf(false) }
    var showSwitchUserDialog by remember { mutableStateOf(false) }
    var showUnsyncedDataDialog by remember { mutableStateOf(false) }
    var showPendingUploadsDialog by remember { mutableStateOf(false) }
    var showBiometricsChangedDialog by remember { mutableStateOf(false) }
    var showAccountMismatchDialog by remember { mutableStateOf(false) }
    var showAccountLockedDialog by remember { mutableStateOf(false) }
    var showTimeMismatchDialog by remember { mutableStateOf(false) }
    val noBrowserMessage = stringResource(R.string.no_browser_found)
    val isDeviceTimeIncorrect by viewModel.timeMismatchFlow
    // Starts at 0 and is only overwritten by a ShowDeleteFormDataDialog state.
    var stepIndex by remember { mutableIntStateOf(0) }
    val resources = LocalContext.current.resources
    val biometricPrompt = rememberPromptContainerState()
    // The cipher mode of the prompt last asked for (ShowBiometricPrompt), reported with its result.
    var promptMode by remember { mutableStateOf(CipherMode.DECRYPTION) }

    // The success callback tags the result with promptMode, so the view model learns whether the
    // prompt was for encryption or decryption; the failure callback forwards the platform error
    // code and message unchanged.
    BiometricPromptContainer(
        biometricPrompt,
        { result ->
            viewModel.onBiometricsEvent(BiometricAuthState.AuthSucceeded(result, promptMode))
        },
        { code, message ->
            viewModel.onBiometricsEvent(BiometricAuthState.AuthFailed(code, message))
        }
    )
    showBiometricsChangedDialog(
        showBiometricsChangedDialog,
        {
            // The flag is cleared before ResetBiometrics is sent, so the dialog closes even if the
            // reset later emits a new state.
            showBiometricsChangedDialog = false
            viewModel.onBiometricsEvent(BiometricAuthState.ResetBiometrics)
        }
    )
    // Both callbacks only close the dialog; the account mismatch sends no event to the view model.
    showMultiUserErrorLoginDialog(showAccountMismatchDialog, { showAccountMismatchDialog = false }, { showAccountMismatchDialog = false })
    showAccountNeedsSetupDialog(showAccountLockedDialog) {
        showAccountLockedDialog = false
        // Closing the account-setup dialog restarts login through Keycloak.
        viewModel.onLoginEvent(LoginEvent.StartKeycloak)
    }
    showTimeDifferenceErrorDialog(showTimeMismatchDialog) {
        showTimeMismatchDialog = false
        // Sends the user to the system date and time settings so the clock can be corrected.
        openDateTimeSettings(context)
    }
    Scaffold(modifier = Modifier.fillMaxSize().background(BackgroundColor)) { _ ->
        if (FeatureFlag2.KEYCLOAK_HYBRID_SSO_LOGIN.isEnabled()) {
            // With the hybrid SSO flag on, the alternate screen gets offline authentication as
            // logoutFlag and the biometric progress value as biometricEnabled.
            RenewSessionScreens(
                modifier,
                loginType,
                viewModel::onLoginEvent,
                viewModel::onBiometricsEvent,
                renewState,
                viewModel.getUserFullName(),
                logoutFlag = viewModel.isOfflineAuthenticated(),
                biometricEnabled = isSsoLoading,
            )
        } else {
            // The arguments are positional: isOfflineAuthenticated() becomes isCloseable and
            // isSsoLoading becomes isRenewing.
            RenewSessionScreen(
                modifier,
                loginType,
                viewModel::onLoginEvent,
                viewModel::onBiometricsEvent,
                renewState,
                viewModel.getUserFullName(),
                viewModel.isOfflineAuthenticated(),
                isSsoLoading,
            )
        }
    }
    // Handles the Keycloak activity result. With SSO_LOGIN_PREVENT_MULTI_TAP on, the whole result
    // goes to onActivityResult. Otherwise RESULT_OK requests a token exchange with the returned
    // data, RESULT_CANCELED shows a toast, and any other code is ignored.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (FeatureFlag2.SSO_LOGIN_PREVENT_MULTI_TAP.isEnabled()) {
            viewModel.onActivityResult(result, true)
        } else if (result.resultCode == Activity.RESULT_OK) {
            viewModel.onLoginEvent(LoginEvent.RequestTokenExchange(result.data, true))
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context, "Keycloak Request Cancelled", Toast.LENGTH_SHORT).show()
        }
    }
    // Launches the custom tab for legacy SSO; its result is discarded.
    val signInLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ -> }
    // Keyed on Unit, so collection starts once and lasts for the life of the composition. Each
    // emitted state triggers at most one action.
    LaunchedEffect(Unit) {
        viewModel.uiState.collect { state ->
            when (state) {
                is LoginState.LaunchKeycloak -> launcher.launch(state.intent)

                is LoginState.LaunchLegacySso -> {
                    // Builds a custom tab with light-scheme toolbar colors and matching enter and
                    // exit animations around the tab.
                    val customTabsBuilder = CustomTabsIntent.Builder()
                    val colorSchemeParams = CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_primary))
                        .setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.custom_tab_secondary))
                        .build()
                    customTabsBuilder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, colorSchemeParams)
                    customTabsBuilder.setStartAnimations(context, R.anim.custom_tab_enter, R.anim.custom_tab_hold)
                    customTabsBuilder.setExitAnimations(context, R.anim.custom_tab_hold, R.anim.custom_tab_exit)
                    // Any exception while building or launching the tab is reported as an
                    // ActivityNotFoundException carrying the localized no-browser message, so the
                    // user sees one message for every launch failure.
                    try {
                        val customTabsIntent = customTabsBuilder.build()
                        // The authorization URI from the state becomes the tab intent's data,
                        // which is what the tab opens.
                        customTabsIntent.intent.data = state.uri
                        signInLauncher.launch(
                            customTabsIntent.intent,
                            ActivityOptionsCompat.makeCustomAnimation(context, R.anim.custom_tab_enter, R.anim.custom_tab_hold),
                        )
                    } catch (e: Exception) {
                        reportError(context, ActivityNotFoundException(noBrowserMessage))
                    }
                }

                // Online pending data and offline unsynced data open different dialogs, but both
                // lead to DeleteData or CancelLogout.
                LoginState.ShowPendingDataDialog -> showSessionConflictDialog = true

                LoginState.ShowPendingDataOfflineDialog -> showUnsyncedDataDialog = true

                is LoginState.ShowDeleteFormDataDialog -> {
                    // stepIndex holds the count from ShowDeleteFormDataDialog and is passed to
                    // showDeleteFormDataOnLogoutDialog.
                    stepIndex = state.pendingCount
                    // The dialog shows only after stepIndex is set, so it never opens with a stale
                    // count.
                    showPendingUploadsDialog = true
                }

                // Completion is handed to the caller, which restarts navigation.
                LoginState.LogInComplete -> onRestartNavigation()

                is LoginState.Error -> {
                    // The exception and its cause may be null; in that case the check fails and
                    // the generic error handler gets the exception.
                    val cause = state.exception?.cause
                    // An invalid ID token is checked against the device clock
                    if (cause is AuthorizationException && cause.code == 9 && cause.message == "Invalid ID Token") {
                        // With the SNTP flag on, the device clock is checked, and the user sees
                        // either the time-mismatch dialog or an invalid-token toast. Both outcomes
                        // log the cause. With the flag off, the dialog is shown without a check.
                        if (FeatureFlag2.USE_SNTP_SERVER.isEnabled()) {
                            viewModel.checkTimeMismatch()
                            // The delegated value is read right after checkTimeMismatch is called,
                            // inside the same collection step.
                            if (isDeviceTimeIncorrect) {
                                showTimeMismatchDialog = true
                                LoggerProvider.getLogger().logError("RenewSessionScreen.RenewSessionRoute", cause)
                            } else {
                                Toast.makeText(context, R.string.invalid_token, Toast.LENGTH_SHORT).show()
                                LoggerProvider.getLogger().logError("RenewSessionScreen.RenewSessionRoute", cause)
                            }
                        } else {
                            showTimeMismatchDialog = true
                        }
                    } else {
                        ErrorHandlerFactory.getInstance().handle(context, state.exception)
                    }
                }

                is LoginState.FetchDataComplete -> {
                    // Ends the renewal by returning RESULT_OK to whatever started this activity.
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }

                LoginState.IsDifferentUser -> showAccountMismatchDialog = true

                is LoginState.LoggedIn -> viewModel.onLoginEvent(LoginEvent.FetchData)

                is LoginState.ShowBiometricsChangedDialog -> showBiometricsChangedDialog = true

                is LoginState.ShowBiometricPrompt -> {
                    // The prompt text comes from resources. promptMode is set before show, so the
                    // success callback above reports the mode of this prompt.
                    val promptInfo = BiometricPromptFactory.createPromptInfoFromResources(resources)
                    promptMode = state.type
                    // The crypto object from the state is bound to the prompt, so a success result
                    // carries the cipher for that mode.
                    biometricPrompt.show(promptInfo, state.cryptoObject)
                }

                // States not listed in this when, such as the default state, need no action here.
                LoginState.ShowSwitchUser -> showSwitchUserDialog = true

                is LoginState.AccountSetupNeeded -> showAccountLockedDialog = true

                else -> {}
            }
        }
    }
    // Switching user goes through two steps. Confirming closes this dialog and opens the logout
    // confirmation, and only that confirmation sends StartLogout. Declining sends CancelLogout.
    showMultiUserErrorLoginDialog(
        showSwitchUserDialog,
        {
            showSwitchUserDialog = false
            showLogoutConfirmationDialog = true
        },
        {
            viewModel.onLoginEvent(LoginEvent.CancelLogout)
            showSwitchUserDialog = false
        }
    )
    showLogoutConfirmationDialog(
        showLogoutConfirmationDialog,
        {
            // Cancelling here only closes the dialog; no CancelLogout event is sent.
            showLogoutConfirmationDialog = false
            viewModel.onLoginEvent(LoginEvent.StartLogout)
        },
        { showLogoutConfirmationDialog = false }
    )
    showDeleteDataOnLogoutDialog(
        showSessionConflictDialog,
        {
            // The event is sent before the flag is cleared, and each choice sends exactly one
            // event.
            viewModel.onLoginEvent(LoginEvent.DeleteData)
            showSessionConflictDialog = false
        },
        {
            viewModel.onLoginEvent(LoginEvent.CancelLogout)
            showSessionConflictDialog = false
        }
    )
    // Offline variant of the pending-data dialog. Its third callback sends CancelLogout without
    // clearing the flag.
    showDeleteDataOnLogoutOfflineDialog(
        showUnsyncedDataDialog,
        {
            viewModel.onLoginEvent(LoginEvent.DeleteData)
            showUnsyncedDataDialog = false
        },
        {
            viewModel.onLoginEvent(LoginEvent.CancelLogout)
            showUnsyncedDataDialog = false
        },
        { viewModel.onLoginEvent(LoginEvent.CancelLogout) }
    )
    // stepIndex carries the pending count from ShowDeleteFormDataDialog into the dialog text.
    showDeleteFormDataOnLogoutDialog(
        showPendingUploadsDialog,
        stepIndex,
        {
            // Confirming deletes only form data, using DeleteFormData rather than DeleteData.
            viewModel.onLoginEvent(LoginEvent.DeleteFormData)
            showPendingUploadsDialog = false
        },
        {
            viewModel.onLoginEvent(LoginEvent.CancelLogout)
            showPendingUploadsDialog = false
        }
    )
}

@Composable
fun RenewSessionScreen(
    modifier: Modifier = Modifier,
    loginType: LoginType = LoginType.DEFAULT,
    onLoginEvent: (LoginEvent) -> Unit,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    renewState: LoginState = LoginState.Default,
    username: String? = null,
    isCloseable: Boolean = false,
    isRenewing: Boolean = false,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
) {
    // The typed password lives only in this composable; it is sent solely inside a RenewSession
    // event.
    var password by remember { mutableStateOf("") }
    // Despite its name, this flag drives the logout confirmation dialog; the log-out link sets it
    // to true.
    var isPasswordVisible by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    val isKeyboardVisible = rememberImeState()
    // Scroll to the bottom while the keyboard is shown
    LaunchedEffect(isKeyboardVisible.value) {
        if (isKeyboardVisible.value) {
            // Scrolls to the current maximum over 500 ms, so the field and buttons stay above the
            // keyboard.
            scrollState.animateScrollTo(scrollState.maxValue, tween(500))
        }
    }
    showLogoutConfirmationDialog(
        isPasswordVisible,
        {
            isPasswordVisible = false
            onLoginEvent(LoginEvent.StartLogout)
        },
        { isPasswordVisible = false }
    )
    // Shown only while renewState is OfflineAccessPrompt, so it closes as soon as the view model
    // emits any other state. The callbacks send CancelLogout, GoOnline and DisableOffline.
    OfflineAccessDialog(
        renewState is LoginState.OfflineAccessPrompt,
        { onLoginEvent(LoginEvent.CancelLogout) },
        { onLoginEvent(LoginEvent.GoOnline) },
        { onLoginEvent(LoginEvent.DisableOffline) }
    )
    // Shown only for ShowBiometricOnBoarding. Two of its three callbacks send ResetCancelled, and
    // only one opts in with SelectUseBiometrics.
    UseBiometricsDialog(
        renewState is LoginState.ShowBiometricOnBoarding,
        { onBiometricsEvent(BiometricAuthState.ResetCancelled) },
        { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) },
        { onBiometricsEvent(BiometricAuthState.ResetCancelled) }
    )
    if (renewState is LoginState.LoggingIn) {
        // The loading text comes from the resource id carried by the LoggingIn state.
        CircularLoadingIndicator(true, stringResource(renewState.messageResId))
    }
    // A LoggingOut state shows the overlay only while its progress is LOGGING_OUT.
    if (renewState is LoginState.LoggingOut && renewState.state == LoginProgress.LOGGING_OUT) {
        CircularLoadingIndicator(true, stringResource(R.string.logging_out))
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(BackgroundColor)
            .padding(horizontal = 24.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With fill = false the weight only caps this spacer, so the top gap is at most 40 dp and
        // can shrink.
        Spacer(Modifier.height(40.dp).weight(0.5f, fill = false))
        Box(modifier = modifier.weight(2f, fill = true)) {
            Image(painter = painterResource(R.drawable.logo), contentDescription = null)
        }
        Spacer(Modifier.height(4.dp))
        // username fills the placeholders of the title resource; it may be null, since the
        // parameter defaults to null.
        Text(
            text = String.format(stringResource(R.string.renew_session_title), username),
            modifier = Modifier.fillMaxWidth(),
            color = TextPrimaryColor,
            style = MaterialTheme.typography.h3
        )
        Text(
            text = stringResource(R.string.renew_session_message),
            modifier = Modifier.fillMaxWidth(),
            color = TextPrimaryColor,
            style = MaterialTheme.typography.h6
        )
        // The password field appears for KEYCLOAK_NATIVE, DEFAULT and SSO. Inside this block, SSO
        // is mapped to DEFAULT, so pressing Done with SSO sends RenewSession(password, DEFAULT).
        if (loginType == LoginType.KEYCLOAK_NATIVE || loginType == LoginType.DEFAULT || loginType == LoginType.SSO) {
            val loginType = if (loginType == LoginType.SSO) {
                LoginType.DEFAULT
            } else {
                loginType
            }
            PasswordField(
                label = stringResource(R.string.password),
                value = password,
                isError = renewState is LoginState.Validating && renewState.passwordError,
                errorText = stringResource(R.string.password_error),
                onValueChange = { password = it },
                onDone = {
                    keyboardController?.hide()
                    onLoginEvent(LoginEvent.RenewSession(password, loginType))
                }
            )
            // This uses the mapped loginType, so SSO has already become DEFAULT and the
            // forgot-password link shows only for KEYCLOAK_NATIVE.
            if (loginType != LoginType.SSO && loginType != LoginType.DEFAULT) {
                ClickableText(
                    text = AnnotatedString(stringResource(R.string.forgot_password)),
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.h6.copy(color = LinkColor),
                    onClick = { onLoginEvent(LoginEvent.ForgotPassword) }
                )
            }
            Spacer(Modifier.height(10.dp))
        }
        // The mapping has ended, so this checks the caller's loginType. For SSO, a renewal with a
        // blank password offers biometrics; otherwise the button renews with the typed password as
        // DEFAULT.
        if (loginType == LoginType.SSO) {
            if (isRenewing && password.isBlank()) {
                LoginActionButton(
                    { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) },
                    LoginType.BIOMETRIC
                )
            } else {
                LoginActionButton(
                    { onLoginEvent(LoginEvent.RenewSession(password, LoginType.DEFAULT)) },
                    LoginType.DEFAULT
                )
            }
            Spacer(Modifier.height(8.dp))
            textListItemSubTitle(text = stringResource(R.string.sso_login_hint))
        }
        Spacer(Modifier.height(8.dp))
        // This second button depends on the same condition. Example: SSO, renewing, blank password
        // gives a biometric button above and here an SSO RenewSession with the empty password.
        // DEFAULT, renewing, blank gives biometrics. Once a password is typed, it renews with
        // loginType.
        if (isRenewing && password.isBlank()) {
            if (loginType == LoginType.SSO) {
                LoginActionButton(
                    { onLoginEvent(LoginEvent.RenewSession(password, loginType)) },
                    loginType
                )
            } else {
                LoginActionButton(
                    { onBiometricsEvent(BiometricAuthState.SelectUseBiometrics) },
                    LoginType.BIOMETRIC
                )
            }
        } else {
            LoginActionButton(
                { onLoginEvent(LoginEvent.RenewSession(password, loginType)) },
                loginType
            )
        }
        Spacer(Modifier.height(30.dp))
        // From the route, isCloseable is the offline-authentication result. Closing returns
        // RESULT_OK without renewing, which requires the context to resolve to an activity because
        // of the non-null assertion.
        if (isCloseable) {
            compactButton(
                Modifier.height(38.dp),
                {
                    val activity = context.findActivity()!!
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                },
                CustomButtons.localCustomButton.current.default,
                stringResource(R.string.close),
                true
            )
        } else {
            // Log out does nothing directly; it only opens the confirmation dialog, whose confirm
            // button sends StartLogout.
            ClickableText(
                text = AnnotatedString(stringResource(R.string.log_out)),
                style = MaterialTheme.typography.h6.copy(color = TextPrimaryColor),
                onClick = { isPasswordVisible = true }
            )
        }
        Spacer(Modifier.height(16.dp))
    }
}

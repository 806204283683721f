/*
 * Builds the biometrics reset route and its PIN form. The route reads the view model's uiState in
 * two ways. As Compose state, it picks the dialogs to show and feeds the form. Inside a
 * LaunchedEffect, ResetStateCollector uses it to open the biometric prompt through the shared
 * prompt holder. Error reports from errorFlow go to ResetErrorCollector, which shows them as
 * toasts. Prompt results, dialog buttons and form actions all return to the view model as
 * BiometricAuthState events, except the account setup confirm, which sends
 * LoginEvent.StartKeycloak.
 */
package app.biometric

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.feature_login.ui.login.LoginRenewViewModel
import com.draderen.core_ui.components.base.ErrorDialogFullScreenWithText
import com.draderen.core_ui.components.base.HorizontalLoadingIndicatorDialog
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.textPrimaryHeading1
import app.res.ids.Strings
import app.timepicker.TextField
import biometric.auth.BiometricAuthState
import app.factories.LoginEvent
import app.factories.LoginState
import ui.theme.CustomButtons
import ui.theme.linkTextColor
import ui.theme.screenBackgroundColor
import app.login.dialogs.showAccountNeedsSetupDialog
import biometric.CipherMode

/**
 * Route for the biometrics reset flow: hosts the biometric prompt and the account setup dialog,
 * collects the view model's state and error flows and shows the reset screen.
 *
 * @param viewModel The login view model driving the flow.
 */
@Composable
fun BiometricsResetRoute(
    viewModel: LoginRenewViewModel
) {
    val context = LocalContext.current
    val resources = context.resources
    // Each emission recomposes the route, so this value drives the when block below and the form's
    // loading and error display.
    val resetState by viewModel.uiState.collectAsState()
    // Resolved here during composition because the error collector runs in a coroutine, where
    // stringResource cannot be called.
    val errorMessage = stringResource(Strings.reset_access_error)
    // Controls the account setup dialog. It is set when the state is AccountSetupNeeded and
    // cleared in the dialog's confirm, before StartKeycloak is sent, so the dialog closes.
    var isAnimating by remember { mutableStateOf(false) }
    // The same holder goes to the container below and to ResetStateCollector, so a prompt the
    // collector shows is hosted by this container.
    val promptHolder = rememberPromptContainerState()

    // A successful result is always reported with CipherMode.ENCRYPTION. Failures pass the
    // platform error code and text through unchanged.
    BiometricPromptContainer(
        state = promptHolder,
        onSuccess = { result ->
            viewModel.onBiometricsEvent(BiometricAuthState.AuthSucceeded(result, CipherMode.ENCRYPTION))
        },
        onError = { errorCode, errorText ->
            viewModel.onBiometricsEvent(BiometricAuthState.AuthFailed(errorCode, errorText))
        }
    )
    showAccountNeedsSetupDialog(show = isAnimating, onConfirm = {
        isAnimating = false
        viewModel.onLoginEvent(LoginEvent.StartKeycloak)
    })

    // Shows the biometric prompt or finishes the reset depending on the emitted state.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this collection is not restarted on recomposition and runs until the
        // route leaves composition.
        viewModel.uiState.collect(
            ResetStateCollector(viewModel = viewModel, resources = resources, promptState = promptHolder)
        )
    }

    // Reports reset errors as toasts.
    LaunchedEffect(Unit) {
        // Also keyed on Unit, so the context and errorMessage captured in the first composition
        // stay in use for as long as the effect runs.
        viewModel.errorFlow.collect(
            ResetErrorCollector(context = context, message = errorMessage)
        )
    }
    // Only states that need a one-off reaction are handled here; every other state only changes
    // what the form below shows.
    when (resetState) {
        is LoginState.Error -> {
            // Both dismissing and pressing the button send ResetCancelled, so this dialog offers
            // no retry of its own.
            ErrorDialogFullScreenWithText(
                title = stringResource(Strings.error_title),
                message = stringResource(Strings.error_message),
                positive = stringResource(Strings.error_button),
                onDismiss = {
                    viewModel.onBiometricsEvent(BiometricAuthState.ResetCancelled)
                },
                onPositive = {
                    viewModel.onBiometricsEvent(BiometricAuthState.ResetCancelled)
                })
        }

        is LoginState.AccountSetupNeeded -> {
            // The flag stays true until the dialog's confirm clears it, even if the state moves
            // on.
            isAnimating = true
        }

        is LoginState.LogInComplete -> {
            // Keyed on Unit, so LoginComplete is sent once while the state stays LogInComplete. A
            // new effect runs only if the state leaves LogInComplete and later returns to it.
            LaunchedEffect(Unit) {
                viewModel.onLoginEvent(LoginEvent.LoginComplete)
            }
        }

        else -> Unit
    }
    // Drawn in every state, beneath whichever dialog the when block above shows.
    BiometricsResetScreen(
        loginState = resetState,
        onBiometricsEvent = viewModel::onBiometricsEvent
    )
}

/**
 * Form for resetting biometric login with the user's PIN.
 *
 * @param modifier The modifier used to adjust layout.
 * @param loginState The current login state.
 * @param onBiometricsEvent Receives the events raised by the screen.
 * @param keyboardController Used to hide the keyboard when the PIN is submitted.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BiometricsResetScreen(
    modifier: Modifier = Modifier,
    loginState: LoginState = LoginState.Default,
    onBiometricsEvent: (BiometricAuthState) -> Unit,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
) {
    val focusManager = LocalFocusManager.current
    // The PIN lives only in this composable's remembered state and reaches the view model only
    // inside a ResetLogin event.
    var pin by remember { mutableStateOf("") }

    // While LoggingIn, a loading dialog shows the message from the state's resource id on top of
    // the form.
    if (loginState is LoginState.LoggingIn) {
        HorizontalLoadingIndicatorDialog(
            isVisible = true, message = stringResource(loginState.messageResId)
        )
    } else {
        loginState is LoginState.ShowBiometricResetDialog
    }
    Column(
        modifier = modifier.background(color = screenBackgroundColor)
            .padding(horizontal = 24.dp, vertical = 24.dp).fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(space = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(height = 24.dp))
        Box(modifier = modifier.weight(1f, fill = false)) {}

        Spacer(modifier = Modifier.heightIn(max = 32.dp))
        val title = stringResource(Strings.biometrics_reset_title)
        textPrimaryHeading1(modifier = Modifier.fillMaxWidth().align(Alignment.Start), text = title)
        // The error highlight follows only a Validating state and clears as soon as the state
        // changes.
        TextField(
            value = pin,
            onValueChange = { pin = it },
            titleLabel = stringResource(Strings.biometrics_reset_pin_label),
            placeholderText = stringResource(Strings.biometrics_reset_pin_hint),
            isError = if (loginState is LoginState.Validating) loginState.passwordError else false,
            keyboardType = KeyboardType.Decimal,
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Enter) },
            onDone = {
                keyboardController?.hide()
                onBiometricsEvent(BiometricAuthState.ResetLogin(password = pin))
            })
        )

        Spacer(modifier = Modifier.height(height = 30.dp))
        // The button is always enabled and never shows progress. The screen does no check on the
        // PIN, so an empty string is sent as it is.
        buttonProgressLeft(
            onClick = {
                onBiometricsEvent(BiometricAuthState.ResetLogin(password = pin))
            }, style = CustomButtons.localCustomButton.current.default, text = stringResource(
            Strings.biometrics_reset_button
        ), isLoading = false, isEnabled = true
        )

        Spacer(modifier = Modifier.height(height = 30.dp))
        // Cancel sends the same ResetCancelled event as the error dialog, so the view model
        // handles both exits alike.
        ClickableText(
            text = AnnotatedString(text = stringResource(Strings.cancel)),
            onClick = { onBiometricsEvent(BiometricAuthState.ResetCancelled) },
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            style = MaterialTheme.typography.h6.copy(color = linkTextColor)
        )
    }
}

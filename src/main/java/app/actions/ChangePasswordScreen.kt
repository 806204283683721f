/*
 * Screen for choosing a new password, split into a stateful route and a stateless screen. The
 * route collects the view model's state and uses it to open the biometric prompt, the reset dialog
 * and the setup-error dialog. It also forwards the view model's errors to a shared handler. Every
 * user outcome goes back to the view model as a BiometricEvent through onEvent. The screen keeps
 * the two typed passwords locally and submits them together. It shows a loading dialog while
 * Processing, and on Success it shows a short snackbar and then dismisses itself.
 */
package app.actions

import android.annotation.SuppressLint
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarResult
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.draderen.core_ui.components.base.HorizontalLoadingIndicatorDialog
import com.draderen.core_ui.components.base.SuccessSnackBarHost
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.textPrimaryHeading1
import app.res.ids.Strings
import app.timepicker.PasswordField
import kotlinx.coroutines.launch
import app.biometric.BiometricPromptContainer
import app.biometric.rememberPromptContainerState
import keyboard.rememberImeState
import ui.theme.AppColors
import ui.theme.CustomButtons
import app.login.dialogs.showBiometricsSetupErrorDialog
import app.login.dialogs.showResetBiometricsDialog
import biometric.state.BiometricEvent
import biometric.state.BiometricState
import biometric.BiometricPromptFactory
import app.httperror.ErrorHandlerFactory

/**
 * Owns view model and biometric prompt logic.
 */
@Composable
fun ChangePasswordRoute(
    modifier: Modifier = Modifier,
    viewModel: ChangePasswordViewModel,
    onDismiss: () -> Unit
) {
    // Recomposes on each new state, which decides the setup-error dialog and is passed to the
    // stateless screen below.
    val viewState by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Resources are read here because the effect below runs as a coroutine, where composition
    // locals cannot be read, yet it needs them to build the prompt info.
    val resources = LocalContext.current.resources
    // Kept local so that either reset-dialog button can close the dialog before it sends its
    // event.
    var showDialog by remember { mutableStateOf(false) }

    //Set up prompt container to handle biometrics state
    val promptContainerState = rememberPromptContainerState()

    // Each prompt outcome becomes one event: success passes the callback value to AuthSucceeded,
    // and an error passes its code and message. Cancel sends ResetCancelled, the same event as the
    // reset dialog's secondary button.
    BiometricPromptContainer(
        state = promptContainerState,
        onSuccess = {
            viewModel.onEvent(BiometricEvent.AuthSucceeded(it))
        },
        onError = { code, message ->
            viewModel.onEvent(BiometricEvent.AuthFailed(code, message))
        },
        onCancel = {
            viewModel.onEvent(BiometricEvent.ResetCancelled)
        })

    // Keyed on Unit, so one collector runs for as long as the route is composed. It handles states
    // as one-off actions, opening the prompt or the dialog, rather than drawing them.
    LaunchedEffect(key1 = Unit) {
        viewModel.state.collect {state ->
            when(state){
                is BiometricState.ShowBiometricEnrollmentPrompt -> {
                    // The state's cryptoObject goes to the prompt, so the authentication result is
                    // tied to it.
                    promptContainerState.show(
                        promptInfo = BiometricPromptFactory.createPromptInfoFromResources(
                            resources
                        ),
                        cryptoObject = state.cryptoObject)
                }

                is BiometricState.ResetBiometrics -> showDialog = true
                else -> {}
            }
        }
    }

    //Collect errors from view model
    LaunchedEffect(Unit) {
        // Errors go to the singleton handler with the application context. This collector also
        // lives for the route's whole composition.
        viewModel.errors.collect { error ->
            ErrorHandlerFactory.getInstance().handle(context.applicationContext, error)
        }
    }

    // Opened only by the ResetBiometrics state. Primary asks for a reset, secondary cancels, and
    // both close the dialog first.
    showResetBiometricsDialog(
        showDialog,
        onPrimary = {
            showDialog = false
            viewModel.onEvent(BiometricEvent.SelectResetBiometrics)
        },
        onSecondary = {
            showDialog = false
            viewModel.onEvent(BiometricEvent.ResetCancelled)
        }
    )

    // Visibility comes straight from viewState with no local flag. The dialog stays up for as long
    // as the view model remains in ResetBiometricsFailed.
    showBiometricsSetupErrorDialog(
        show = viewState is BiometricState.ResetBiometricsFailed,
        onConfirm = { viewModel.onEvent(BiometricEvent.ResetCancelled) }
    )

    //Call stateless screen
    ChangePasswordScreen(
        modifier,
        onEvent = viewModel::onEvent,
        { onDismiss() },
        viewState
    )
}

/**
 * Stateless screen composable.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ChangePasswordScreen(
    modifier: Modifier = Modifier,
    onEvent: (BiometricEvent) -> Unit,
    onDismiss: () -> Unit,
    state: BiometricState = BiometricState.Default,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
) {
    // Shared by the Scaffold's snackbar host and the success effect, so the effect can show its
    // message in this scaffold.
    val scaffoldState = rememberScaffoldState()
    val focusManager = LocalFocusManager.current

    // The passwords live only in this composition's state. The view model sees them only when
    // Submit is pressed.
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }

    val scroll = rememberScrollState()
    // Drives the scroll effect below, which runs again each time this value flips.
    val imeVisible by rememberImeState()


    //Show loading indicator on processing state
    if (state is BiometricState.Processing) {
        HorizontalLoadingIndicatorDialog(
            true,
            stringResource(Strings.loadingMessage),
        )
    }

    //On success show snackbar and dismiss screen
    if (state is BiometricState.Success) {
        val scope = rememberCoroutineScope()
        val successMessage = stringResource(Strings.successMessage)
        // Keyed on Unit inside the Success branch, so the snackbar runs once each time the screen
        // enters Success, not on every recomposition.
        LaunchedEffect(key1 = Unit) {
            scope.launch {
                val result = scaffoldState.snackbarHostState.showSnackbar(
                    message = successMessage,
                    actionLabel = null,
                    duration = SnackbarDuration.Short
                )
                // With no action label, a Short snackbar that times out returns Dismissed, so
                // onDismiss closes the screen about one short duration after success.
                when (result) {
                    SnackbarResult.Dismissed -> {
                        onDismiss()
                    }

                    SnackbarResult.ActionPerformed -> {}
                }
            }
        }
    }

    //Scroll to bottom of page when ime is shown
    LaunchedEffect(key1 = imeVisible) {
        // Only showing the keyboard scrolls, to maxValue as it is at that moment, over 500 ms.
        // Hiding the keyboard leaves the scroll where it is.
        if (imeVisible) {
            scroll.animateScrollTo(
                scroll.maxValue,
                animationSpec = tween(500)
            )
        }
    }

    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        snackbarHost = { SuccessSnackBarHost(scaffoldState) },
        backgroundColor = AppColors.background
    ) {
        // A scrolling column with 16dp between children, so the fields and the button stay
        // reachable when the keyboard takes up space.
        Column(
            modifier = modifier
                .padding(horizontal = 24.dp, vertical = 24.dp)
                .fillMaxHeight()
                .verticalScroll(scroll)
                .background(AppColors.background),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                IconButton(onClick = onDismiss, content = PasswordScreenComposables.backIconContent)
            }

            Spacer(modifier = Modifier.heightIn(max = 10.dp))
            // Weight 2f with fill false lets the logo take at most its share of the height and
            // shrink when space is short.
            BoxWithConstraints(
                modifier = Modifier.weight(2f, fill = false),
                content = PasswordScreenComposables.logoContent
            )

            Spacer(modifier = Modifier.heightIn(max = 10.dp))
            textPrimaryHeading1(
                modifier = Modifier.align(Alignment.Start),
                text = stringResource(Strings.screenTitle),
                color = AppColors.text,
            )

            Spacer(modifier = Modifier.heightIn(max = 10.dp))

            // Error flags show only in the Validating state and are false in every other state.
            // ImeAction.Next moves focus on to the confirm field.
            PasswordField(
                value = newPassword,
                onValueChange = { newPassword = it },
                placeholder = stringResource(Strings.newPasswordPlaceholder),
                label = stringResource(Strings.passwordLabel),
                isError = state is BiometricState.Validating && state.existingError,
                enabled = true,
                imeAction = ImeAction.Next,
                onNext = { focusManager.moveFocus(FocusDirection.Next) }
            )

            // Done only hides the keyboard and does not submit; submitting always goes through the
            // button.
            PasswordField(
                value = confirmPassword,
                onValueChange = { confirmPassword = it },
                placeholder = stringResource(Strings.confirmPasswordPlaceholder),
                label = stringResource(Strings.passwordLabel),
                isError = state is BiometricState.Validating && state.newError,
                enabled = true,
                onDone = {
                    keyboardController?.hide()
                }
            )

            Spacer(modifier = Modifier.heightIn(max = 10.dp))

            // Sends both raw strings without checking them here. Any mismatch comes back through
            // the Validating error flags. isLoading stays false because Processing is shown by the
            // loading dialog instead.
            buttonProgressLeft(
                onClick = {
                    onEvent(BiometricEvent.Submit(newPassword, confirmPassword))
                },
                style = CustomButtons.localCustomButton.current.default,
                text = stringResource(Strings.submitButtonText),
                isLoading = false,
                isEnabled = true,
            )
            Spacer(modifier = Modifier.size(5.dp))
            // Cancel, like the back icon, calls onDismiss directly and sends no event to the view
            // model.
            ClickableText(
                AnnotatedString(stringResource(Strings.cancelText)),
                style = MaterialTheme.typography.body1.copy(color = AppColors.text),
                onClick = { onDismiss() },
            )
        }
    }
}

/*
 * Builds a biometric onboarding flow in Compose that offers to turn biometrics on, or explains
 * that they are unavailable. BiometricsOnboardRoute collects two view model flows. promptStateFlow
 * picks what BiometricsOnboardContent draws, and encryptionStateFlow shows or hides the prompt
 * hosted by BiometricPromptContainer. The content renders the onboarding screen, a full-screen
 * error dialog, or nothing, depending on the availability state. User taps on the screen travel
 * back up as the onEnable and onDismiss callbacks, which the route binds to view model methods.
 */
package app.biometric

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.draderen.core_ui.components.base.buttonProgressLeft
import com.draderen.core_ui.components.base.ErrorDialogFullScreenWithText
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import biometric.BiometricPromptFactory
import biometric.auth.BiometricAvailability
import biometric.auth.BiometricPromptAction
import ui.theme.AppColors
import ui.theme.CustomButtons

/**
 * @param modifier: This is the modifier that can be sent
 * @param isBiometricAvailable: True if the device has biometric, false otherwise
 * @param onEnable: Event of when enabling the biometrics
 * @param onDismiss: Event of when user dismisses the onboarding screen
 */
@Composable
fun BiometricOnboardingScreen(
    modifier: Modifier = Modifier,
    isBiometricAvailable: Boolean,
    learnMoreUrl: String,
    onEnable: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The URI handler is read here because a CompositionLocal can only be read during composition,
    // not inside the onClick lambda that later opens learnMoreUrl.
    val uriHandler = LocalUriHandler.current
    // Only ORIENTATION_PORTRAIT draws the two images below, so landscape and undefined
    // orientations show just the close icon above the text.
    val orientation = LocalContext.current.resources.configuration.orientation

    Surface(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Unweighted siblings are measured first, so the text column gets its full height.
            // This column then takes at most the leftover space, and fill = false lets it be
            // shorter than that share.
            Column(
                modifier = Modifier.weight(1f, fill = false).fillMaxWidth()
            ) {
                // Children of the Box are stacked, not laid out in sequence: the background sits
                // at the top and the illustration at the bottom, overlapping it. The icon is
                // declared last, so it draws above both images.
                Box {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Image(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp).align(Alignment.TopCenter),
                            painter = painterResource(id = DrawableResIds.onboardBackground),
                            contentScale = ContentScale.Crop,
                            alignment = Alignment.BottomCenter,
                            contentDescription = "Background image"
                        )

                        // requiredSize forces 200 by 256 dp whatever width the Box offers, so the
                        // fillMaxWidth before it does not stretch the illustration. The forced
                        // size is centred in the space it would have taken.
                        Image(
                            modifier = Modifier.fillMaxWidth()
                                .align(Alignment.BottomCenter)
                                .padding(top = 12.dp)
                                .requiredSize(200.dp, 256.dp)
                                .size(200.dp, 256.dp),
                            painter = painterResource(id = DrawableResIds.biometricsIllustration),
                            contentDescription = "Biometrics image",
                            contentScale = ContentScale.FillWidth,
                        )
                    }
                    // With no alignment the icon sits at the Box's top-start corner. Because
                    // padding comes before clickable, the 12 dp margin around the icon is not part
                    // of the tap target.
                    Icon(
                        modifier = Modifier
                            .padding(12.dp)
                            .clickable {
                                onDismiss()
                            },
                        painter = painterResource(id = DrawableResIds.closeIcon),
                        contentDescription = "Close button"
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
            Column(
                modifier = Modifier.padding(
                    start = 24.dp,
                    end = 24.dp,
                    top = 20.dp,
                    bottom = 24.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(Strings.biometricsOnboardTitle),
                    style = MaterialTheme.typography.h1
                )
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(Strings.biometricsOnboardMessage),
                    style = MaterialTheme.typography.body1
                )
                Spacer(modifier = Modifier.size(2.dp, 40.dp))
                // Both branches show an always-enabled button with the same style. True calls
                // onEnable, while false opens learnMoreUrl through the handler captured above
                // instead of enabling anything.
                if (isBiometricAvailable) {
                    buttonProgressLeft(
                        isEnabled = true,
                        onClick = {
                            onEnable()
                        },
                        style = CustomButtons.localCustomButton.current.default,
                        text = stringResource(id = Strings.enableBiometricsLabel),
                        icon = null
                    )
                } else {
                    buttonProgressLeft(
                        isEnabled = true,
                        onClick = {
                            uriHandler.openUri(learnMoreUrl)
                        },
                        style = CustomButtons.localCustomButton.current.default,
                        text = stringResource(id = Strings.learnMoreLabel),
                        icon = null
                    )
                }
                Spacer(modifier = Modifier.size(2.dp, 32.dp))
                // This link calls the same onDismiss as the close icon, so the two ways out of the
                // screen behave identically.
                ClickableText(
                    text = AnnotatedString(stringResource(Strings.dismissOnboardLabel)),
                    style = MaterialTheme.typography.h6.copy(
                        color = AppColors.linkTextColor()
                    ),
                    onClick = {
                        onDismiss()
                    }
                )
            }
        }
    }
}

/**
 * @param modifier: This is the modifier that can be sent
 * @param uiState: The state of the ui or the view model
 * @param onEnable: Event of when enabling the biometrics
 * @param onDismiss: Event of when user dismisses the onboarding screen
 */
@Composable
fun BiometricsOnboardContent(
    modifier: Modifier = Modifier,
    uiState: BiometricAvailability,
    onEnable: () -> Unit,
    onDismiss: () -> Unit
) {
    // An Available state can still carry isBiometricAvailable = false, which leads to the
    // learn-more button rather than to this error dialog. Only Unavailable shows the dialog.
    when (uiState) {
        is BiometricAvailability.Available -> {
            BiometricOnboardingScreen(
                modifier = modifier,
                isBiometricAvailable = uiState.isBiometricAvailable,
                learnMoreUrl = uiState.learnMoreUrl,
                onEnable = onEnable,
                onDismiss = onDismiss
            )
        }
        is BiometricAvailability.Unavailable -> {
            // Both the positive button and dismissing the dialog call onDismiss, so leaving the
            // error has a single result.
            ErrorDialogFullScreenWithText(
                title = stringResource(id = Strings.biometricsUnavailableTitle),
                message = stringResource(id = Strings.biometricsUnavailableMessage),
                positive = stringResource(id = Strings.unavailableActionLabel),
                onPositive = { onDismiss() },
                onDismiss = { onDismiss() },
            )
        }
        // Unknown is matched as an object, without is, and composes nothing, so the screen stays
        // blank until the state changes.
        BiometricAvailability.Unknown -> {
            // NO-OP
        }
    }
}

/**
 * @param modifier: This is the modifier that can be sent
 * @param viewModel: The view model
 */
@Composable
fun BiometricsOnboardRoute(
    modifier: Modifier = Modifier,
    viewModel: BiometricsOnboardViewModel,
) {
    // The resources are captured during composition because the LaunchedEffect coroutine below
    // cannot read LocalContext.
    val resources = LocalContext.current.resources
    // The remembered state survives recomposition, so calls to show and hide from the effect reach
    // the same container instance.
    val promptState = rememberPromptContainerState()

    // The container is composed unconditionally, so a prompt host exists whatever uiState
    // currently holds. Success and error results, including a null code or message, are passed
    // straight to the view model.
    BiometricPromptContainer(
        state = promptState,
        onSuccess = { viewModel.onAuthSucceeded(it) },
        onError = { errorCode: Int?, errString: String? ->
            viewModel.onAuthError(
                errorCode,
                errString
            )
        }
    )

    // Collection is lifecycle-aware, and each emitted BiometricAvailability recomposes the content
    // below.
    val uiState by viewModel.promptStateFlow.collectAsStateWithLifecycle()

    // Keyed on Unit, a single collector runs for as long as the route is in composition and is
    // cancelled when the route leaves it. Recomposition does not restart it.
    LaunchedEffect(Unit) {
        viewModel.encryptionStateFlow.collect { biometricAction ->
            when (biometricAction) {
                is BiometricPromptAction.ShowEnrollmentPrompt -> {
                    // Prompt info is rebuilt from resources on every enrollment action and shown
                    // together with that action's cryptoObject.
                    val promptInfo = BiometricPromptFactory.createPromptInfoFromResources(
                        resources
                    )
                    promptState.show(promptInfo, biometricAction.cryptoObject)
                }
                // CancelledAction closes any visible prompt, and NoneAction is ignored.
                BiometricPromptAction.CancelledAction -> {
                    promptState.hide()
                }
                BiometricPromptAction.NoneAction -> {}
            }
        }
    }

    // The callbacks are bound view model methods. In this code a prompt is shown only through
    // encryptionStateFlow, never directly by onEnable.
    BiometricsOnboardContent(
        modifier = modifier,
        uiState = uiState,
        onEnable = viewModel::selectEnableBiometrics,
        onDismiss = viewModel::dismissBiometrics
    )
}

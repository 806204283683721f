/*
 * Builds the Compose screen where the user enters a server host name, shown either as a welcome
 * step or as a plain server-name step. ServerNameRoute collects the view model's host-name and
 * setup-result flows and hands them down. ServerNameScreen either draws the form or fires the
 * restart callback. ServerNameScreenContent lays out the form and sends the typed name back
 * through onNext with the application context. The submit result drives the loading dialog, the
 * field's error text and re-enabling the Next button after a click has disabled it.
 */
package app.settings.factories

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.HorizontalLoadingIndicatorDialog
import com.draderen.core_ui.components.base.buttonProgressCenter
import keyboard.rememberImeState
import ui.modifier.logoStyle
import ui.theme.CustomButtons
import ui.theme.screenBackground

/**
 * The Scaffold lambda ignores its content padding parameter, which is the padding the lint
 * suppression refers to; this route is the only function here that touches the view model.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ServerNameRoute(
    modifier: Modifier = Modifier,
    viewModel: ServerNameViewModel,
    onRestartNavigation: () -> Unit,
    completeOnLoaded: Boolean = false,
    onSetupComplete: () -> Unit = {}
) {
    // collectAsState without an initial value reads the flow's current value, so both flows must
    // be StateFlows and the first frame already has a real state.
    val serverNameState by viewModel.hostNameFlow.collectAsState()
    val setupState by viewModel.setupStateFlow.collectAsState()
    // Both retryWithSavedHost and onNext receive this application context, not the activity.
    val context = LocalContext.current.applicationContext

    // This check runs once each time the state becoming Loaded with completeOnLoaded true changes.
    // The saved host is retried before onSetupComplete is called.
    val shouldComplete = serverNameState is ServerNameState.Loaded && completeOnLoaded
    // Keyed on a Boolean, the effect also runs on first composition when shouldComplete is already
    // true, and does nothing when the key flips to false.
    LaunchedEffect(shouldComplete) {
        if (shouldComplete) {
            viewModel.retryWithSavedHost(context)
            onSetupComplete()
        }
    }

    Scaffold(
        modifier = modifier
            .background(screenBackground())
            .fillMaxSize()
    ) { _ ->
        ServerNameScreen(
            modifier = Modifier,
            state = serverNameState,
            submitState = setupState,
            onNext = viewModel::setServerName,
            onRestartNavigation = onRestartNavigation
        )
    }
}
@Composable
fun ServerNameScreen(
    modifier: Modifier = Modifier,
    state: ServerNameState,
    submitState: ServerNameResult,
    onNext: (Context, String) -> Unit,
    onRestartNavigation: () -> Unit
){
    // A Loaded state draws the form; RestartNavigation draws nothing and calls onRestartNavigation
    // straight from composition, so it is called again on any recomposition while that state
    // holds.
    when(state) {
        is ServerNameState.Loaded -> {
            ServerNameScreenContent(
                modifier = modifier.imePadding(),
                serverName = state.serverName,
                isWelcomeScreen = state.isWelcomeScreen,
                submitState = submitState,
                onNext = onNext,
            )
        }

        ServerNameState.RestartNavigation -> {
            onRestartNavigation()
        }
    }
}

@Composable
fun ServerNameScreenContent(
    modifier: Modifier = Modifier,
    serverName: String = "",
    isWelcomeScreen: Boolean = true,
    submitState: ServerNameResult,
    onNext: (Context, String) -> Unit,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
){
    // Despite its name, this flag gates the Next button: it starts true (enabled), a button click
    // sets it false, and only a Failure or Success result sets it back to true.
    var openAlertDialog by remember { mutableStateOf(true) }
    val scrollState = rememberScrollState()
    val isKeyboardVisible by rememberImeState()
    val context = LocalContext.current.applicationContext
    // Orientation comes from the application context's resources and is read at composition time.
    val configuration = context.resources.configuration
    val orientation = configuration.orientation
    // isWelcomeScreen selects the background, illustration and title together, so the two variants
    // never mix assets.
    val logo = if(isWelcomeScreen) DrawableResIds.welcome_background else DrawableResIds.server_name_background
    val welcomeImage = if(isWelcomeScreen) DrawableResIds.welcome_illustration else DrawableResIds.server_name_illustration
    val title = if(isWelcomeScreen) Strings.welcome_title else Strings.server_name_title

    // remember has no key, so the field keeps the user's edits and ignores later changes to
    // serverName after the first composition.
    val serverNameText = remember { mutableStateOf(serverName) }

    // Restarts whenever submitState changes; Loading or any other result leaves the button
    // disabled if a click had disabled it.
    LaunchedEffect(submitState) {
        when (submitState) {
            is ServerNameResult.Failure -> {
                openAlertDialog = true
            }
            is ServerNameResult.Success -> {
                openAlertDialog = true
            }
            else -> Unit
        }
    }

    // Keep the input visible above the keyboard
    LaunchedEffect(isKeyboardVisible) {
        // Only the keyboard appearing triggers a scroll to the bottom; when it hides, the scroll
        // position is left where it is.
        if(isKeyboardVisible){
            scrollState.animateScrollTo(
                scrollState.maxValue,
                animationSpec = tween(durationMillis = 500)
            )
        }
    }

    // The dialog is visible only while the result is Loading and hides as soon as any other result
    // arrives.
    HorizontalLoadingIndicatorDialog(isVisible = submitState is ServerNameResult.Loading,
        message = stringResource(Strings.loading_dialog_title)
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(screenBackground()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight with fill = false lets this header take at most its weighted share of height
        // without being stretched to fill it, and maxHeight below reflects that share.
        BoxWithConstraints(
            modifier = Modifier.weight(2f, fill = false),
            propagateMinConstraints = false
        ) {
            val maxHeight = maxHeight
            when{
                // For example, 500.dp in portrait shows the cropped background, the logo and the
                // illustration; 500.dp in landscape shows only the logo column; 250.dp in either
                // orientation falls to the compact logo branch.
                maxHeight > 300.dp -> {
                    if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .size(100.dp, 300.dp),
                            painter = painterResource(logo),
                            contentDescription = "Background image",
                            alignment = Alignment.BottomCenter,
                            contentScale = ContentScale.Crop,
                        )
                    }

                    Column(
                        modifier = Modifier
                            .size(100.dp, 450.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            modifier = Modifier.logoStyle().size(56.dp, 76.dp),
                            painter = painterResource(DrawableResIds.full_logo),
                            contentDescription = "Full logo",
                            contentScale = ContentScale.Fit
                        )

                        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                            Image(
                                modifier = Modifier.size(250.dp, 450.dp),
                                painter = painterResource(welcomeImage),
                                contentDescription = "Welcome image",
                                contentScale = ContentScale.Fit,
                                alpha = 1f
                            )
                        }
                    }
                }

                else -> {
                    // The compact branch has no background or illustration, just the logo with
                    // 12.dp padding above and below.
                    Image(
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .height(76.dp),
                        painter = painterResource(DrawableResIds.full_logo),
                        contentDescription = "Full logo",
                        contentScale = ContentScale.Fit
                    )
                    // Fixed 54.dp gap that keeps the title away from the compact logo.
                    Spacer(modifier = Modifier.height(54.dp))
                }
            }

        }

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            text = stringResource(title),
            style = MaterialTheme.typography.h5,
        )
        // The subtitle appears only on the welcome variant; the server-name variant shows the
        // title alone.
        if(isWelcomeScreen) {
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                text = stringResource(Strings.welcome_subtitle),
                style = MaterialTheme.typography.body1,
            )
        }

        // Submitting from the keyboard hides it and then calls onNext with the current text; the
        // error state and message come only from a Failure result, and errorText stays null for
        // every other result.
        ServerNameField(
            modifier = Modifier
                .padding(horizontal = 24.dp),
            value = serverNameText.value,
            onValueChange = {
                serverNameText.value = it
            },
            onDone = {
                keyboardController?.hide()
                onNext(context, serverNameText.value)
            },
            isError = submitState is ServerNameResult.Failure,
            errorText = (submitState as? ServerNameResult.Failure)?.errorMessageResId?.let {
                stringResource(it)
            }
        )

        // Reads the default style from the CustomButtons composition local, so the button follows
        // whatever style the surrounding theme provides.
        val buttonStyle = CustomButtons.localCustomButton.current.default
        // isLoading is fixed to false because progress is shown by the dialog above; the click
        // disables the button before submitting, which blocks repeat submits until a result
        // arrives.
        buttonProgressCenter(
            onClick = {
                openAlertDialog = false
                onNext(context, serverNameText.value)
            },
            style = buttonStyle,
            text = stringResource(Strings.button_next),
            isLoading = false,
            isEnabled = openAlertDialog,
        )
    }
}

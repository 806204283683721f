/*
 * Shows a configuration sync screen. The route composable collects the view model's config and
 * sync state flows and tints the system bars to match the app bar colour. While the route is
 * composed, it listens for local connection-change broadcasts to refresh the status. It then
 * passes the data and the sync callback to the stateless screen. The screen shows an error handler
 * or a success snackbar depending on the sync state, then lays out an illustration, the server
 * name, the app version and either a sync button or an offline message.
 */
package app.config2

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.draderen.careworkerapp.feature_login.ui.login.DefaultAppBarState
import com.draderen.core_ui.components.base.AppBackground
import com.draderen.core_ui.components.base.SuccessSnackBarHost
import com.draderen.core_ui.components.base.TopAppBarDefault
import com.draderen.core_ui.components.base.buttonProgressCenter
import com.draderen.core_ui.components.base.textPrimarySubTitle
import com.draderen.core_ui.components.base.textPrimarySubTitleBold
import app.clock.ClockState
import app.login.dialogs.ErrorHandler
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import broadcast.BroadcastFilters
import broadcast.BroadcastSender
import ui.theme.CustomButtons
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.launch

@Composable
fun ConfigSyncRoute(
    modifier: Modifier = Modifier,
    viewModel: ConfigSyncViewModel
) {
    // Both flows are collected as Compose state, so each new emission recomposes the route and the
    // screen below it.
    val state by viewModel.state.collectAsState()
    val syncState by viewModel.syncState.collectAsState()
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()
    // Keyed on state, so the bar colours are reapplied every time the state changes. The dispose
    // block is empty because nothing needs undoing.
    DisposableEffect(state) {
        val backgroundColor = state.appBarState.backgroundColor
        // A luminance below 0.5 counts as dark. For example, black has luminance 0, so isDark is
        // true and darkIcons is false, giving light icons. White has luminance 1, giving dark
        // icons.
        val isDark = androidx.core.graphics.ColorUtils.calculateLuminance(backgroundColor.toArgb()) < 0.5
        systemUiController.setSystemBarsColor(
            color = backgroundColor,
            darkIcons = isDark.not()
        )
        onDispose { }
    }

    // Refresh the status whenever the connection state changes, for as long as the route is shown
    DisposableEffect(context, viewModel) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                // Only this exact action string triggers a refresh; any other action delivered
                // through the filter is ignored.
                if (intent.action == "com.draderen.careworkerapp.ACBroadcastConstants.ActionConnectionChanged") {
                    viewModel.refreshStatus()
                }
            }
        }
        BroadcastSender.registerLocalReceiver(context, receiver, BroadcastFilters.getActionFilter())
        // If the context or view model changes, the old receiver is unregistered before a new one
        // is registered, so the route holds one receiver at a time.
        onDispose { BroadcastSender.unregisterLocalReceiver(context, receiver) }
    }

    // The outer background uses the default app bar state, while the top bar copies only the
    // background and text colours from the view model state.
    AppBackground(
        appBarState = DefaultAppBarState(),
        topBar = {
            TopAppBarDefault(
                appBarState = DefaultAppBarState().copy(
                    backgroundColor = state.appBarState.backgroundColor,
                    foregroundColor = state.appBarState.textColor
                ),
                title = stringResource(id = Strings.configSyncTitle),
                onBackPressed = viewModel::navigateBack
            )
        }
    ) {
        ConfigSyncScreen(
            modifier = modifier,
            configData = state,
            onSyncClicked = viewModel::syncButtonClicked,
            syncState = syncState,
        )
    }
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun ConfigSyncScreen(
    modifier: Modifier = Modifier,
    configData: ConfigUiData,
    syncState: SyncState = SyncState.Default,
    onSyncClicked: () -> Unit,
) {
    val scaffoldState = rememberScaffoldState()

    // This check runs on every recomposition, so the chosen branch stays in composition for as
    // long as syncState keeps that type.
    when (syncState) {
        is SyncState.Error -> {
            // The error handler stays composed only while syncState is Error.
            ErrorHandler(syncState.error)
        }

        is SyncState.Complete -> {
            val toastMessageText = stringResource(id = Strings.configSyncSuccessMessage)
            val scope = rememberCoroutineScope()
            // Keyed on Unit, the effect starts once when the Complete branch enters composition.
            // Later recompositions inside Complete do not show the snackbar again. Both the effect
            // and the remembered scope belong to this branch, so moving away from Complete cancels
            // the coroutine.
            LaunchedEffect(Unit) {
                scope.launch {
                    scaffoldState.snackbarHostState.showSnackbar(
                        toastMessageText,
                        duration = SnackbarDuration.Short
                    )
                }
            }
        }

        else -> {}
    }

    // The content ignores the Scaffold's inner padding, which is why the lint warning is
    // suppressed; the column applies its own padding instead.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        scaffoldState = scaffoldState,
        snackbarHost = {
            SuccessSnackBarHost(scaffoldState)
        }
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 32.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // A weight with fill set to false caps the image at its share of the leftover column
            // height without stretching it. On a short screen it can shrink below 192dp instead of
            // pushing the text down.
            Image(
                painter = painterResource(DrawableResIds.syncIllustration),
                contentDescription = "Sync configuration illustration",
                modifier = Modifier
                    .weight(1f, false)
                    .width(192.dp)
                    .height(192.dp),
                contentScale = ContentScale.FillBounds
            )

            Spacer(Modifier.height(20.dp))

            textPrimarySubTitleBold(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(Strings.serverLabel)
            )

            // The value is prefixed with a space and shown on its own line below the bold label.
            textPrimarySubTitle(
                text = " ${configData.serverName}",
                modifier = Modifier
                    .fillMaxWidth()
            )

            Spacer(Modifier.height(4.dp))

            textPrimarySubTitleBold(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(Strings.appVersionLabel)
            )

            textPrimarySubTitle(
                text = " ${configData.appVersion}",
                modifier = Modifier
                    .fillMaxWidth()
            )

            Spacer(Modifier.height(32.dp))

            // The sync instructions and button appear only when appBarState is neither OFFLINE nor
            // OFFLINE_CLOCKED_IN. Either of those two values shows the offline message instead.
            if (configData.appBarState != ClockState.OFFLINE &&
                configData.appBarState != ClockState.OFFLINE_CLOCKED_IN
            ) {
                textPrimarySubTitle(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(Strings.syncInstructions)
                )

                Spacer(Modifier.height(20.dp))

                // The spinner shows only while syncState is Syncing. isEnabled is fixed at true,
                // so the button's enabled state does not depend on syncState.
                buttonProgressCenter(
                    modifier = Modifier.weight(1f, fill = false),
                    text = stringResource(Strings.syncButtonText),
                    onClick = { onSyncClicked() },
                    style = CustomButtons.localCustomButton.current.default,
                    isLoading = syncState is SyncState.Syncing,
                    isEnabled = true,
                    icon = DrawableResIds.loadingIcon
                )
            } else {
                textPrimarySubTitle(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(Strings.offlineMessage)
                )
            }
        }
    }
}

/*
 * Builds the shared screen frame for Compose screens. AppBackground wraps caller content in a
 * full-size Surface, whose color comes from the local background theme, and a Scaffold whose
 * bottom bar stacks status strips chosen from a StatusInfo. TopAppBarDefault can be passed through
 * the topBar slot and takes its colors from the same kind of StatusInfo. The content lambda runs
 * inside the Scaffold's padded column with a ColumnScope receiver and a weighted Modifier.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res.ids.Strings
import app.clock.StatusInfo
import app.clock.localBackgroundTheme
import ui.theme.AppColors

/**
 * The scaffold state defaults to one remembered at this call site. Passing a ScaffoldState held
 * elsewhere lets code outside this composable show snackbars through the host.
 */
@Composable
fun AppBackground(
    modifier: Modifier = Modifier,
    appBarState: StatusInfo,
    contentColor: Color = AppColors.background,
    snackbarState: ScaffoldState = rememberScaffoldState(),
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    topBar: @Composable () -> Unit = {},
    content: @Composable ColumnScope.(Modifier) -> Unit
) {
    // The theme color is used unless it equals Color.Unspecified, then the app default applies
    val themeColor = localBackgroundTheme.current.color
    // The modifier goes to the Surface only, so anything it carries is applied once.
    Surface(
        modifier = modifier.fillMaxSize(),
        color = if (themeColor == Color.Unspecified) AppColors.background else themeColor
    ) {
        // The contentColor parameter becomes the Scaffold's backgroundColor rather than a text
        // color, so it paints the area behind the content on top of the Surface color.
        Scaffold(
            modifier = Modifier,
            scaffoldState = snackbarState,
            topBar = topBar,
            bottomBar = {
                Column {
                    // These two checks are independent. Both strips can appear, offline above
                    // authentication, or neither, which leaves the bottom bar Column empty.
                    if (appBarState.isActive()) {
                        OfflineStatusBar(appBarState = appBarState)
                    }
                    if (appBarState.isPaused()) {
                        AuthenticationStatusBar(appBarState = appBarState)
                    }
                }
            },
            snackbarHost = snackbarHost,
            backgroundColor = contentColor
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding).fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The content gets a modifier that fills the remaining height
                content(Modifier.weight(1.0f))
            }
        }
    }
}

/**
 * The bar's background, its content color and the back icon tint all come from appBarState.
 * Elevation is zero, so no shadow separates the bar from the content below it.
 */
@Composable
fun TopAppBarDefault(
    appBarState: StatusInfo,
    title: String = "",
    actions: @Composable RowScope.() -> Unit = {},
    onBackPressed: () -> Unit
) {
    // The title uses the theme's h2 style with only its font size overridden to 20sp. With the
    // default empty title, only the back button and actions show.
    TopAppBar(
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.h2.copy(fontSize = 20.sp)
            )
        },
        navigationIcon = {
            IconButton(onClick = { onBackPressed() }) {
                Icon(
                    imageVector = Icons.Default.ArrowBack,
                    contentDescription = "Back",
                    tint = appBarState.contentColor
                )
            }
        },
        actions = actions,
        backgroundColor = appBarState.backgroundColor,
        contentColor = appBarState.contentColor,
        elevation = 0.dp
    )
}

@Composable
fun OfflineStatusBar(modifier: Modifier = Modifier, appBarState: StatusInfo) {
    // Background comes before padding in the modifier chain, so the color fills the whole
    // 30dp-high, full-width strip. The 8dp horizontal padding only narrows the area the text can
    // use.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(30.dp)
            .background(AppColors.statusBarBackground)
            .padding(start = 8.dp, end = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // The string resource is a format pattern whose placeholder is filled with
        // appBarState.label through String.format, using the default locale. maxLines = 1 keeps
        // the strip height fixed, so long labels are cut off.
        Text(
            text = String.format(stringResource(Strings.offlineStatus), appBarState.label),
            color = Color.White,
            maxLines = 1,
            style = MaterialTheme.typography.h6
        )
    }
}

@Composable
fun AuthenticationStatusBar(modifier: Modifier = Modifier, appBarState: StatusInfo) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(30.dp)
            .background(AppColors.statusBarBackground)
            .padding(start = 8.dp, end = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        // This uses the same layout and styling as the offline strip. Only the string resource and
        // the authenticationLabel argument differ.
        Text(
            text = String.format(stringResource(Strings.authenticationStatus), appBarState.authenticationLabel),
            color = Color.White,
            maxLines = 1,
            style = MaterialTheme.typography.h6
        )
    }
}

/*
 * Composables that draw snackbars. CustomSnackBar lays out a raised surface holding an icon and a
 * message, with every color passed in. The Error, Success and Warning variants only choose a
 * matching trio of AppColors values (container, text, icon tint) and delegate to it.
 * SuccessSnackBarHost connects a scaffold's snackbar queue to a shared renderer.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import ui.theme.AppColors
import ui.theme.ColorPalettes

/**
 * The icon is a drawable resource id handed to painterResource. The caller supplies all three
 * colors, so this composable sets no theme colors itself.
 */
@Composable
fun CustomSnackBar(icon: Int, message: String, containerColor: Color, textColor: Color, iconTint: Color) {
    Surface(
        color = containerColor,
        elevation = 10.dp,
    ) {
        CompositionLocalProvider {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(vertical = 10.dp),
            ) {
                // The null contentDescription makes the icon decorative for accessibility, so the
                // message text alone carries the meaning.
                Icon(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = iconTint
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The palette supplies the font style, while the explicit textColor argument takes
                // precedence over any color in that style.
                Text(message, color = textColor, style = ColorPalettes.getColorPalette().textStyle)
            }
        }
    }
}

@Composable
fun ErrorSnackBar(
    icon: Int,
    message: String,
) {
    // Maps errorContainer to the background, onErrorContainer to the text and error to the icon
    // tint.
    CustomSnackBar(
        icon, message, AppColors.errorContainer(), AppColors.onErrorContainer(), AppColors.error()
    )
}

@Composable
fun SuccessSnackBar(
    icon: Int,
    message: String,
) {
    CustomSnackBar(
        icon,
        message,
        AppColors.successContainer(),
        AppColors.onSuccessContainer(),
        AppColors.success()
    )
}

/**
 * Only snackbars shown through this scaffoldState's snackbarHostState appear here, so callers must
 * show them on that same state.
 */
@Composable
fun SuccessSnackBarHost(
    scaffoldState: ScaffoldState,
) {
    // Each queued SnackbarData from the scaffold's host state is drawn as a success bar with the
    // success icon (SnackBarSingletons.hostLambda). The padding keeps it 16dp off the screen edges.
    SnackbarHost(
        hostState = scaffoldState.snackbarHostState,
        modifier = Modifier.padding(16.dp),
        snackbar = SnackBarSingletons.hostLambda
    )
}
@Composable
fun WarningSnackBar(
    icon: Int,
    message: String,
) {
    // Uses the same container, text and tint mapping as the error and success variants, with
    // warning colors.
    CustomSnackBar(
        icon, message, AppColors.warningContainer(), AppColors.onWarningContainer(), AppColors.warning()
    )
}

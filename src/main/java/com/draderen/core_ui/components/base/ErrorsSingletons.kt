/*
 * Stores three composable lambdas: a back-arrow icon tinted with the app's icon colour, an
 * ErrorLoadingScreen, and an ErrorDialogFullScreenWithText titled "Title", with empty lambdas
 * passed as callbacks to the last two.
 */
package com.draderen.core_ui.components.base

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import ui.theme.AppColors

// ── Composable lambda singletons ─────────────────────────────────────────────
internal val Errors_backIconLambda:
        @Composable () -> Unit =
    @androidx.compose.runtime.Composable {
        // "Back" is the text accessibility services read out for this icon.
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back",
            tint = AppColors.iconColor()
        )
    }

internal val Errors_actionRowLambda:
        @Composable () -> Unit = {
    ErrorLoadingScreen(onClick = {  })
}

internal val Errors_titleLambda:
        @Composable () -> Unit = {
    ErrorDialogFullScreenWithText(title = "Title", onPositive = {})
}

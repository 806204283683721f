/*
 * Holds two reassignable composable lambdas: a theme-tinted back-arrow icon, and a forgot-password
 * screen fixed to one hostname.
 */
package app.login2

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import ui.theme.AppColors

/**
 * Composable lambdas used by the forgot password screen.
 */
object ForgotPasswordComposables {
    var backIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back",
            tint = AppColors.iconTint()
        )
    }

    /**
     * The empty onEvent lambda drops every event the screen emits, so this content renders but
     * reacts to nothing.
     */
    var googleLinkContent: @Composable () -> Unit = {
        ForgotPasswordScreen(
            onEvent = {},
            hostname = "https://www.google.com"
        )
    }
}

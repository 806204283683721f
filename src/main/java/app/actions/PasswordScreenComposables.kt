/*
 * Holds composable content lambdas for a password screen: a logo that adapts to the space it is
 * given, a back arrow tinted with the app's onBackground color, and a change-password screen whose
 * event and dismiss handlers are empty.
 */
package app.actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import resources.R
import ui.theme.AppColors

object PasswordScreenComposables {
    /**
     * The receiver is BoxWithConstraintsScope, so this must run inside a BoxWithConstraints, where
     * maxWidth is the incoming maximum width. For example, a 200dp box shows the logo capped at
     * 256dp square, and a 120dp box gets only 24dp of space.
     */
    val logoContent: (@Composable BoxWithConstraintsScope.() -> Unit) = {
        // Full logo only when the box is larger than 150dp, otherwise a small spacer
        if (maxWidth > 150.dp) {
            Image(
                painter = painterResource(
                    R.drawable.full_logo
                ),
                contentDescription = "Full logo",
                modifier = Modifier
                    .widthIn(max = 256.dp)
                    .heightIn(max = 256.dp),
                contentScale = ContentScale.FillHeight
            )
        } else {
            Spacer(
                modifier = Modifier
                    .height(24.dp)
            )
        }
    }

    val backIconContent = @Composable {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back",
            tint = AppColors.onBackground
        )
    }

    val snackbarContent = @Composable {
        ChangePasswordScreen(
            onEvent = {},
            onDismiss = {}
        )
    }
}

/*
 * Holds the password dialog's composable pieces as lambda values: the title and message text, the
 * confirm and dismiss button labels, and a preview that wraps PasswordDialog. The button labels
 * are RowScope extensions, so they can only be invoked inside a Row, such as a dialog's button
 * row. Every text is read through stringResource from Strings, so it follows the app's current
 * resources and locale.
 */
package app.privacy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryBody
import com.draderen.core_ui.components.base.textPrimaryButton
import com.draderen.core_ui.components.base.textPrimaryTitle

object PasswordDialogComposables {
    val dialogText: @Composable () -> Unit = {
        Column {
            Row {
                textPrimaryTitle(text = stringResource(Strings.passwordDialogTitle))
            }

            // This 20.dp gap matches the padding around dialogPreview.
            Spacer(Modifier.height(20.dp))

            textPrimaryBody(text = stringResource(Strings.passwordDialogMessage))
        }
    }

    val dialogPreview: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // Called with true and two empty lambdas, so the preview renders without any handler
            // behaviour attached.
            PasswordDialog(true, {}, {})
        }
    }
    /**
     * This label and dismissButtonLabel have the same RowScope type, so either can fill a button
     * slot that expects a row-scoped label.
     */
    val confirmButtonLabel: @Composable RowScope.() -> Unit = {
        textPrimaryButton(text = stringResource(Strings.passwordDialogConfirmButton))
    }

    val dismissButtonLabel: @Composable RowScope.() -> Unit = {
        textPrimaryButton(text = stringResource(Strings.passwordDialogDismissButton))
    }
}

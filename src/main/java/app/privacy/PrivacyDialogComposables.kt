/*
 * Defines the privacy dialog's confirm and dismiss button labels as RowScope composable lambdas
 * that read their text from string resources. It also defines a preview that renders
 * PrivacyDialogContent at full width with 20.dp padding and empty confirm and cancel handlers.
 */
package app.privacy

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import com.draderen.core_ui.components.base.textPrimaryButton

object PrivacyDialogComposables {
    val dialogPreview: @Composable () -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(20.dp)
        ) {
            // The second parameter keeps its default value.
            PrivacyDialogContent(true, onConfirm = {}, onCancel = {})
        }
    }
    /**
     * These labels have the same shape as the password dialog's, so both dialogs can pass them to
     * the same kind of row-scoped button slot.
     */
    val confirmButtonLabel: @Composable RowScope.() -> Unit = {
        textPrimaryButton(text = stringResource(Strings.privacyDialogConfirmButton))
    }

    val dismissButtonLabel: @Composable RowScope.() -> Unit = {
        textPrimaryButton(text = stringResource(Strings.privacyDialogDismissButton))
    }
}

/*
 * Shows a single-button alert warning about archiving, with title and text taken from string
 * resources. Its confirm button runs onDismiss, which does nothing unless a caller supplies an
 * action.
 */
package visit.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core_ui.components.base.BasicAlertDialog

@Composable
internal fun ArchiveWarningDialog(
    show: Boolean = true,
    onDismiss: () -> Unit = ArchiveNoOpAction,
) {
    // A null dismissText leaves the confirm button as the only way to act.
    BasicAlertDialog(
        visible = show,
        title = stringResource(id = Strings.archiveWarningTitle),
        message = stringResource(id = Strings.archiveWarningText),
        dismissText = null,
        confirmText = stringResource(id = Strings.dialogConfirm),
        onConfirm = onDismiss
    )
}

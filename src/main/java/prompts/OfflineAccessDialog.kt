/*
 * Renders a yes/no alert about offline mode through the shared BasicAlertDialog and passes
 * visibility straight through, so the caller owns the show flag. Yes calls onConfirm and No calls
 * onDecline. Any other dismiss request calls onDismiss.
 */
package prompts

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.careworkerapp.R
import com.draderen.core_ui.components.base.BasicAlertDialog

/**
 * Asks whether to go back online (confirm) or to stay without offline mode (decline).
 */
@Composable
fun OfflineAccessDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onDecline: () -> Unit,
) {
    BasicAlertDialog(
        visible = show,
        title = stringResource(R.string.offline_mode),
        message = stringResource(Strings.offlineMessage),
        confirmText = stringResource(Strings.yes),
        dismissText = stringResource(Strings.no),
        onDismissRequest = onDismiss,
        onConfirm = onConfirm,
        onDismissButton = onDecline,
    )
}

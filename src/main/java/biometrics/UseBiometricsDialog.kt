/*
 * Shows the biometric sign-in offer as a basic alert dialog whose texts all come from string
 * resources.
 */
package biometrics

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.core_ui.components.base.BasicAlertDialog

/**
 * Offers biometric sign-in: confirm turns it on, decline and dismiss leave it off.
 */
@Composable
fun UseBiometricsDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onDecline: () -> Unit,
) {
    // onDismissRequest goes to onDismiss, while the cancel button goes to onDecline, so callers
    // can tell a plain dismissal apart from an explicit refusal.
    BasicAlertDialog(
        visible = show,
        title = stringResource(Strings.biometricsOnboardTitle),
        message = stringResource(Strings.biometricsOnboardMessage),
        confirmText = stringResource(Strings.enableBiometricsLabel),
        dismissText = stringResource(Strings.cancelButton),
        onDismissRequest = onDismiss,
        onConfirm = onConfirm,
        onDismissButton = onDecline,
    )
}

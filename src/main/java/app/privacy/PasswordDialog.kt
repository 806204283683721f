/*
 * Shows a two-button alert dialog whose body text and button labels come from
 * PasswordDialogComposables, and reports the user's choice only through the two callbacks. It
 * keeps no state of its own, so the caller must set visible to false in those callbacks to close
 * it.
 */
package app.privacy

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.AlertDialog
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Dialog with a cancel and a confirm button; dismissing the dialog counts as cancel
@Composable
fun PasswordDialog(
    visible: Boolean = true,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // When visible is false nothing is composed, so no dialog appears and neither callback can
    // fire.
    if (visible) {
        // The title is null, so only the text slot appears above the button row.
        AlertDialog(
            onDismissRequest = { onCancel() },
            buttons = {
                val padding = 16.dp
                Row(
                    modifier = Modifier
                        .padding(start = padding, end = padding)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel sits left of confirm because the row packs its children toward the
                    // end.
                    TextButton(
                        onClick = { onCancel() },
                        content = PasswordDialogComposables.dismissButtonLabel
                    )
                    // Fixed 10dp gap between the two buttons.
                    Spacer(Modifier.width(10.dp))
                    TextButton(
                        onClick = { onConfirm() },
                        content = PasswordDialogComposables.confirmButtonLabel
                    )
                }
            },
            title = null,
            text = PasswordDialogComposables.dialogText
        )
    }
}

/*
 * Shows a full-screen error dialog when the save state becomes an Error, choosing message and icon
 * by whether the error carries a message.
 */
package medication.administration

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import app.res.ids.DrawableResIds
import app.res.ids.Strings
import com.draderen.core_ui.components.base.ErrorDialogFullScreen
import velnenex.state.VelneNexSaveState

@Composable
fun AdministerErrorDialog(saveUiState: VelneNexSaveState) {
    // Remembered, so a dismissed dialog stays closed while the same Error persists.
    var showErrorDialog by remember { mutableStateOf(false) }
    if (saveUiState is VelneNexSaveState.Error) {
        // Keyed on the state, this runs once per unequal Error value, so a new Error reopens the
        // dialog after dismissal.
        LaunchedEffect(saveUiState) {
            showErrorDialog = true
        }
    }
    // If the state leaves Error, the dialog hides even though the flag may still be true.
    if (showErrorDialog && saveUiState is VelneNexSaveState.Error) {
        val hasErrorMessage = saveUiState.error?.message != null
        ErrorDialogFullScreen(
            titleRes = Strings.administerErrorTitle,
            messageRes = if (hasErrorMessage) Strings.administerErrorWithMessage else Strings.administerErrorNoMessage,
            iconRes = if (hasErrorMessage) DrawableResIds.errorWithMessageIcon else DrawableResIds.errorNoMessageIcon,
            positiveRes = Strings.dismissButtonText,
            onPositive = {
                showErrorDialog = false
            },
            onDismiss = {
                showErrorDialog = false
            }
        )
    }
}

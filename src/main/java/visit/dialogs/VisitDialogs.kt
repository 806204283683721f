/*
 * Composable dialogs for visit screens. One is a confirm-only alert reporting an invalid
 * assessment, and the other is a scrollable dialog listing risks as bullets. Both close through
 * the onDismiss callback that the caller provides.
 */
package visit.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.res.ids.Strings
import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk
import com.draderen.core_ui.components.base.BasicAlertDialog
import com.draderen.core_ui.components.base.BulletedList
import com.draderen.core_ui.components.base.ScrollableDialog

@Composable
internal fun InvalidAssessmentDialog(
    show: Boolean = true,
    onDismiss: () -> Unit = InvalidAssessmentNoOpAction,
) {
    // Strings are resolved through the current Context instead of stringResource.
    val context = LocalContext.current
    BasicAlertDialog(
        visible = show,
        title = context.getString(Strings.invalidAssessmentTitle),
        message = context.getString(Strings.invalidAssessmentText),
        dismissText = null,
        confirmText = context.getString(Strings.dialogConfirm),
        onConfirm = onDismiss
    )
}

@Composable
internal fun RisksDetailsDialog(
    risks: List<ACRisk>,
    onDismiss: () -> Unit
) {
    // Requires a non-empty list, because only the first risk's category picks the title, falling
    // back to the default risk title when that category is null.
    val title = stringResource(risks[0].category?.titleResId ?: Strings.defaultRiskTitle)

    // The dismiss button and an outside dismiss request both call onDismiss.
    ScrollableDialog(
        visible = true,
        title = title,
        secondText = stringResource(Strings.dialogConfirm),
        onDismissButton = onDismiss,
        onDismissRequest = onDismiss,
        messageContent = {
            BulletedList(list = risks.map { it.risk.orEmpty() })
        }
    )
}

/*
 * Shows the medication-administration screen as a full-size white box that holds an error dialog,
 * a two-tab pager and a one-time reaction to a successful save. Both tabs get the same form state
 * and callbacks. Form-level actions, including tab clicks, go out through onBulkEvent, while
 * navigation goes out through onEvent. The caller owns all state, so these functions only render
 * what they are given and forward events.
 */
package app.client.di

import medication.administration.AdministerErrorDialog
import medication.administration.AdministerTabContent
import medication.administration.DetailsTabContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.draderen.core_ui.components.base.TabItem
import com.draderen.core_ui.components.base.TabPager
import androidx.compose.ui.graphics.Color
import app.administration.mode.MedicationAdminNav
import velnenex.state.AdminFormState
import velnenex.state.VelneNexSaveState
import app.res.ids.Strings

@Composable
fun AdministerMedicationRecordTabs(
    modifier: Modifier = Modifier,
    formState: AdminFormState = AdminFormState.Idle,
    onBulkEvent: (BulkRecordEvent) -> Unit = {},
    saveState: VelneNexSaveState = VelneNexSaveState.Idle,
    onEvent: (MedicationAdminNav) -> Unit
) {
    // Page order must match the tab order below: index 0 is the administer page and index 1 is the
    // details page. Both lists are rebuilt on every recomposition.
    val pages = mutableListOf<@Composable () -> Unit>()
    pages.add {
        AdministerTabContent(formState, saveState, onBulkEvent, onEvent)
    }
    pages.add {
        DetailsTabContent(formState, onBulkEvent, onEvent)
    }
    val tabs = listOf(
        TabItem(stringResource(Strings.administerTabTitle)),
        TabItem(stringResource(Strings.detailsTabTitle))
    )

    // The pager reports the clicked index, so tapping the details tab sends
    // BulkRecordEvent.TabSelected(1).
    TabPager(
        modifier = modifier,
        tabs = tabs,
        onTabClick = { index -> onBulkEvent(BulkRecordEvent.TabSelected(index)) },
        pages = pages
    )
}

@Composable
fun AdministerMedicationScreen(
    modifier: Modifier = Modifier,
    formState: AdminFormState = AdminFormState.Idle,
    saveState: VelneNexSaveState = VelneNexSaveState.Idle,
    onBulkEvent: (BulkRecordEvent) -> Unit = {},
    onEvent: (MedicationAdminNav) -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        AdministerErrorDialog(saveUiState = saveState)

        AdministerMedicationRecordTabs(
            formState = formState,
            onBulkEvent = onBulkEvent,
            saveState = saveState,
            onEvent = onEvent
        )

        // Navigation fires only once the save state is Saved. The saved medAdmins go out with
        // false as the second argument.
        if (saveState is VelneNexSaveState.Saved) {
            // Keyed on Unit, so it runs once while this branch stays composed and not on each
            // recomposition. If the state leaves Saved and later returns to it, the effect starts
            // again.
            LaunchedEffect(Unit) {
                onEvent(MedicationAdminNav.OnAdministrationSaved(saveState.medAdmins, false))
            }
        }
    }

}

/*
 * Holds reusable composable lambdas for the administration history list and its preview. Two are
 * LazyItemScope item bodies: a progress indicator and a fixed spacer. cardContent wraps sample
 * AdministrationHistoryUiData, including one CompletedAdminUiData with default values, in a
 * LoadedState and passes it to AdministrationHistoryTabContent padded by the Scaffold's padding.
 * previewContent hands cardContent to Scaffold as its content slot. Because they are vals of an
 * object, each lambda is created once and the same instance is reused at every call site.
 */
package admin.history.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import medication.ui.CompletedAdminUiData
import app.medication.details.AdministrationHistoryUiData
import ui.theme.AppColors

/* Composable lambdas shared by the administration history tab and its preview */
internal object ComposableSingletons {
    /* List item showing a centered progress indicator */
    val progressBarContent: @Composable() LazyItemScope.() -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp), contentAlignment = Alignment.TopStart) {
            // The Box aligns its content TopStart, but align(Alignment.Center) overrides that for
            // this child, so the indicator sits centered in the full-width row; the test tag lets
            // UI tests find it.
            CircularProgressIndicator(modifier = Modifier
                .testTag("administrationHistoryProgressBar")
                .size(24.dp)
                .align(Alignment.Center), color = AppColors.progressIndicatorColor)
        }
    }

    /* List item adding a fixed vertical space */
    val spacerContent: @Composable() LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(48.dp))
    }

    /* Tab content filled with sample data in its UiState.Loaded form */
    val cardContent: @Composable() (PaddingValues) -> Unit = {
        AdministrationHistoryTabContent(modifier = Modifier.
            padding(it),
            UiState.LoadedState(AdministrationHistoryUiData("Acetylsalicylic Acid 81 " +
                    "mg Tablet(s), PO - Oral, Daily", true, true,
                listOf(CompletedAdminUiData(administeredDateTime = "01/01/2023, 09:00"),
                    CompletedAdminUiData(administeredDateTime = "02/01/2023, 09:00"),
                    CompletedAdminUiData(),
                    CompletedAdminUiData(administeredDateTime = "05/01/2023, 09:00")))))
    }

    /* Preview of the sample tab content inside a Scaffold */
    val previewContent: @Composable() () -> Unit = {
        Scaffold(
            content = cardContent
        )
    }
}

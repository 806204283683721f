/*
 * Shows a patient's medical history as a scrolling list. The route collects the view model's state
 * flow as Compose state and passes each value to the screen, so each emission recomposes it. The
 * screen copies the diagnoses from a Success state into remembered local state, which means
 * Loading and Error leave the last list on screen. Each diagnosis becomes one list item with an
 * optional title, an optional year and a treatment line that is always present.
 */
package medicalhistory

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.ids.Strings
import app.visit2.showError
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicalDiagnosis
import com.draderen.core_ui.components.base.EmptyListScreen
import com.draderen.core_ui.components.base.textListItemBody
import com.draderen.core_ui.components.base.textListItemSubTitle
import com.draderen.core_ui.components.base.textListItemTitle

@Composable
fun MedicalHistoryRoute(
    modifier: Modifier = Modifier,
    medicalHistoryViewModel: MedicalHistoryViewModel
) {
    // collectAsState starts from the flow's current value, so the screen has a state to draw on
    // its first composition.
    val uiState by medicalHistoryViewModel.uiStateFlow.collectAsState()
    MedicalHistoryScreen(modifier, uiState)
}

@Composable
fun MedicalHistoryScreen(
    modifier: Modifier = Modifier,
    state: MedicalHistoryUiState
) {
    // Remembered across recompositions, so the last successful list survives later Loading or
    // Error states. It starts empty, which means the empty-list screen shows until the first
    // Success arrives.
    var historyState by remember { mutableStateOf(emptyList<ACMedicalDiagnosis>()) }

    when (state.state) {
        is MedicalHistoryState.Error -> showError(state.state.exception)
        MedicalHistoryState.Loading -> {}
        is MedicalHistoryState.Success -> {
            // mutableStateOf compares by equality by default, so assigning an equal list on a
            // later recomposition does not trigger another one.
            historyState = state.state.history
        }
    }
    //End of state handling
    Column(
        modifier = modifier.fillMaxWidth().fillMaxHeight().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // An empty list, whether from a Success with no entries or before any Success arrives,
            // shows the EmptyListScreen item in its place.
            if (historyState.isNotEmpty()) {
                for (element in historyState) {
                    // Each diagnosis is one lazy item, so its title, year and treatment scroll
                    // together and are spaced 24dp from the next diagnosis.
                    item {
                        // A null diagnosis or year leaves that line out entirely instead of
                        // showing a placeholder.
                        element.diagnosis?.let { title ->
                            textListItemTitle(
                                modifier = Modifier
                                    .padding(
                                        0.dp,
                                        0.dp,
                                        0.dp,
                                        2.dp
                                    )
                                    .testTag("diagnosisText"),
                                text = title
                            )
                        }
                        element.year?.let { subTitle ->
                            textListItemSubTitle(
                                modifier = Modifier.padding(
                                    0.dp,
                                    0.dp,
                                    0.dp,
                                    2.dp
                                ),
                                text = subTitle
                            )
                        }
                        // A null or empty treatment becomes "-". For example, treatment "" is
                        // shown as the localized label followed by ": -".
                        val treatment = element.treatment
                            .takeIf { !it.isNullOrEmpty() }
                            ?: "-"
                        // The label comes from string resources, so only the treatment value and
                        // the ": " separator are fixed text.
                        val treatmentTextLine: String =
                            stringResource(Strings.treatmentLabel) + ": $treatment"
                        textListItemBody(
                            modifier = Modifier.testTag("treatmentText"),
                            text = treatmentTextLine
                        )
                    }
                }
            } else {
                item {
                    EmptyListScreen()
                }
            }
        }
    }
}

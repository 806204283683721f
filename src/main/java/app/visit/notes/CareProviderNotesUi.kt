/*
 * Renders care provider notes with Compose. The route collects the view model's state and hands it
 * to a stateless screen. The screen shows an error, a progress indicator, a scrolling list of
 * notes, or an empty-notes placeholder. Each note shows its category, an optional date, and HTML
 * details.
 */
package app.visit.notes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.datetime.toDateTimeString
import app.session.ClockInOutAction
import app.visit2.showError
import com.draderen.careworkerapp.data_legacy.model.client.ACCareProviderNote
import com.draderen.core_ui.components.base.EmptyNotesScreen
import com.draderen.core_ui.components.base.htmlTextView
import com.draderen.core_ui.components.base.textListItemSubTitle
import com.draderen.core_ui.components.base.textListItemTitle

@Composable
fun CareProviderNotesRoute(
    modifier: Modifier = Modifier,
    viewModel: CareProviderNotesViewModel,
    onEvent: (ClockInOutAction) -> Unit
) {
    // Collection is tied to the lifecycle and pauses below STARTED, so the screen recomposes with
    // the latest state only while it is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    CareProviderNotesScreen(
        modifier = modifier,
        uiState = uiState,
        onEvent = onEvent
    )
}

@Composable
fun CareProviderNotesScreen(
    modifier: Modifier = Modifier,
    uiState: CareProviderNotesState,
    onEvent: (ClockInOutAction) -> Unit
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            when (uiState) {
                is CareProviderNotesState.Error -> showError(uiState.error)
                // The test tag lets UI tests locate the loading indicator.
                CareProviderNotesState.LoadingState -> CircularProgressIndicator(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("careProviderNotesLoadingIndicator")
                )
                is CareProviderNotesState.Success -> {
                    // A null list and an empty list both lead to the placeholder. The null check
                    // also lets the notes pass to items() as a non-null list.
                    if (!uiState.notes.isNullOrEmpty()) {
                        // The list fills the width, with 16 dp padding around it and 24 dp between
                        // consecutive notes.
                        LazyColumn(
                            modifier = Modifier.fillMaxWidth(),
                            contentPadding = PaddingValues(16.dp),
                            verticalArrangement = Arrangement.spacedBy(24.dp)
                        ) {
                            // Each note becomes one lazy item, so only notes near the viewport are
                            // composed.
                            items(uiState.notes) {
                                CareProviderNote(note = it)
                            }
                        }
                    } else {
                        EmptyNotesScreen(
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }

        }
    )
}

/**
 * Care provider note ui
 */
@Composable
fun CareProviderNote(
    modifier: Modifier = Modifier,
    note: ACCareProviderNote
) {
    // A missing category or missing details still render, as empty text, while a missing date
    // leaves out the subtitle entirely.
    textListItemTitle(note.category ?: "")
    note.date?.let {
        textListItemSubTitle(text = it.toDateTimeString())
    }
    // A 4 dp gap separates the title and date from the HTML body.
    Spacer(modifier = Modifier.height(4.dp))
    htmlTextView(note.details ?: "")
}

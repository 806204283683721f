/*
 * Supplies the notes screen's state. The view model is built through a Dagger assisted factory and
 * starts in LoadingState. Its initializer immediately replaces that with Success carrying the
 * session client's notes, which are null when there is no client.
 */
package app.visit.notes

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.session.ClientSession
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class CareProviderNotesViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    @Assisted private val clientSession: ClientSession
) : ViewModel() {

    /**
     * Only this class writes the mutable flow, and collectors see the read-only view.
     */
    private val mutableUiState = MutableStateFlow<CareProviderNotesState>(CareProviderNotesState.LoadingState)
    val uiState = mutableUiState.asStateFlow()

    init {
        mutableUiState.value = CareProviderNotesState.Success(notes = clientSession.client?.careProviderNotes)
    }

    @AssistedFactory
    interface ViewModelFactory {
        fun create(@Assisted savedStateHandle: SavedStateHandle, @Assisted clientSession: ClientSession): CareProviderNotesViewModel
    }
}

/*
 * Models what the care provider notes screen can show: loaded notes (possibly null), an error, or
 * loading.
 */
package app.visit.notes

import com.draderen.careworkerapp.data_legacy.model.client.ACCareProviderNote

sealed interface CareProviderNotesState {
    data class Success(val notes: List<ACCareProviderNote>?): CareProviderNotesState
    data class Error(val error: Throwable?): CareProviderNotesState
    object LoadingState: CareProviderNotesState
}

package com.draderen.careworkerapp.controllers.form.subform_history

/**
 * What the user does on the subform history screen: add an entry, open one, or delete one.
 */
sealed interface SubformHistoryEvent {
    data object OnAddEntryClicked : SubformHistoryEvent

    data class OnCardClicked(val data: SubformEntryUiData) : SubformHistoryEvent

    data class OnDeleteClicked(val data: SubformEntryUiData) : SubformHistoryEvent
}

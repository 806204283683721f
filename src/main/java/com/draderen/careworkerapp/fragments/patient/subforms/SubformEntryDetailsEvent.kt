/*
 * Defines the user actions the entry details screen reports: previous entry, next entry, and an
 * image tap with a nullable field id.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

sealed class SubformEntryDetailsEvent {
    data object OnPreviousEntryClicked : SubformEntryDetailsEvent()
    data object OnNextEntryClicked : SubformEntryDetailsEvent()
    data class OnImageClicked(val fieldId: Int?) : SubformEntryDetailsEvent() {
        companion object {
            fun createEmpty(): OnImageClicked = OnImageClicked(null)
        }
    }
}

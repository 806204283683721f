/*
 * Tells whether subform entries are absent, lack required fields, or are complete with a count.
 */
package com.draderen.careworkerapp.data_legacy.model.form2

sealed class ACSubformEntriesState {
    object None : ACSubformEntriesState()
    object MissingRequiredFields : ACSubformEntriesState()
    data class Completed(val completedEntries: Int) : ACSubformEntriesState()
}

/*
 * Turns a submission into the row data the history screen shows, deriving the display fields from
 * it and choosing a state through computeState. hasMissingRequiredFields reduces a list of rows to
 * the Loaded state's incomplete flag.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import app.datetime.toDateTimeString

data class SubformEntryUiData(
    val entryDate: String = "",
    val authorName: String = "",
    val state: SubformEntryState = SubformEntryState.HISTORICAL,
    val subform: ACForm2Submission = ACForm2Submission(),
    val isRemoteEntry: Boolean = false,
) {
    companion object {
        fun create(
            subform: ACForm2Submission,
            fallbackAuthorName: String? = null,
            parentSubmissionId: Int? = null,
        ): SubformEntryUiData {
            return SubformEntryUiData(
                entryDate = subform.createdDate?.toDateTimeString() ?: "-",
                authorName = subform.createUser?.userName ?: fallbackAuthorName ?: "-",
                state = computeState(subform, parentSubmissionId),
                subform = subform,
                isRemoteEntry = subform.isRemoteSubformSubmission,
            )
        }

        // Drafts are incomplete; remote entries of another parent submission are history.
        private fun computeState(subform: ACForm2Submission, parentSubmissionId: Int?): SubformEntryState {
            // Branches are checked in order, so a draft counts as incomplete even when it is
            // remote. For example, a remote non-draft with parentSubmissionId 5 is HISTORICAL when
            // viewed from parent 7 and COMPLETED from parent 5.
            return when {
                subform.isDraft -> SubformEntryState.MISSING_REQUIRED_FIELDS
                subform.isRemoteSubformSubmission && subform.parentSubmissionId != parentSubmissionId ->
                    SubformEntryState.HISTORICAL
                else -> SubformEntryState.COMPLETED
            }
        }

        fun hasMissingRequiredFields(entries: List<SubformEntryUiData>): Boolean {
            // Returns false for an empty list.
            return entries.any { it.state == SubformEntryState.MISSING_REQUIRED_FIELDS }
        }
    }
}

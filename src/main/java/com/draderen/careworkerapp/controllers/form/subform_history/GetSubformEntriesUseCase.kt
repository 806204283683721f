/*
 * Loads locally stored subform submissions for one parent and case and maps them to UI entries on
 * the IO dispatcher.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import app.form.local.SubmissionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSubformEntriesUseCase(
    private val dbSubmissionAdapter: SubmissionRepository,
) {
    suspend operator fun invoke(
        parentId: String?,
        gcaseId: Int,
        parentSubmissionId: Int?,
        authorName: String?,
    ): List<SubformEntryUiData> =
        withContext(Dispatchers.IO) {
            // A null parentId becomes an empty string before the lookup. Every match is built with
            // the same authorName and parentSubmissionId.
            dbSubmissionAdapter
                .findSubformsByParent(parentId.orEmpty(), gcaseId)
                .map { SubformEntryUiData.create(it, authorName, parentSubmissionId) }
        }
}

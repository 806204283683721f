/*
 * Fetches historic subform entries for a patient from the remote submission endpoint and converts
 * each submission into a SubformEntryUiData. The callback-based request is bridged into a
 * coroutine, and invoke moves that work onto the IO dispatcher. The caller either receives the
 * mapped list or gets the reported error rethrown.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.data.model.PagedList
import app.form.remote.SubmissionListRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetRemoteSubformEntriesUseCase(
    private val httpSubmissionAdapter: SubmissionListRequest,
) {
    suspend operator fun invoke(
        patientId: Int,
        historicSubformIds: List<Int>,
    ): List<SubformEntryUiData> =
        withContext(Dispatchers.IO) {
            fetchHistoricSubformEntries(patientId, historicSubformIds)
        }

    /**
     * suspendCancellableCoroutine keeps the caller suspended until one of the two callback methods
     * resumes it. The two nulls and false are passed straight through to the request in that
     * position.
     */
    @Suppress("SuspendCoroutineWithoutTaskReturn")
    private suspend fun fetchHistoricSubformEntries(
        patientId: Int,
        historicSubformIds: List<Int>,
    ): List<SubformEntryUiData> =
        suspendCancellableCoroutine { cont ->
            httpSubmissionAdapter.fetchHistoricSubformEntries(
                historicSubformIds,
                patientId,
                null,
                null,
                false,
                    object : ListCallback<ACForm2Submission> {
                        override fun error(e: Throwable?) {
                            // Resuming with the exception makes the awaiting invoke call throw
                            // that exception to its caller.
                            cont.resumeWithException(e!!)
                        }

                        override fun onSuccess(result: PagedList<ACForm2Submission>?) {
                            // A null page or a null item list resolves to an empty list. Otherwise
                            // a page of 3 items gives 3 entries in the same order, each item
                            // asserted non-null and built with the one-argument create.
                            cont.resume(result?.items?.map { SubformEntryUiData.create(it!!) } ?: listOf())
                        }
                    },
            )
        }
}

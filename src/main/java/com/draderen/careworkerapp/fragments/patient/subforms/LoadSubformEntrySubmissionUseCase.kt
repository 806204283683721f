/*
 * Loads one subform submission by id. It tries the local repository first and asks the server
 * request only when that gives nothing. Both callback adapters are wrapped in suspendCoroutine, so
 * invoke runs them one after the other. Errors from either source become null, so a null result
 * cannot tell a failure apart from a missing record.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import callback.ResultCallback
import app.data.model.ValueHolder
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class LoadSubformEntrySubmissionUseCase(
    private val dbAdapter: SubmissionRepository,
    private val httpAdapter: SubmissionListRequest,
    private val subform: ACForm2
) {

    // Tries the local database first and falls back to the server
    suspend operator fun invoke(id: Int): ACForm2Submission? {
        return loadSubmission(id) ?: loadHttpSubmission(id)
    }

    private suspend fun loadSubmission(id: Int): ACForm2Submission? {
        return suspendCoroutine { continuation ->
            dbAdapter.loadById(id, object : ResultCallback<ACForm2Submission> {
                override fun onResult(result: ValueHolder<ACForm2Submission>?) {
                    // A null holder or a null value both resume with null, which sends invoke on
                    // to the server.
                    continuation.resume(result?.value)
                }

                override fun error(e: Throwable) {
                    continuation.resume(null)
                }
            })
        }
    }

    private suspend fun loadHttpSubmission(id: Int): ACForm2Submission? {
        return suspendCoroutine { continuation ->
            httpAdapter.setFields(HashMap(subform.fields.associateBy { it.identifier }))
            httpAdapter.setDraftMode(true)
            httpAdapter.loadById(id, object : ResultCallback<ACForm2Submission> {
                override fun onResult(result: ValueHolder<ACForm2Submission>?) {
                    continuation.resume(result?.value)
                }

                // The exception is dropped and invoke returns null.
                override fun error(e: Throwable?) {
                    continuation.resume(null)
                }
            })
        }
    }
}

/*
 * Persists a subform submission through the local repository on the IO dispatcher. The callback
 * ignores completion and rethrows any reported error, so a failure surfaces wherever the
 * repository invokes that callback.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import callback.CompletionCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import app.form.local.SubmissionRepository
import errors.MissingErrorException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteSubformEntryUseCase(
    private val dbSubmissionAdapter: SubmissionRepository,
) {
    suspend operator fun invoke(submission: ACForm2Submission): Unit =
        withContext(Dispatchers.IO) {
            // The call passes the submission to saveSubmission, not to a delete method. Invoke
            // returns as soon as saveSubmission returns, because nothing suspends to wait for
            // onComplete.
            dbSubmissionAdapter.saveSubmission(
                submission,
                object : CompletionCallback {
                    override fun onComplete() {
                        // Do Nothing
                    }

                    override fun error(e: Throwable?) {
                        // If the callback reports no throwable, a MissingErrorException is thrown
                        // instead, so an error report never passes silently.
                        throw e ?: MissingErrorException()
                    }
                },
            )
        }
}

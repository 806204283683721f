/*
 * Debounces text edits for one form field and saves them into a form submission. saveText cancels
 * any pending job and launches a new one on the IO dispatcher that waits 300 ms. ensureSubmission
 * then loads the submission by id and finds or creates the field holder, and applyText writes the
 * text into that holder and saves the submission. The submission and holder are cached, so later
 * saves skip the lookup.
 */
package unnamed

import app.form.local.SubmissionRepository
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging2.LoggerProvider

class ACForm2RichTextNoteSubmissionHelper(
    private val submissionId: String?,
    private val field: ACForm2Field,
    private val form2SubmissionAdapter: SubmissionRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {}

    private var cachedSubmission: ACForm2Submission? = null
    private var cachedField: ACForm2SubmissionField? = null
    private var saveJob: Job? = null

    /**
     * Only the last call made within 300 ms reaches the save; errors are caught and logged with
     * the field id, never rethrown to the caller.
     */
    fun saveText(coroutineScope: CoroutineScope, text: String) {
        saveJob?.cancel()
        saveJob = coroutineScope.launch(ioDispatcher) {
            // Debounce: a newer call cancels this job before it saves
            delay(300)
            try {
                val submission = ensureSubmission()
                submission?.let {
                    applyText(submission, text)
                }
            } catch (e: Throwable) {
                LoggerProvider.getLogger().verbose(
                    "ProgressNoteSaving",
                    "Failed to save progress note. FieldId: ${field.id}"
                )
            }
        }
    }

    /**
     * Returns null when submissionId is null or the lookup finds nothing; the cache then stays
     * null, so the next save retries the lookup.
     */
    private fun ensureSubmission(): ACForm2Submission? {
        val existingSubmission = cachedSubmission ?: submissionId?.let {
            form2SubmissionAdapter.findByUuid(it)
        }
        cachedSubmission = existingSubmission

        if (cachedField == null && existingSubmission != null) {
            val field = existingSubmission?.fields?.find {
                it.fieldId == this.field.id
            }
            // A field missing from the submission gets a new holder with an empty text value,
            // appended to the submission's field list so the following save includes it.
            val holder = field ?: ACForm2SubmissionField(
                this.field,
                ACForm2SubmissionTextFieldValue("")
            ).also {
                existingSubmission?.fields?.add(it)
            }
            cachedField = holder
        }
        return cachedSubmission
    }

    private fun applyText(submission: ACForm2Submission, text: String) {
        val field = cachedField
        // If cachedField is still null, the text is dropped but the submission is saved anyway.
        field?.fieldValue = ACForm2SubmissionTextFieldValue(text)

        form2SubmissionAdapter.save(submission)
    }
}

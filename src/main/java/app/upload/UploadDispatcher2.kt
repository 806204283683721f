/*
 * Chooses the upload request object for a queued upload from its data type string and whether the
 * flowsheets feature flag is on. The request context supplies the dependencies, which are created
 * lazily on first use. With the flag on, draft submissions and plain form submissions each get
 * their own upload class. With it off, both share the form submission uploader. Unknown types, and
 * any exception thrown while an uploader is being built, fall through to the generic
 * UploadRequest.
 */
package app.upload

import app.form.local.SubmissionRepository
import app.formupload.DraftBulkUpload
import app.formupload.FormSubmissionUpload
import app.formupload.FormSubmissionUploader
import app.formupload.UploadRequest
import app.formupload.WorkSessionUploadRequest
import app.formupload.WoundCareUploadRequest
import app.http.RequestContext
import app.httperror.ErrorHandlerFactory
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.queue.exceptions.ACUploadFailedException
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import upload.db.UploadDao

/**
 * Object dispatches proper uploader via data type key
 */
class UploadDispatcher2(
    private val params: RequestContext
) {

    /**
     * Read once on first access, so later flag changes do not affect which uploaders this instance
     * returns.
     */
    private val flowsheetsEnabled by lazy { isEnabled(FeatureFlag2.FLOWSHEETS) }
    private val context by lazy { params.context }
    /**
     * One UploadDao is built per dispatcher and shared by every uploader it creates.
     */
    private val store by lazy { UploadDao(params.dbHelper) }
    private val db by lazy { params.dbHelper }


    /**
     * Exceptions raised while an uploader is being built are caught and reported, and the caller
     * still receives the generic uploader.
     */
    fun createUploader(data: ACUpload): UploadRequest {
        try {

            when (flowsheetsEnabled) {
                true -> when (data.dataType) {
                    "form_draft_submission" -> {
                        // Example: with the flag on, "form_draft_submission" lands here; with it
                        // off, the same type goes to FormSubmissionUploader.
                        return DraftBulkUpload(
                            params = params, upload = data, uploadDao = store,
                            submissionAdapter = SubmissionRepository(db)
                        )
                    }
                    "assessment_submission",
                    "job_task" -> return FormSubmissionUploader(
                        params = params, upload = data, dao = store,
                        localDraftStore = SubmissionRepository(db)
                    )
                    "wound_care" -> {
                        return WoundCareUploadRequest(params, data, store)
                    }
                    "form_submission" -> return FormSubmissionUpload(
                        params = params, upload = data, uploadDao = store,
                        submissionAdapter = SubmissionRepository(db)
                    )
                    "work_session" -> return WorkSessionUploadRequest(params, data, store)
                    // Unknown types get the generic uploader below
                    else -> { }
                }
                // In this branch, all four form-related types, drafts included, use the same
                // FormSubmissionUploader.
                false -> when (data.dataType) {
                    "job_task",
                    "form_draft_submission",
                    "assessment_submission",
                    "form_submission" -> return FormSubmissionUploader(
                        params = params, upload = data, dao = store,
                        localDraftStore = SubmissionRepository(db)
                    )
                    "wound_care" -> {
                        return WoundCareUploadRequest(params, data, store)
                    }
                    "work_session" -> return WorkSessionUploadRequest(params, data, store)
                    // Unknown types get the generic uploader below
                    else -> { }
                }
            }
        } catch (e: Exception) {
            // The original exception is wrapped before it is reported, then execution continues to
            // the fallback below.
            ErrorHandlerFactory.getInstance().handle(context, ACUploadFailedException(e))
        }
        // Reached by unknown data types in either branch and after any caught exception.
        return UploadRequest(params, data, store)
    }

}

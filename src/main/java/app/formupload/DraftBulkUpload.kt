/*
 * Uploads a form submission, and depending on its draft id and children, sends it as a draft-bulk
 * create or update instead of the parent's plain request. The first read of either flag fixes the
 * mode, and getPath and getRequestBody take the same branch from it. On success the submission is
 * marked uploaded and saved, then saved again, together with its children when the create path was
 * used. On failure it is marked failed and saved.
 */
package app.formupload

import app.form.local.SubmissionRepository
import app.form.remote.SubmissionBatchSerializer
import app.http.RequestContext
import callback.CompletionCallback
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpRequestException
import logging2.LoggerProvider
import upload.db.UploadDao

class DraftBulkUpload(
    params: RequestContext, upload: ACUpload, uploadDao: UploadDao? = null,
    jsonSerializer: ACJsonSerializer = ACJsonSerializer(),
    private val submissionAdapter: SubmissionRepository
) : FormSubmissionUpload(params, upload, uploadDao, jsonSerializer, submissionAdapter) {

    /**
     * Evaluated once, on first read: children present and no draft id yet means bulk create. Later
     * changes to subforms or draftSubmissionId do not change the cached answer.
     */
    private val createDraftLazy = lazy {
        subforms.isNotEmpty() && submission.draftSubmissionId == null
    }

    /**
     * Also cached. Create is tested first in every when, so update applies only when create is
     * false. For example, draft id 5 with one child that has an id and no status gives an update.
     */
    private val updateDraftLazy = lazy {
        pendingSubforms.isNotEmpty() && submission.draftSubmissionId != null
    }

    private fun syncDrafts() {
        submissionAdapter.saveSubmission(submission, object : CompletionCallback {
            override fun onComplete() {
                LoggerProvider.getLogger().debug("LocalDraftDeletion", "Local Draft deleted.")
            }

            override fun error(e: Throwable) {
                LoggerProvider.getLogger().error("LocalDraftDeletion", e)
            }
        }
        )
        // Children are stored under the parent's uuid only after a create; an update sends only
        // children that already have ids.
        if (isCreateDraftBulk) submissionAdapter.saveChildren(subforms, submission.uuid, null)
    }

    private val isCreateDraftBulk: Boolean get() = createDraftLazy.value
    private val isUpdateDraftBulk: Boolean get() = updateDraftLazy.value

    override fun onSuccess(responseString: String) {
        submission.uploadState = "UPLOAD_STATE_UPLOADED"
        submissionAdapter.save(submission)
        syncDrafts()
        super.onSuccess(responseString)
    }

    override fun onFailure(error: HttpRequestException) {
        submission.uploadState = "UPLOAD_STATE_FAILED"
        submissionAdapter.save(submission)
        super.onFailure(error)
    }

    override fun getRequestBody(): String {
        return when {
            isCreateDraftBulk -> SubmissionBatchSerializer().serialize(
                FormSubmissionBundle(
                    submission, subforms
                )
            )
            isUpdateDraftBulk -> SubmissionBatchSerializer().serialize(
                FormSubmissionBundle(
                    submission, pendingSubforms
                )
            )
            else -> super.getRequestBody()
        }
    }

    override fun getPath(): String {
        return when {
            isCreateDraftBulk -> "m/api/v1/tasks/forms20/submissions/drafts/bulk"
            isUpdateDraftBulk -> "m/api/v1/tasks/forms20/submissions/drafts/bulk/" + submission.draftSubmissionId
            else -> super.getPath()
        }
    }
}

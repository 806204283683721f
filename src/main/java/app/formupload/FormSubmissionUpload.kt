/*
 * Uploads a form submission read from the upload's JSON. Before the main request, it runs queued
 * tasks that upload local field files and send child submissions as draft-bulk requests. The
 * constructor fills the queue in a fixed order: files of the main submission, then files of each
 * matching child, then the draft-bulk requests. A failure in any queued task goes to onFailure.
 */
package app.formupload

import app.error.HttpTask
import app.error.HttpTaskListener
import app.form.local.SubmissionRepository
import app.form.remote.FormSubmissionParser
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.exceptions.ACPostForm2SubmissionException
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpRequestException
import logging2.LoggerProvider
import upload.db.UploadDao
import java.io.File
import java.util.LinkedList
import java.util.Queue

/**
 * Queued file and draft-bulk tasks run one at a time: each success removes the head and runs the
 * next, and an empty queue hands over to super.refreshAndExecute.
 */
open class FormSubmissionUpload(
    params: RequestContext, upload: ACUpload, uploadDao: UploadDao? = null,
    jsonSerializer: ACJsonSerializer = ACJsonSerializer(),
    private val submissionAdapter: SubmissionRepository,
    private val tasksQueue: Queue<HttpTask> = LinkedList<HttpTask>(),
    private val fileSubmissionFileFactory: FormFileUploadFactory = FormFileUploadFactory(),
    private val draftBulkSubmissionFactory: BulkDraftFactory = BulkDraftFactory(),
    private val submissionSerializer: FormSubmissionParser = FormSubmissionParser()
) : UploadRequest(params, upload, uploadDao) {

    /**
     * checkNotNull throws IllegalStateException when the upload's JSON yields null, so the object
     * cannot be built without a submission.
     */
    protected val submission =
        checkNotNull(jsonSerializer.fromJson(upload.dataJson, ACForm2Submission::class.java))
    /**
     * Declared before the init block, so its listOf() runs first and the assignment in
     * loadSubforms is not overwritten.
     */
    protected var subforms: List<ACForm2Submission> = listOf()
        private set

    init {
        enqueueMainFiles()
        loadSubforms()
        // enqueueTasks reads subforms and the lists filtered from it, so it must follow
        // loadSubforms.
        enqueueTasks()
    }

    private fun enqueueDraftBulk(subforms: List<ACForm2Submission>, update: Boolean) {
        val task = draftBulkSubmissionFactory.create(params, submission, subforms, update)
        task.setListener(createCallback {
            // Records the returned parent id on the submission and stores the children just sent
            // under its uuid.
            submission.draftSubmissionId = task.parentSubmissionId
            submissionAdapter.saveChildren(subforms, submission.uuid, null)
        })
        tasksQueue.add(task)
    }

    private fun enqueueTasks() {
        // Example: draft id 5, type "form_submission", child A (id 1, no status) and child B (no
        // id, no status). This queues a PUT with [A], then a POST with [B]. With no draft id, one
        // POST carries all subforms, even an empty list.
        if (submission.draftSubmissionId == null &&
            upload.dataType != "form_draft_submission"
        )
            enqueueDraftBulk(subforms, false)
        if (submission.draftSubmissionId != null &&
            upload.dataType != "form_draft_submission" &&
            pendingSubforms.isNotEmpty()
        ) enqueueDraftBulk(pendingSubforms, true)
        if (submission.draftSubmissionId != null && unsavedSubforms.isNotEmpty())
            enqueueDraftBulk(unsavedSubforms, false)
    }

    private fun forEachFile(submission: ACForm2Submission, block: () -> Unit) {
        // Only fields with a non-null previewValue are queued, and that value is used as the local
        // path.
        submission.files.forEach {
            val previewValue = it.previewValue
            if (previewValue != null) {
                enqueueFile(previewValue, it, block)
            }
        }
    }

    private fun enqueueFile(
        path: String, field: ACForm2SubmissionField,
        block: () -> Unit
    ) {
        val file = File(path)
        if (file.exists()) {
            fileSubmissionFileFactory.create(params, field, submission.clientId, submission.formId)
                .apply {
                    setListener(createCallback(block))
                    tasksQueue.add(this)
                }
        } else {
            // A missing file whose path starts with "https" is skipped silently. Other missing
            // paths are logged, and no task is queued for them.
            if (!file.path.startsWith("https")) reportMissingFile(path, file)
        }
    }

    private fun loadSubforms() {
        subforms = submissionAdapter.findChildren(submission.uuid).filter {
            // Keeps only children whose parentSubmissionId equals the draft id. With no draft id,
            // these are children whose parentSubmissionId is also null.
            it.parentSubmissionId == submission.draftSubmissionId
        }.onEach {
            forEachFile(it) { submissionAdapter.save(it) }
        }
    }

    private fun createCallback(block: () -> Unit): HttpTaskListener {
        return object : HttpTaskListener {
            override fun onError(obj: HttpTask, e: HttpRequestException) {
                onFailure(e)
            }

            override fun onSuccess(obj: HttpTask, responseString: String) {
                // Only the head task runs at a time, so removing the head drops the task that just
                // succeeded before the next one starts.
                tasksQueue.remove()
                block()
                refreshAndExecute(true)
            }
        }
    }

    private fun enqueueMainFiles() {
        forEachFile(submission) {
            // Skipped for immediate uploads. Otherwise the submission JSON is saved back to the
            // upload after each main file succeeds.
            if (!upload.isImmediate) saveUploadData(submission.toJson())
        }
    }

    private fun reportMissingFile(path: String, file: File) {
        LoggerProvider.getLogger()
            .errorDetailed(
                "Form Submission File Error",
                ACPostForm2SubmissionException(Exception("Local image file does not exist")),
                "Form2Submission file.exists() is false",
                mapOf("path" to path, "file.canRead" to "${file.canRead()}")
            )
    }

    override fun onSuccess(responseString: String) {
        if (upload.dataType == "form_submission") {
            saveUploadData(submission.toJson())
            // Only "form_submission" uploads save their JSON and delete local files here; other
            // data types skip both steps.
            submission.deleteFiles()
        }
        super.onSuccess(responseString)
    }

    protected val pendingSubforms: List<ACForm2Submission>
        get() = subforms.filter { it.id != null && it.status == null }

    protected val unsavedSubforms: List<ACForm2Submission>
        get() = subforms.filter { it.id == null && it.status == null }

    override fun refreshAndExecute(isSuccess: Boolean) {
        if (tasksQueue.isEmpty()) super.refreshAndExecute(isSuccess)
        else tasksQueue.peek()?.refreshAndExecute(true)
    }

    override fun getRequestBody(): String {
        return submissionSerializer.serialize(submission)
    }
}

/*
 * Uploads one stored ACUpload, reading its dataJson according to dataType: "assessment_submission"
 * JSON is sent as stored, "job_task" is parsed as an ACJobTask, and every other type is parsed as
 * an ACForm2Submission. Construction fills a file-upload queue and, for form submissions that need
 * one, a draft-save queue. Each queued task removes itself from the head of its queue when it
 * succeeds and then calls refreshAndExecute, which starts the next task. The onSuccess and
 * onFailure overrides record the outcome for form types before passing control to UploadRequest.
 */
package app.formupload

import callback.CompletionCallback
import app.error.HttpTask
import app.error.HttpTaskListener
import app.form.local.SubmissionRepository
import app.form.remote.FormSubmissionParser
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.exceptions.ACPostForm2SubmissionException
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.httpclient.exception.HttpRequestException
import logging2.LoggerProvider
import upload.db.UploadDao
import java.io.File
import java.util.LinkedList
import java.util.Queue

/**
 * Runs one ACUpload as a chain of steps: queued file uploads first, then an optional draft save,
 * then the upload itself through super.refreshAndExecute. Each step's success calls
 * refreshAndExecute again to start the next step. Any step's error fails the whole upload.
 */
class FormSubmissionUploader(
    params: RequestContext,
    upload: ACUpload,
    dao: UploadDao?,
    localDraftStore: SubmissionRepository?
) : UploadRequest(params, upload, dao){

    /**
     * Lazily built because only form types serialize their body with it.
     */
    private val formStore by lazy { FormSubmissionParser() }
    private val requestFactory = FormFileUploadFactory()
    /**
     * The head is the task that is running; it stays queued until its own success listener removes
     * it.
     */
    val uploadQueue: Queue<HttpTask> = LinkedList()
    /**
     * Holds at most one task, since queueDraftSave is reached only from queueFiles, which runs
     * once in init.
     */
    val draftQueue: Queue<HttpTask> = LinkedList()
    /**
     * Stays null for the assessment and job task types, because only the else branch in init
     * parses it.
     */
    private var formSubmission: ACForm2Submission? = null
    private var jobTask: ACJobTask? = null
    private val localDraftStore: SubmissionRepository? = localDraftStore

    /**
     * Parsing has to come before queueFiles in each branch, because queueFiles reads jobTask and
     * formSubmission to find file fields.
     */
    init {
        when (getUpload().dataType) {
            "assessment_submission" -> {
                queueFiles()
            }
            "job_task" -> {
                jobTask = ACJsonSerializer().fromJson(getUpload().dataJson, ACJobTask::class.java)
                queueFiles()
            }
            else -> {
                formSubmission = ACJsonSerializer().fromJson(getUpload().dataJson, ACForm2Submission::class.java)
                queueFiles()
            }
        }
    }

    /**
     * For form types this is built when the final request runs, so it includes the
     * draftSubmissionId that the draft step copied into formSubmission.
     */
    override fun getRequestBody(): String {
        return when (getUpload().dataType) {
            "assessment_submission" -> getUpload().dataJson!!
            "job_task" -> jobTask?.toJson()!!
            else -> formStore.serialize(formSubmission!!)
        }
    }

    /**
     * A null argument logs the form request itself; otherwise the log line also holds the path of
     * the file being sent.
     */
    private fun logUploadEvent(fileUpload: FormFileUpload?) {
        if (fileUpload == null) {
            LoggerProvider.getLogger()
                .verbose("Upload Form", " uploadId:${getUpload().id}  clientId:${formSubmission?.clientId}  formId:${formSubmission?.formId}")
        } else {
            LoggerProvider.getLogger()
                .verbose("Upload File", "file:${fileUpload.file?.path} uploadId:${getUpload().id}  clientId:${formSubmission?.clientId}  formId:${formSubmission?.formId}")
        }
    }

    // Queues the request that creates the remote draft for this submission
    private fun queueDraftSave(submission: ACForm2Submission) {
        val draftUpload = DraftUpload(getParams(), submission)
        draftUpload.setListener(object : HttpTaskListener {
            override fun onError(task: HttpTask?, e: HttpRequestException?) {
                onFailure(e)
            }

            override fun onSuccess(task: HttpTask?, s: String?) {
                LoggerProvider.getLogger()
                    .verbose("Add draft", " uploadId:${getUpload().id}  clientId:${formSubmission?.clientId}  formId:${formSubmission?.formId}")
                // Copies the id the server gave the draft into the submission, so the final
                // request body refers to that draft.
                formSubmission?.draftSubmissionId = draftUpload.submissionId
                // The draft task is removed before re-entering, so refreshAndExecute finds both
                // queues empty and moves on to the final request.
                draftQueue.remove()
                refreshAndExecute(true)
            }
        })
        draftQueue.add(draftUpload)
    }

    /**
     * Only files that exist locally get a task. A missing path that contains "https" is skipped
     * silently, and any other missing path is logged. In either case the upload goes on without
     * that file.
     */
    private fun queueFileUpload(s: String, field: ACForm2SubmissionField) {
        val f = File(s)
        if (f.exists()) {
            uploadQueue.add(startFileUpload(field))
        } else {
            //we can't find the local file
            //If the file is a local file (not a https), we log the error
            if (!f.path.contains("https")) {
                LoggerProvider.getLogger()
                    .errorDetailed(
                        "Form Submission File Error",
                        ACPostForm2SubmissionException(Exception("Local image file does not exist")),
                        "Form2Submission file.exists() is false",
                        mapOf(
                            "path" to s,
                            "file.canRead" to "${f.canRead()}"
                        )
                    )
            }
        }

    }

    private fun deleteLocalDraft() {
        // Returns without doing anything for job tasks and assessments, which have no form
        // submission, or when no repository was supplied.
        val submission: ACForm2Submission = formSubmission ?: return
        val repository: SubmissionRepository = localDraftStore ?: return
        // Passes the current submission to saveSubmission; the outcome is only logged and does not
        // affect the upload result.
        repository.saveSubmission(submission, object : CompletionCallback {
            /**
             * Callback when action is done
             */
            override fun onComplete() {
                LoggerProvider.getLogger()
                    .debug("LocalDraftDeletion", "Local Draft deleted.")
            }

            /**
             * Callback when action fails
             * @param e: Error thrown
             */
            override fun error(e: Throwable) {
                LoggerProvider.getLogger()
                    .errorDetailed(
                        "LocalDraftDeletion",
                        e, "Form2Submission Local Draft delete Failed",
                        mapOf(
                            "uploadId" to getUpload().id.toString(),
                            "clientId" to formSubmission?.clientId.toString(),
                            "formId" to formSubmission?.formId.toString()
                        )
                    )
            }
        } )
    }

    private fun startFileUpload(field: ACForm2SubmissionField): HttpTask {
        val request = createFileRequest(field, object : HttpTaskListener {
            override fun onError(obj: HttpTask, e: HttpRequestException) {
                // The logged file value is the image field's value, or the text "Unknown" for any
                // other field type.
                val file =
                    if (field.fieldValueAsInterface is ACForm2SubmissionImageFieldValue) (field.fieldValueAsInterface as ACForm2SubmissionImageFieldValue).value else "Unknown"
                LoggerProvider.getLogger()
                    .errorDetailed(
                        "Upload File",
                        ACPostForm2SubmissionException(e),
                        "Form2Submission Upload File Failed",
                        mapOf(
                            "file" to "$file",
                            "uploadId" to getUpload().id.toString(),
                            "clientId" to formSubmission?.clientId.toString(),
                            "formId" to formSubmission?.formId.toString()
                        )
                    )
                // A single failed file fails the whole upload through this class's onFailure, so a
                // form draft is also marked failed locally.
                this@FormSubmissionUploader.onFailure(e)
            }

            override fun onSuccess(obj: HttpTask, responseString: String) {
                // The finished file task must leave the queue before re-entering, or
                // refreshAndExecute would start it again.
                uploadQueue.remove()
                when (getUpload().dataType) {
                    "assessment_submission" -> {
                        refreshAndExecute(true)
                    }
                    "job_task" -> {
                        saveUploadData(jobTask?.toJson())
                        refreshAndExecute(true)
                    }
                    else -> {
                        if(!getUpload().isImmediate){
                            // The submission JSON is saved back to the upload after each file
                            // unless the upload is immediate.
                            saveUploadData(formSubmission?.toJson())
                        }
                        refreshAndExecute(true)
                    }
                }
            }
        })
        return request
    }

    private fun createFileRequest(field: ACForm2SubmissionField, f: HttpTaskListener): FormFileUpload {
        // Assigned in every when branch, so it is always set before the listener is attached.
        lateinit var request: FormFileUpload
        when (getUpload().dataType) {
            "assessment_submission" -> {
                // Assessments have no client or form on hand here, so the factory gets 0 for both
                // ids.
                request = requestFactory.create(
                    getParams(),
                    field,
                    0,
                    0
                )
            }
            "job_task" -> {
                request = requestFactory.create(
                    getParams(),
                    field,
                    jobTask?.clientId!!,
                    jobTask?.get_FormId()!!
                )
            }
            else -> {
                request = requestFactory.create(
                    getParams(),
                    field,
                    formSubmission?.clientId!!,
                    formSubmission?.formId!!
                )
            }
        }
        request.setListener(f)
        return request
    }

    override fun onSuccess(s: String?) {
        // After a successful form submission its stored JSON is refreshed and its files are
        // deleted; a draft is marked uploaded and saved locally before deleteLocalDraft runs.
        if (getUpload().dataType == "form_submission") {
            saveUploadData(formSubmission?.toJson())
            formSubmission?.deleteFiles()
        } else if (getUpload().dataType == "form_draft_submission") {
            formSubmission?.uploadState = "UPLOAD_STATE_UPLOADED"
            formSubmission?.let { p ->
                localDraftStore?.save(p)
            }
            deleteLocalDraft()
        }
        // The base handler runs last, after the local state above has been recorded.
        super.onSuccess(s)
    }

    override fun onFailure(e: HttpRequestException?) {
        // Only drafts keep a local failed state; the other types go straight to the base handler.
        if (getUpload().dataType == "form_draft_submission") {
            formSubmission?.uploadState = "UPLOAD_STATE_FAILED"
            formSubmission?.let { p ->
                localDraftStore?.save(p)
            }
        }
        super.onFailure(e)
    }

    private fun queueFiles() {
        when (getUpload().dataType) {
            "assessment_submission" -> {
                return
            }
            "job_task" -> {
                // Only job task fields flagged as files and having a preview path are queued.
                jobTask?.taskFields?.filter { it.isFile }?.forEach { f ->
                    f.previewValue?.let { path ->
                        queueFileUpload(path, f)
                    }
                }
            }
            else -> {
                formSubmission?.let { p ->
                    p.files.forEach { f ->
                        f.previewValue?.let { path ->
                            queueFileUpload(path, f)
                        }
                    }
                    // Drafts never get a draft-save step; their file uploads are the only queued
                    // work.
                    if (getUpload().dataType == "form_draft_submission")
                        return

                    // A submission that already has a draft id skips the draft save, so the final
                    // request uses the existing draft.
                    if(p.draftSubmissionId == null) {
                        queueDraftSave(p)
                    }
                }
            }
        }
    }

    /**
     * Intermediate tasks are started with true. The done value only reaches super.refreshAndExecute once both
     * queues are empty. The form event is logged each time the file queue is empty, so it can
     * appear before the draft save and again before the final request.
     */
    override fun refreshAndExecute(done: Boolean) {
        if (uploadQueue.isEmpty()) {
            logUploadEvent(null)
            if (draftQueue.isEmpty()) {
                super.refreshAndExecute(done)
            } else {
                // The draft task is started only after every file upload has finished.
                draftQueue.peek()?.refreshAndExecute(true)
            }
        } else {
            val e = uploadQueue.peek()
            if (e is FormFileUpload) {
                logUploadEvent(e)
            }
            // The head is started but not removed here; its success listener removes it and calls
            // this method again.
            e?.refreshAndExecute(true)
        }
    }
}

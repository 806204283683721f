package app.scheduler.adapter

import callback.CompletionCallback
import callback.ListCallback
import app.data.model.PagedList
import app.forms.Form2LastSubmission
import app.forms.FormSchemaField
import app.forms2.Form2SubmissionRepository
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.dbclient.exception.DbTransactException
import data.source.Repository
import upload.db.UploadQueries

/**
 * Builds the service-form list for one visit through a chain of asynchronous loads: the listed
 * forms from visit or cachedForms, then the stored forms from serviceFormDataSource, then the
 * local submissions. The result is merged and returned through a single ListCallback.
 */
class ServiceFormSync(
    val staffId: Int,
    private val visit: RecordCounter?,
    private val serviceFormDataSource: ServiceFormQuery,
    private val localSubmissionAdapter: Form2SubmissionRepository,
    private val uploadAdapter: UploadQueries,
    private val offlineRetainEnabled: Boolean,
    private val isOfflineModeActive: () -> Boolean = { true }
) : ServiceFormCollection {

    // Schema fields set through assignServiceForms. When visit is null they are turned into bare
    // Form2LastSubmission entries. When visit is present, each successful load overwrites them
    // with the loaded list.
    private var cachedForms: List<FormSchemaField>? = null
    // Stamped onto newly built forms. While it is null, persistFormSafely writes nothing, so forms
    // are only returned and never stored.
    private var workSessionUuid: String? = null

    // Read from visit on every access. It is null when there is no visit, and then only uploads
    // and local submissions whose visitId is also null match.
    val visitId: Int?
        get() = visit?.count

    init {
        // Scopes the data source to this visit before any load. A later setServiceId changes only
        // the data source, not the visitId used for filtering here.
        serviceFormDataSource.setServiceId(visitId)
    }

    override fun setServiceId(serviceId: Int?) {
        serviceFormDataSource.setServiceId(serviceId)
    }

    override fun setWorkSessionUuid(uuid: String?) {
        this.workSessionUuid = uuid
    }

    // The flow is loadFormsFromSource, then fetchRemoteForms, then loadLocalSubmissions, then
    // mergeFormsAndNotify. An error in any load stops the chain. DbTransactException raised while
    // merging is passed to listener.error, but onSuccess is still called afterwards.
    override fun load(callback: ListCallback<ACServiceForm>) {
        loadFormsFromSource(callback)
    }

    override fun clearCache() {
        serviceFormDataSource.clearCache()
    }

    override fun saveServiceForm(serviceForm: ACServiceForm) {
        // Intentionally a no-op.
    }

    override fun deliverEntity(data: ACServiceForm, listener: CompletionCallback?) {
        serviceFormDataSource.deliverEntity(data, listener)
    }

    // Only affects loads made while visit is null, because loads with a visit overwrite this
    // field.
    override fun assignServiceForms(forms: List<FormSchemaField>?) {
        this.cachedForms = forms
    }

    // The output follows the order of lastSubmissions. Stored forms that no entry matches are left
    // out of the result. A null lastSubmissions gives an empty list.
    private fun mergeFormsAndNotify(
        lastSubmissions: List<Form2LastSubmission>?,
        cachedForms: List<ACServiceForm>,
        localSubmissions: List<ACForm2Submission>?,
        listener: ListCallback<ACServiceForm>
    ) {
        val responseList = arrayListOf<ACServiceForm>()
        // An entry matches a stored form when formId is equal, or when both have the same
        // non-empty schemaId. Only the first match is used.
        lastSubmissions?.forEach { remoteForm ->
            val cachedForm =
                cachedForms.firstOrNull { cached ->
                    cached.formId == remoteForm.id ||
                        (!cached.schemaId.isNullOrEmpty() && cached.schemaId == remoteForm.schemaId)
                }
            // When no stored form matches, a new one is built from the remote entry, the staff id,
            // the work session and the visit.
            val targetForm =
                cachedForm ?: ACServiceForm(
                    remoteForm.id!!.toInt(),
                    remoteForm.name,
                    staffId,
                    workSessionUuid,
                    remoteForm.schemaId,
                    visitId
                )
            // The required flag is always taken from the remote entry, and a null isRequired
            // becomes false.
            targetForm.setRequired(remoteForm.isRequired == true)
            // Stored comment and overriddenAt values win. Remote values only fill in nulls.
            targetForm.comment = targetForm.comment ?: remoteForm.comment
            targetForm.overriddenAt = targetForm.overriddenAt ?: remoteForm.overriddenAt

            // Example: lastSubmittedAt is set, status is "submitted" and submissionId is null.
            // Then completed is false, but completedDate is still set.
            if (remoteForm.lastSubmittedAt != null && remoteForm.submissionStatus != "draft") {
                targetForm.completed = remoteForm.submissionId != null
                targetForm.completedDate = remoteForm.lastSubmittedAt
            }
            applyFormStatus(targetForm, remoteForm)
            responseList.add(targetForm)
        }
        // Order matters because each later step can overwrite status. SUBMITTING becomes
        // SUBMISSION_FAILED if a failed upload matches, and a matching local draft sets
        // DRAFT_LOCAL or DRAFT_FAILED last. Persistence runs after all of these so the final state
        // is what gets saved.
        applyUploadStatuses(responseList, listener)
        applySubmissionFailures(responseList, listener)
        applyDraftStatuses(localSubmissions, responseList, listener)
        markUnlistedNotRequired(responseList, listener, cachedForms)
        listener.onSuccess(PagedList(responseList))
    }

    // Persists the listed forms and marks cached forms that are no longer listed as not required.
    private fun markUnlistedNotRequired(
        responseList: ArrayList<ACServiceForm>,
        listener: ListCallback<ACServiceForm>,
        cachedForms: List<ACServiceForm>
    ) {
        // Saving happens only when offline retention is on and offline mode is not active.
        if (offlineRetainEnabled && !isOfflineModeActive()) {
            responseList.forEach { persistFormSafely(it, listener) }
            // removeAll relies on ACServiceForm equality. Stored instances that were reused as
            // targets are dropped here, so only unmatched stored forms are set to not required.
            val missing = cachedForms.toMutableList()
            missing.removeAll(responseList)
            missing.forEach {
                it.setRequired(false)
                persistFormSafely(it, listener)
            }
        }
    }

    private fun persistFormSafely(
        form: ACServiceForm,
        listener: ListCallback<ACServiceForm>
    ) {
        if (workSessionUuid != null) {
            try {
                serviceFormDataSource.saveServiceForm(form)
            } catch (e: DbTransactException) {
                // A failed save is reported and the loop goes on to the next form.
                listener.error(e)
            }
        }
    }

    // Deserializes each upload's dataJson. Entries that come back null are dropped.
    fun List<ACUpload>.parseUploads(serializer: ACJsonSerializer): List<ACForm2Submission> {
        return this.map {
            serializer.fromJson(it.dataJson, ACForm2Submission::class.java)
        }.filterNotNull()
    }

    private fun applyUploadStatuses(
        responseList: ArrayList<ACServiceForm>,
        listener: ListCallback<ACServiceForm>
    ) = try {
        val serializer = ACJsonSerializer()
        // Only pending form submissions for this visit are used.
        uploadAdapter.findPendingByType(FORM_SUBMISSION)
            .parseUploads(serializer)
            .filter { it.visitId == visitId }
            .forEach { uploadSubmission ->
                val formId = uploadSubmission.formId
                val matchedForm = responseList.firstOrNull { formItem ->
                    formItem.formId == formId || (!formItem.schemaId.isNullOrEmpty() && formItem.schemaId == uploadSubmission.schemaId)
                }
                if (matchedForm != null) {
                    // The label depends on the offline state at the moment of merging.
                    matchedForm.status =
                        if (isOfflineModeActive()) "WILL_SUBMIT_WHEN_ONLINE" else "SUBMITTING"
                    matchedForm.lastSavedAt = uploadSubmission.updatedDate
                }
            }
    } catch (e: DbTransactException) {
        listener.error(e)
    }

    private fun applySubmissionFailures(
        responseList: ArrayList<ACServiceForm>,
        listener: ListCallback<ACServiceForm>
    ) {
        // An empty list skips the database query.
        if (responseList.isNotEmpty()) {
            try {
                val serializer = ACJsonSerializer()
                // Failed uploads are matched on visitId and formId only, not on schemaId.
                val failedUploads = uploadAdapter.findFailedByType(FORM_SUBMISSION)
                    .parseUploads(serializer)
                for (form in responseList) {
                    for (upload in failedUploads) {
                        if (upload.visitId == form.visitId && upload.formId == form.formId) {
                            // Forms already SUBMITTED keep that status. A form marked SUBMITTING
                            // by applyUploadStatuses is switched to SUBMISSION_FAILED.
                            if (form.status != "SUBMITTED") {
                                form.completed = false
                                form.status = "SUBMISSION_FAILED"
                            }
                            // One matching failure is enough, so the inner loop stops at it.
                            break
                        }
                    }
                }

            } catch (e: DbTransactException) {
                listener.error(e)
            }
        }
    }

    private fun applyDraftStatuses(
        localSubmissions: List<ACForm2Submission>?,
        responseList: ArrayList<ACServiceForm>,
        listener: ListCallback<ACServiceForm>
    ) {
        // When there are no local submissions, the failed-draft query is skipped.
        if (!localSubmissions.isNullOrEmpty()) {
            try {
                val serializer = ACJsonSerializer()
                val failedUploads = uploadAdapter.findFailedByType(FORM_DRAFT_SUBMISSION)
                    .parseUploads(serializer)
                // Local submissions are not filtered by visit when they are fetched, so they are
                // filtered here.
                localSubmissions.filter { it.visitId == visitId }
                    .forEach { uploadSubmission ->
                        val targetForm = responseList.firstOrNull {
                            it.formId == uploadSubmission.formId ||
                                (
                                    !it.schemaId.isNullOrEmpty() && it.schemaId == uploadSubmission.schemaId
                                    )
                        }
                        targetForm?.apply {
                            // A matched form always ends up with a draft status, replacing
                            // whatever the earlier steps set.
                            status = resolveDraftStatus(uploadSubmission, failedUploads)
                            lastSavedAt = uploadSubmission.updatedDate
                        }
                    }
            } catch (e: DbTransactException) {
                listener.error(e)
            }
        }
    }

    private fun resolveDraftStatus(
        uploadSubmission: ACForm2Submission,
        failedUploads: List<ACForm2Submission>
    ): String {
        // Example: uploadState is UPLOAD_STATE_FAILED and a failed draft upload has the same uuid,
        // giving DRAFT_FAILED. The same failure with any other uploadState gives DRAFT_LOCAL.
        val isPending = uploadSubmission.uploadState == "UPLOAD_STATE_NOT_UPLOADED" ||
            uploadSubmission.uploadState == "UPLOAD_STATE_FAILED"
        val hasMatchingFailure = failedUploads.any { it.uuid == uploadSubmission.uuid }
        return if (isPending && hasMatchingFailure) "DRAFT_FAILED" else "DRAFT_LOCAL"
    }

    private fun applyFormStatus(
        targetForm: ACServiceForm,
        remoteForm: Form2LastSubmission
    ) {
        // The first true branch wins: a remote draft, then submitted with no save date, then
        // completed from the merge step, otherwise NOT_STARTED. Example: lastSavedAt and
        // lastSubmittedAt are both set and submissionId is null, so completed is false and the
        // result is NOT_STARTED.
        targetForm.status = when {
            remoteForm.submissionStatus == "draft" -> {
                targetForm.lastSavedAt = remoteForm.lastSavedAt
                "DRAFT_CREATED"
            }

            remoteForm.lastSavedAt == null && remoteForm.lastSubmittedAt != null -> {
                targetForm.lastSavedAt = remoteForm.lastSubmittedAt
                "SUBMITTED"
            }

            targetForm.completed -> {
                targetForm.lastSavedAt = targetForm.completedDate
                "SUBMITTED"
            }

            else -> {
                "NOT_STARTED"
            }
        }
    }

    private fun loadFormsFromSource(listener: ListCallback<ACServiceForm>) {
        // visit serves both as the source of visitId and as the repository of listed forms.
        val adapter: Repository<Form2LastSubmission>? = visit
        if (adapter == null) {
            // The built entries carry no submission dates or status. Their status therefore comes
            // only from a stored form's completed flag, or from the later upload and draft steps.
            val lastSubmissions = arrayListOf<Form2LastSubmission>()
            cachedForms?.forEach { field ->
                lastSubmissions.add(
                    Form2LastSubmission(
                        fieldId = field.id,
                        fieldName = field.name,
                        schemaId = field.schemaId,
                        isRequired = field.isRequired
                    )
                )
            }
            fetchRemoteForms(lastSubmissions, listener)
        } else {
            adapter.load(
                object : ListCallback<Form2LastSubmission> {
                    override fun onSuccess(holder: PagedList<Form2LastSubmission>) {
                        // A null data list leaves cachedForms null.
                        val cached = holder.data?.map { field ->
                            FormSchemaField(
                                id = field.id,
                                name = field.name,
                                schemaId = field.schemaId,
                                isRequired = field.isRequired
                            )
                        }
                        assignServiceForms(cached)
                        fetchRemoteForms(holder.data, listener)
                    }

                    override fun error(e: Throwable?) {
                        listener.error(e)
                    }
                }
            )
        }
    }

    private fun fetchRemoteForms(
        remoteForms: List<Form2LastSubmission>?,
        listener: ListCallback<ACServiceForm>
    ) {
        serviceFormDataSource.load(
            object : ListCallback<ACServiceForm> {
                override fun onSuccess(holder: PagedList<ACServiceForm>) {
                    // The stored forms are passed on as the list used for matching and for the
                    // unlisted check.
                    loadLocalSubmissions(remoteForms, holder.data, listener)
                }

                override fun error(e: Throwable?) {
                    listener.error(e)
                }
            }
        )
    }

    private fun loadLocalSubmissions(
        remoteForms: List<Form2LastSubmission>?,
        cachedForms: List<ACServiceForm>,
        listener: ListCallback<ACServiceForm>
    ) {
        // Every local submission is fetched, and visit filtering happens later in
        // applyDraftStatuses.
        localSubmissionAdapter.fetchSubmissions(object : ListCallback<ACForm2Submission> {
            override fun onSuccess(localHolder: PagedList<ACForm2Submission>?) {
                mergeFormsAndNotify(remoteForms, cachedForms, localHolder?.data, listener)
            }

            override fun error(e: Throwable?) {
                listener.error(e)
            }
        })
    }

    private companion object {
        /**
         * Upload type keys used to query pending and failed uploads.
         */
        const val FORM_DRAFT_SUBMISSION = "form_draft_submission"
        const val FORM_SUBMISSION = "form_submission"
    }
}

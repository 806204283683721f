/*
 * Builds and drives a care-worker form screen: it creates a form manager for a form, prefills it
 * from the last submission when allowed, and handles drafts, submission and job-task closing.
 * Control runs loadForm, then fetchLastSubmission when prefilling, then medication settings, then
 * checkFlowsheets and loadSubformEntries, and ends in attachFormManager. The HTTP adapter serves
 * online reads and the local repository serves offline reads; fetched child entries are written
 * locally and read back from there. Each asynchronous request sets the view dirty on start and
 * clears it on success or error, and the inherited formManager carries state between steps.
 */
package com.draderen.careworkerapp.controllers.form

import android.location.Location
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.datetime.LocalizedDateFormatter
import app.error.HttpTask
import app.error.HttpTaskListener
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import app.forms2.Form2SubmissionRepository
import app.http.RequestContext
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2SubmissionCoord
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingSubForm
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldItemWrapper
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import com.draderen.httpclient.exception.HttpRequestException
import java.util.Date
import logging2.LoggerProvider
import network.ConnectionHelper
import callback.ListCallback
import callback.ResultCallback
import tasks.remote.JobTaskDataSource

/**
 * Presenter for one worker/client pair, with an optional visit and job task. canSave and canView
 * gate draft handling and prefill. allowOffline lets prefill read the local store when there is no
 * connection. formSubmissionValidator decides which fetched subform entries are turned back into
 * drafts.
 */
open class ACForm2Presenter(view: IACForm2Contract.View?,
                            private val factory: IACForm2Contract.Factory?,
                            var workerId: Int,
                            var clientId: Int,
                            var visitId: Int?,
                            private var location: Location?,
                            private var workSessionUuid: String?,
                            var jobTask: ACJobTask?,
                            private val uploadHelper: UploadDispatcher,
                            private val connectionHelper: ConnectionHelper,
                            private val httpSubmissionAdapter: SubmissionListRequest,
                            private val dbSubmissionAdapter: SubmissionRepository,
                            private val httpJobTaskAdapter: JobTaskDataSource,
                            medSettingsPresenter: IACForm2MedSettingsPresenter,
                            private var canSave: Boolean,
                            private var canView: Boolean,
                            private val adapterParams: RequestContext,
                            private val allowOffline: Boolean = true,
                            private val formSubmissionValidator:IACForm2SubmissionValidator = ACForm2SubmissionValidator()) :
        ACGenericForm2Presenter(view, factory, uploadHelper, medSettingsPresenter),
        IACForm2Contract.Presenter{
    /**
     * Always false, so forms handled here are never treated as single-section.
     */
    override fun isSingleSection(form: ACForm2): Boolean {
        return false
    }

    /**
     * Holds the constructor's view argument; some methods call through it and others through the
     * inherited view property.
     */
    private val formView: IACForm2Contract.View? = view
    /**
     * Computed once at construction, so reassigning canSave or canView later does not change
     * hasChanges().
     */
    private val draftEnabled = canSave && canView
    /**
     * The feature flag is read on first use and then cached for the presenter's lifetime.
     */
    private val draftWorkSessionUuidEnabled: Boolean by lazy {
        isEnabled(FeatureFlag2.FORM_DRAFT_WORKSESSION_UUID)
    }

    /**
     * Clears the submission id and hidden field ids before attaching. When drafts are enabled it
     * also requests the list of earlier submissions; form.id must be non-null or this throws.
     */
    override fun attachFormManager(formManager: IACForm2Manager) {
        formManager.submission.id = null
        formManager.submission.hiddenFieldIds = arrayListOf()
        formManager.submission = formManager.submission
        if (hasChanges()) {
            loadSubmissionsForForm(formManager.form.id!!)
        }
        super.attachFormManager(formManager)
    }

    /**
     * The submission is persisted locally before the inherited submit runs.
     */
    override fun submitForm() {
        formManager?.let { dbSubmissionAdapter.save(it.submission) }
        super.submitForm()
    }

    /**
     * Prefill is fetched only if the form or any of its fields prepopulates, no submission was
     * passed in, the device is online or offline use is allowed, and the user may view
     * submissions. For example, offline with allowOffline false takes the else branch and opens a
     * new empty submission.
     */
    override fun loadForm(form: ACForm2, submission: ACForm2Submission?) {
        val hasPrepopulateFields = form.hasPrepopulateIndividualFields
        val isOffline = connectionHelper.isOffline()
        if ((form.prePopulate || hasPrepopulateFields) && submission == null && (!isOffline || allowOffline) && canView) {
            fetchLastSubmission(form, isOffline)
        } else {
            // A prepopulating form the user may not view still opens, empty, with an explanatory
            // title.
            if (form.prePopulate && !canView) {
                formView?.showTitle(R.string.not_allowed_view_submissions)
            }
            // A passed-in submission is reused; otherwise a new one is tied to the form, worker,
            // client, visit and the job task id, if any.
            val localSubmission = submission ?: ACForm2Submission(form.id!!, form.name, workerId, clientId, visitId, form.schemaId, null, jobTask?.id)
            val mgr = ACForm2Manager(form, localSubmission, ACForm2FieldValidator())
            if (medSettingsPresenter != null) {
                medSettingsPresenter.loadMedicationSettings(mgr) {
                    checkFlowsheets(mgr)
                }
            } else {
                checkFlowsheets(mgr)
            }
        }
    }

    /**
     * Flowsheet-enabled managers must load subform entries first; attachFormManager runs only once
     * they finish.
     */
    private fun checkFlowsheets(manager: IACForm2Manager) {
        if (manager.isFlowSheetsEnabled) {
            loadSubformEntries(manager) {
                attachFormManager(manager)
            }
        } else {
            attachFormManager(manager)
        }
    }

    /**
     * Finishes at once when the form has no subform fields. The error path also calls onFinished,
     * so the form is still attached without entries. The field map collects every field of every
     * subform, keyed by identifier, so the adapter can parse child entries.
     */
    open fun loadSubformEntries(formManager: IACForm2Manager, onFinished: () -> Unit) {
        val subformFields = formManager.form.fields.filter {
            it.isSubform
        }
        if (subformFields.isEmpty()) {
            onFinished()
            return
        }
        view?.setDirty(true)
        val draftUpdater = formManager.submission
        fetchSubformEntries(
            draftUpdater.draftSubmissionId,
            draftUpdater.uuid,
            draftUpdater.formId,
            subformFields.map { it.id },
            HashMap(formManager.form.subForms.flatMap { it.fields }.associateBy { it.identifier }),
            onError = {
                view?.setDirty(false)
                view?.showError(it)
                onFinished()
            },
            onFinished = {
                val groupedSubmissions = groupSubmissionsByFormId(draftUpdater.uuid)
                val remoteDraftEntries = groupedSubmissions.values.flatten().filter {
                    // Selects child entries that came from the server and belong to the current
                    // draft; only these are checked by markSubmissionsAsDrafts.
                    it.isRemoteSubformSubmission && it.parentSubmissionId == draftUpdater.draftSubmissionId
                }
                markSubmissionsAsDrafts(remoteDraftEntries)
                updateSubformFieldsValues(subformFields, groupedSubmissions, formManager)
                view?.setDirty(false)
                onFinished()
            }
        )
    }



    /**
     * Fetches historic subform entries for the given subform field ids and stores them locally
     * under the draft's uuid. groupSubmissionsByFormId later reads them back through findChildren.
     */
    private fun fetchSubformEntries(
            currentDraftId: Int?,
            currentDraftUuid: String,
            formId: Int,
            subformFieldIds: List<Int?>,
            fields: HashMap<String, ACForm2Field>,
            onError: (Throwable?) -> Unit,
            onFinished: () -> Unit) {
        // Online reads go through HTTP and offline reads through the local repository. If neither
        // state applies, nothing is fetched and onFinished runs directly.
        val adapter: Form2SubmissionRepository? = when {
            connectionHelper.isOnline() -> httpSubmissionAdapter
            connectionHelper.isOffline() -> dbSubmissionAdapter
            else -> null
        }
        adapter?.apply {
            fields.let {
                setFields(it)
            }
            fetchHistoricSubformEntries(
                subformFieldIds,
                currentDraftId,
                workerId,
                formId,
                false,
                object : ListCallback<ACForm2Submission> {
                    override fun error(e: Throwable?) {
                        onError(e)
                    }

                    // Entries are saved locally even when they were read from the local
                    // repository, before the caller reads them back.
                    override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                        val entriesList = holder.data
                        dbSubmissionAdapter.saveChildren(entriesList, currentDraftUuid, currentDraftId)
                        onFinished.invoke()
                    }
                })
        } ?: onFinished.invoke()
    }

    /**
     * Loads one submission in draft mode and shows it as the current result. Every field state
     * must be an ACForm2FieldItemWrapper, or the cast throws.
     */
    private fun loadSubmissionById(formId: Int) {
        formView?.setDirty(true)
        val fieldMap = HashMap<String, ACForm2Field>()
        formManager?.fieldStates?.mapValuesTo(fieldMap) {
            (it.value as ACForm2FieldItemWrapper).field
        }
        httpSubmissionAdapter.apply {
            setAccountId(workerId)
            setDraftMode(true)
            setFields(fieldMap)
        }.loadById(formId, object : ResultCallback<ACForm2Submission> {
            override fun error(e: Throwable?) {
                formView?.setDirty(false)
                formView?.showError(e)
            }

            // A null result makes the !! throw here.
            override fun onResult(data: ValueHolder<ACForm2Submission>?) {
                formView?.setDirty(false)
                setCurrentSubmission(data!!.data)
            }
        })
    }

    /**
     * Requests up to 20 non-draft submissions of this form by the worker, filtered on created_at,
     * and offers them as choices.
     */
    private fun loadSubmissionsForForm(formId: Int) {
        formView?.setDirty(true)
        httpSubmissionAdapter.apply {
            setDraftMode(false)
            setFormId(formId)
            setAccountId(workerId)
            filterBy("created_at", false)
            setCount(20)
        }.load(object : ListCallback<ACForm2Submission> {
            override fun error(e: Throwable?) {
                formView?.setDirty(false)
                formView?.showError(e)
            }

            override fun onSuccess(data: PagedList<ACForm2Submission>?) {
                formView?.setDirty(false)
                // A null page throws at the !!; an empty list shows nothing.
                data!!.data.let {
                    showSubmissionOptions(it)
                }
            }
        })
    }

    /**
     * Uses the given submission directly; without one, it fetches the submission by the given id.
     */
    override fun presentFormHistory(formId: Int, submission: ACForm2Submission?) {
        submission?.let {
            setCurrentSubmission(it)
        } ?: loadSubmissionById(formId)
    }

    /**
     * Takes the first entry returned as the last submission. Offline it reads submitted top-level
     * submissions from the local store; online it asks the server for the latest one.
     */
    private fun fetchLastSubmission(form: ACForm2, offline: Boolean) {
        formView?.setDirty(true)
        val fieldMap = form.fieldMap
        val callback = object : ListCallback<ACForm2Submission> {
            override fun error(e: Throwable?) {
                formView?.setDirty(false)
                formView?.showError(e)
            }

            override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                formView?.setDirty(false)
                val lastSubmission = holder.data.firstOrNull()
                val localSubmission = ACForm2Submission(
                        form.id!!,
                        form.name,
                        workerId,
                        clientId,
                        visitId,
                        form.schemaId,
                        null,
                        jobTask?.id
                )
                // A field is copied only when both checks pass. Example: form.prePopulate false,
                // field setting prepopulate true, field type prepopulate false drops the field.
                // Identifiers missing from fieldMap count as false and are dropped. With no last
                // submission, fields stay null.
                localSubmission.fields = lastSubmission?.fields?.filter {
                    val presetValueIsValid = form.prePopulate || fieldMap[it.fieldIdentifier]?.fieldSetting?.shouldPrepopulateField ?: false
                    val fieldValueIsValid =  fieldMap[it.fieldIdentifier]?.fieldType?.shouldPrePopulate ?: false
                    presetValueIsValid && fieldValueIsValid
                } as ArrayList<ACForm2SubmissionField>?

                val mgr = ACForm2Manager(form, localSubmission, ACForm2FieldValidator())
                // Without a medication presenter, the flowsheet check runs directly.
                medSettingsPresenter?.apply {
                    loadMedicationSettings(mgr) {
                        checkFlowsheets(mgr)
                    }
                } ?: checkFlowsheets(mgr)
            }
        }
        if (offline) {
            val formId = form.id!!
            this.dbSubmissionAdapter.loadSubmittedTopLevel(formId, workerId, callback)
        } else {
            val formId = form.id!!
            this.httpSubmissionAdapter.getLatestByFormAndAccount(formId, workerId, fieldMap, callback)
        }
    }

    /**
     * Stores the submission as the manager's pending submission and shows it as a submit result.
     */
    fun setCurrentSubmission(submission: ACForm2Submission) {
        formManager?.apply {
            pendingSubmission = submission
        }
        formView?.showSubmitResult(submission)
    }

    /**
     * With a job task the submit waits for user confirmation; without one it runs at once.
     */
    override fun finishSubmission(submission: ACForm2Submission) {
        submitForm(submission, jobTask != null)
    }

    /**
     * The work-session uuid is stamped only when the draft feature flag is on and a uuid exists.
     */
    override fun saveSubmission(submission: ACForm2Submission) {
        if (draftWorkSessionUuidEnabled) {
            workSessionUuid?.let { submission.workSessionUuid = it }
        }
        dbSubmissionAdapter.save(submission)
    }

    /**
     * After the inherited delete, the current submission is marked as a draft, finalized and saved
     * locally. It is uploaded only when it has no task id, the device is not offline, and it has
     * fields or had subform fields before finalizing; otherwise the form error is shown.
     */
    override fun deleteDraft() {
        super.deleteDraft()
        formManager?.apply {
            // Subform fields are captured before prepareSubmission runs, so the upload check
            // below sees them as they were before finalizing.
            val subforms = submission.fields?.filter {
                it.isSubform()
            }
            submission.isDraft =  true
            if (draftWorkSessionUuidEnabled) {
                workSessionUuid?.let { submission.workSessionUuid = it }
            }
            prepareSubmission(submission, true)
            dbSubmissionAdapter.save(submission)
            if (submission.taskId == null) {
                view?.showNoNetwork()
                if (!connectionHelper.isOffline() &&
                        (!submission.fields.isNullOrEmpty() || !subforms.isNullOrEmpty())) {
                    LoggerProvider.get().d("ACForm2Presenter", "saveDraft online")
                    submitDraft(submission, adapterParams)
                } else {
                    LoggerProvider.get().d("ACForm2Presenter", "saveDraft offline")
                    view?.showFormError()
                }
            }
        }
    }

    /**
     * Groups locally stored child submissions of the given parent uuid by formId; children with a
     * null formId share the null key.
     */
    private fun groupSubmissionsByFormId(uuid: String): Map<Int?, List<ACForm2Submission>> {
        val groupedSubmissionsTransform = mutableMapOf<Int?, MutableList<ACForm2Submission>>()
        dbSubmissionAdapter.findChildren(uuid).forEach { submission ->
            groupedSubmissionsTransform.getOrPut(submission.formId) {
                mutableListOf()
            }.run {
                this.add(submission)
            }
        }
        return groupedSubmissionsTransform
    }

    /**
     * Keys are submission ids and values read as "date [user]". LinkedHashMap keeps the order the
     * server returned.
     */
    private fun showSubmissionOptions(items: List<ACForm2Submission>?) {
        if (!items.isNullOrEmpty()) {
            val map: LinkedHashMap<String, String> = LinkedHashMap()
            items.forEach {
                val date = LocalizedDateFormatter.formatDateTime(it.createdDate)
                map[it.id.toString()] = "$date [${it.createUser?.userName}]"
            }
            formView?.showValidationErrors(map)
        }
    }

    /**
     * Marks the task closed locally, then sends the new status.
     */
    private fun closeTask(jobTask: ACJobTask) {
        jobTask.status = "closed"
        httpJobTaskAdapter.changeStatus(jobTask)
    }

    /**
     * Subform fields with no stored entries are left unchanged. Every subform field's setting must
     * be ACSettingSubForm, or the cast throws.
     */
    private fun updateSubformFieldsValues(
            subformFields: List<ACForm2Field>,
            groupedSubmissions: Map<Int?, List<ACForm2Submission>>,
            formManager: IACForm2Manager
    ) {
        subformFields.forEach { field ->
            val settings = (field.fieldSetting as ACSettingSubForm)
            val historicValues = groupedSubmissions[settings.subFormId]
            historicValues?.let { values ->
                val draftEntries = values.filter {
                    // Entries whose parent is the current draft become the field's editable
                    // entries.
                    it.parentSubmissionId == formManager.submission.draftSubmissionId
                }
                // The newest server entry from a different parent becomes the last submitted
                // entry, e.g. entries created on days 1 and 3 yield the day-3 one.
                val lastEntry = values
                        .filter {
                            it.isRemoteSubformSubmission && it.parentSubmissionId != formManager.submission.draftSubmissionId
                        }
                        .sortedByDescending {
                            it.createdDate
                        }.firstOrNull()
                // An existing subform value is reused and updated in place; otherwise a new one is
                // created.
                val fieldValue = (formManager.fieldStates[field.identifier] as ACForm2FieldItemWrapper?)?.value as? ACForm2SubmissionSubformFieldValue ?: ACForm2SubmissionSubformFieldValue()
                fieldValue.setSubformEntries(draftEntries)
                fieldValue.lastSubmittedEntry = lastEntry
                formManager.setFieldValue(field, fieldValue, null)
            }
        }
    }

    /**
     * Entries that fail the validator are flagged as drafts and saved again locally; valid entries
     * are left as they are.
     */
    private fun markSubmissionsAsDrafts(items: List<ACForm2Submission>) {
        val invalidDrafts = items.mapNotNull {
            it.takeUnless {
                formSubmissionValidator.isValid(it)
            }
        }
        invalidDrafts.forEach {
            it.isDraft = true
            dbSubmissionAdapter.save(it)
        }
    }

    /**
     * When deferred, the view asks for confirmation and the method re-enters with deferred false
     * only on a positive answer; a refusal drops the submit.
     */
    private fun submitForm(submission: ACForm2Submission, deferred: Boolean) {
        if (deferred) {
            formView?.showSubmissionResult(submission) {
                if (it) {
                    submitForm(submission, false)
                }
            }
            return
        }
        // Coordinates come from the location passed at construction, with its fix time converted
        // to a Date.
        location?.apply {
            submission.coords = ACForm2SubmissionCoord(latitude, longitude, accuracy, Date(time))
        }
        // Here the work-session uuid is stamped whatever the feature flag says, unlike in
        // saveSubmission.
        workSessionUuid?.let { submission.workSessionUuid = it }

        // Order matters: prepare, run the inherited finish, save locally, then close the job task.
        formManager?.prepareSubmission(submission)
        super.finishSubmission(submission)
        LoggerProvider.get().d("ACForm2Presenter", "submitForm")
        dbSubmissionAdapter.save(submission)
        jobTask?.let {
            closeTask(it)
        }
    }

    /**
     * Editing is disabled before the upload starts. If the factory or its upload is null, no
     * upload is made.
     */
    private fun submitDraft(submission: ACForm2Submission, requestContext: RequestContext) {
        view?.setEditable(false)
        factory?.createSubmissionUpload(submission)?.also { upload ->
            uploadHelper.uploadImmediately(upload, requestContext, object : HttpTaskListener{
                    // A failed upload is recorded on the submission and saved, so local state
                    // reflects the failure.
                    override fun onError(task: HttpTask?, e: HttpRequestException?) {
                        LoggerProvider.get().d("ACForm2Presenter", "submitDraft httpTaskFailed: ${e?.message}" + " submission ID: ${submission.id}" + " form ID: ${submission.formId}")
                        submission.uploadState = "UPLOAD_STATE_FAILED"
                        dbSubmissionAdapter.save(submission)
                        view?.showSaving()
                    }

                    override fun onSuccess(task: HttpTask?, data: String?) {
                        LoggerProvider.get().d("ACForm2Presenter", "submitDraft httpTaskComplete" + "submission ID: ${submission.id}" + "form ID: ${submission.formId}")
                        view?.hideProgress()
                    }
                })
        }
    }

    /**
     * Changes are reported only when drafts are enabled (canSave and canView at construction).
     */
    override fun hasChanges() = draftEnabled

    companion object
}

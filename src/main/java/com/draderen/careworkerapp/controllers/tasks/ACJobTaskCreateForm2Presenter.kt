/*
 * Drives a multi-page job task creation form. Each page change arrives in loadHistory, which
 * checks the page being left, then either submits or reacts to the task form picked on page 0.
 * Picking a form id loads that form's fields over the network into section "3", and the page moves
 * only after that load. Fields 20, 21 and 23 are filled from the picked preview, a low priority
 * default and the task source. selectedOption, previewValue, direction and currentIndex are shared
 * between these steps, so loadHistory must set direction and currentIndex before
 * onSelectionChanged or the load callback reads them.
 */
package com.draderen.careworkerapp.controllers.tasks

import android.content.Context
import callback.ListCallback
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Presenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.controllers.form.IACForm2Manager
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.model.IdentifiedItem
import app.form.remote.FormListRequest
import app.net.json.Form2SubmissionMapper
import app.data.model.PagedList
import tasks.remote.JobTaskDataSource
import app.upload.UploadDispatcher

open class ACJobTaskCreateForm2Presenter(
    private val context: Context,
    rawView: IACForm2Contract.View?,
    formManager: IACForm2Contract.Factory?,
    private val httpFormAdapter: FormListRequest,
    val httpTaskAdapter: JobTaskDataSource,
    private val uploadHelper: UploadDispatcher,
    private val userId: Int,
    val taskSource: IdentifiedItem?,
    private val builder: ACJobTaskCreateForm2Builder
) : ACGenericForm2Presenter(rawView, formManager, uploadHelper) {
    /**
     * The form id last acted on, where -1 means none; when there is no task source it decides
     * whether field 23 is required.
     */
    private var selectedOption: Int = -1
    private var previewValue: String? = null
    /**
     * The step of the last page move, +1 forward or -1 back, added to currentIndex to pick the
     * next page: leaving page 0 forward shows page 1.
     */
    private var direction = AP2_RESET
    private var currentIndex = 0

    private fun updateFields() {
        updatePreviewField()
        updateRequiredField()
        formManager?.refreshSectionFields(AP2_STEP)
    }

    private fun loadFields(formId: Int) {
        view?.showLoading(true)
        view?.setEditable(false)
        httpFormAdapter.setEnabled(true)
        // Editing stays off until the request answers; on error the page does not move, so the
        // user stays where they were.
        httpFormAdapter.getFormFields(formId, object : ListCallback<ACForm2Field> {
            override fun onSuccess(data: PagedList<ACForm2Field>?) {
                view?.setEditable(true)
                view?.showLoading(false)
                saveFields(data!!.data)
                view?.showPage(currentIndex + direction)
                updateFields()
            }

            override fun error(error: Throwable) {
                view?.setEditable(true)
                view?.showLoading(false)
                view?.showError(error)
            }
        })
    }

    // Field 21: priority
    private fun updateOptionField() {
        val field = formManager?.form?.fields?.firstOrNull { it.id == 21 }
        if (field != null) {
            formManager?.onFieldValueChanged(field, builder.createLowPriorityFieldValue().fieldValueAsInterface, null)
        }
    }

    // Field 23: client
    private fun updateRequiredField() {
        val field = formManager?.form?.fields?.firstOrNull { it.id == 23 }
        val item = taskSource
        if (item != null) {
            field?.isDisabled = true
            field?.setRequired(true)
            formManager?.onFieldValueChanged(field!!, builder.createClientFieldValue(item).fieldValueAsInterface, null)
        } else {
            // With no task source, the client becomes required only once a form id other than -1
            // has been picked.
            field?.setRequired(selectedOption != -1)
            view?.showDraftSaved()
        }
    }

    // Section "3" holds the fields of the selected task form
    private fun saveFields(fields: List<ACForm2Field>) {
        // An empty list leaves section "3" absent, because onSelectionChanged removed it before
        // the load.
        if (fields.isNotEmpty()) {
            formManager?.replaceSectionFields("3", builder.attachTaskFields(fields))
        }
        updateRequiredField()
        view?.showDraftSaved()
    }

    private fun resetOption() {
        // AP2_STEP doubles as the index of the second section, which is cleared and then given the
        // low priority default again.
        formManager?.clearSectionAt(AP2_STEP)
        updateOptionField()
    }

    // Field 20: description
    private fun updatePreviewField() {
        val field = formManager?.form?.fields?.firstOrNull { it.id == 20 }
        val preview = previewValue
        if (preview != null) formManager?.onFieldValueChanged(field!!, builder.createDescriptionFieldValue(preview).fieldValueAsInterface, null)
    }

    override fun finishSubmission(submission: ACForm2Submission) {
        view?.setEditable(false)
        val upload = buildUpload(submission)
        if (upload != null) uploadHelper.accept(upload)
    }

    override fun isSingleSection(form: ACForm2) = false

    /**
     * Only page 0 holds the form picker; on any other page this just moves by direction.
     */
    private fun onSelectionChanged() {
        if (currentIndex == 0) {
            val value = formManager?.fieldStates?.get("form_id")?.value
            // A missing or non-Int comparison value counts as -1, meaning no form picked.
            val formId = value?.comparisonValue as? Int ?: -1
            previewValue = value?.previewValue
            if (formId != selectedOption) {
                resetOption()
                formManager?.removeSection("3")
                // For a real form id the page change waits for the loadFields callback, so this
                // path returns before showPage.
                if (formId >= 0) {
                    selectedOption = formId
                    loadFields(formId)
                    return
                }
                selectedOption = formId
                view?.showDraftSaved()
            } else if (formId <= 0) {
                updateOptionField()
            }
            view?.showPage(currentIndex + direction)
            updateFields()
        } else {
            view?.showPage(currentIndex + direction)
        }
    }

    /**
     * Only forward moves are blocked; going back with invalid fields returns true, so the page
     * still changes.
     */
    private fun checkSection(forward: Boolean, index: Int): Boolean {
        val section = formManager?.getSection(index)
        formManager?.refreshSectionFields(index)
        val error = formManager?.findFirstInvalidField(section!!)
        if (error != null && forward) {
            formManager?.setValidationState(true, section?.fieldSection?.id.toString())
            view?.showPage(index)
            formManager?.validateCurrentSection()
            return false
        }
        return true
    }

    private fun buildUpload(submission: ACForm2Submission): ACUpload? {
        // The cast yields null when the mapper returns nothing, and then no upload is built.
        val task = Form2SubmissionMapper().submissionToObject(submission, ACJobTask::class.java) as ACJobTask?
        val fields = formManager?.form?.getSectionFields("3")
        val submissionFields = ArrayList<ACForm2SubmissionField>()
        // Only answers whose identifier equals the id of a field in section "3" are copied into
        // taskFields.
        fields?.forEach {
            val item = submission.getFieldByIdentifier(it.id.toString())
            if (item != null) submissionFields.add(item)
        }
        task?.taskFields = submissionFields
        return if (task != null) {
            val payload = task.toJson()
            val upload = ACUpload(payload, "job_task", API_URL)
            upload.setRequestType("POST")
            upload
        } else {
            null
        }
    }

    override fun attachFormManager(formManager: IACForm2Manager) {
        super.attachFormManager(formManager)
        // When hosted by the edit activity, the task source client and low priority defaults are
        // not applied.
        if (context !is ACJobTaskEditForm2Activity) {
            updateRequiredField()
            updateOptionField()
        }
    }

    override fun detachView() {
        super.detachView()
        view = null
    }

    /**
     * Entry point for every page move and for the final submit; an invalid page stops both.
     */
    override fun loadHistory(forward: Boolean, index: Int, submit: Boolean) {
        direction = if (forward) AP2_STEP else AP2_RESET
        currentIndex = index
        if (!checkSection(forward, index)) {
            view?.showDraftSaved()
        } else if (submit) {
            formManager?.let { finishSubmission(it.submission) }
        } else {
            onSelectionChanged()
        }
    }

    /**
     * Returns the picked task form option, or null when form_id holds no autocomplete value.
     */
    override fun getFormData(): AutocompleteItem? {
        val field = formManager?.fieldStates?.get("form_id")?.value
        return (field as? ACForm2SubmissionAutocompleteFieldValue)?.option
    }

    companion object {
        private const val API_URL = "m/api/v1/tasks/tasks"
        /**
         * Used both as the forward page step and as the section index that resetOption clears.
         */
        private const val AP2_STEP = 1
        private const val AP2_RESET = -1
    }
}

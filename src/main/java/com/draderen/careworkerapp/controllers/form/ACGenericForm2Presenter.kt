/*
 * Drives a form screen by turning a loaded form definition into an ACForm2Manager, handing that
 * manager to the view, and validating before the finished submission is queued for upload. A form
 * arrives either directly through loadForm or by position through openFieldDetail, which first
 * loads it from a Form2Editor. Both paths end in attachFormManager. The view, factory and uploader
 * live in nullable fields, so every call on them is skipped once detachView has cleared them.
 */
package com.draderen.careworkerapp.controllers.form

import callback.ResultCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.AutocompleteItem
import app.forms2.Form2Editor
import app.data.model.ValueHolder
import app.upload.UploadDispatcher

open class ACGenericForm2Presenter : IACForm2Contract.Presenter {

    var view: IACForm2Contract.GenericView? = null
    private var uploader: UploadDispatcher? = null
    private var factory: IACForm2Contract.Factory? = null
    /**
     * Set only through the constructor and never cleared by detachView; medication settings come
     * from it, or are null when it is absent.
     */
    val medSettingsPresenter: IACForm2MedSettingsPresenter?
    var formManager: IACForm2Manager? = null

    constructor(
        view: IACForm2Contract.GenericView?,
        factory: IACForm2Contract.Factory?,
        uploader: UploadDispatcher?,
        medSettingsPresenter: IACForm2MedSettingsPresenter? = null

    ) {
        this.view = view
        this.factory = factory
        this.uploader = uploader
        this.medSettingsPresenter = medSettingsPresenter
    }

    /**
     * Decides whether saving is enabled on attach: sectionCount 1 gives true, while 0 or 2 give
     * false.
     */
    open fun isSingleSection(form: ACForm2): Boolean {
        return form.sectionCount == 1
    }

    override fun attachFormManager(formManager: IACForm2Manager) {
        this.formManager = formManager
        // The manager is stored and its draft saved before the view receives it, and the save
        // button is then enabled only for single-section forms.
        formManager.saveDraft()
        this.view?.setFormManager(formManager)

        this.view?.setSaveEnabled(isSingleSection(formManager.form))
    }

    override fun saveDraft() {
        formManager?.clearAllSections()
    }

    override fun submitForm() {
        formManager?.submission?.deleteFiles()
    }

    /**
     * Finish the submission by queuing up the form upload and showing the form as submitted
     */
    open fun finishSubmission(submission: ACForm2Submission) {
        // The view is locked first, and an upload is created and queued only while both factory
        // and uploader are set; the submission is shown either way.
        view?.setEditable(false)

        val upload = factory?.createUpload(submission)
        upload?.let { uploader?.accept(it) }

        view?.showSubmission(submission)
    }

    /**
     * formManager and medSettingsPresenter are kept, so a validation callback that finishes after
     * detach still runs finishSubmission, but it neither updates a view nor queues an upload.
     */
    override fun detachView() {
        view = null
        factory = null
        uploader = null
    }

    override fun discardForm() {
        // Returns with no view change when no manager has been attached.
        val formManager = formManager ?:
        return // no form loaded/created

        // The view is locked and marked dirty while the asynchronous validation runs, and both
        // outcomes below unlock it and clear dirty.
        view?.setEditable(false)
        view?.setDirty(true)
        formManager.setValidationState(true)
        formManager.validateFormAsync(object : IACForm2FieldValidationCallback {

            // On success the view shows the submitted state, and the manager's current submission
            // then goes through finishSubmission, which locks the view again.
            override fun onAllFieldsValid() {
                view?.apply {
                    showSubmitted()
                    setEditable(true)
                    setDirty(false)
                }

                // Pass the processed submission on to the view
                finishSubmission(formManager.submission)
            }

            // The pair holds the page index of the failing field and its error message; for
            // example, (2, msg) shows page 2 with msg as the subtitle.
            override fun onValidationFailed(field: Pair<Int, String>) {
                formManager.setValidationState(true) // update all validation indicators
                view?.apply {
                    showPage(field.first) // focus the field in error
                    showDraftSaved()
                    setEditable(true)
                    setDirty(false)
                    setSubtitle(field.second) // show the error message
                }
            }
        })
    }

    override fun openFieldDetail(position: Int, dataSource: Form2Editor, submission: ACForm2Submission?) {
        // The view is marked dirty while the form loads by position, and both callbacks clear it;
        // only a successful load reaches loadForm with the caller's submission.
        view?.setDirty(true)
        dataSource.loadById(position, object : ResultCallback<ACForm2> {
            override fun error(e: Throwable?) {
                view?.setDirty(false)
                view?.showError(e)
            }

            override fun onResult(holder: ValueHolder<ACForm2>) {
                view?.setDirty(false)
                loadForm(holder.data, submission)
            }
        })
    }

    override fun getMedicationSettings(): MedicationSettings? {
        return medSettingsPresenter?.medicationSettings
    }

    override fun loadForm(form: ACForm2, submission: ACForm2Submission?) {
        // With no existing submission, a blank one is built from the form's id, name and schemaId;
        // a form whose id is null throws here.
        val sub = submission ?: ACForm2Submission(form.id!!,
                form.name,
                0,
                null,
                null,
                form.schemaId,
                null)

        // Every load creates a new validator and manager, which replace any earlier manager
        // through attachFormManager.
        val validator = ACForm2FieldValidator()
        val formManager = ACForm2Manager(form, sub, validator)
        this.attachFormManager(formManager)
    }

    override fun saveSubmission(submission: ACForm2Submission) {

    }

    override fun deleteDraft() {

    }

    override fun hasChanges(): Boolean {
        return false
    }

    override fun getFormData(): AutocompleteItem? {
        return null
    }

    override fun presentFormHistory(position: Int, submission: ACForm2Submission?) {

    }

    override fun loadHistory(forward: Boolean, progress: Int, complete: Boolean) {
        // Moves one page forward or back from progress, so with progress 2, forward shows page 3
        // and backward shows page 1. When complete is set, no page move happens and discardForm
        // runs instead.
        val step = if (forward) 1 else -1
        if(complete){
            discardForm()
        }else{
            view?.showPage(progress + step)
        }
    }

    override fun onFieldChanged(progress: Int, sectionCount: Int) {
        // Loading shows for any progress except 0. When progress is the last index, as with
        // progress 2 and sectionCount 3, the empty state shows; otherwise retry shows.
        view?.setLoading(progress != 0)

        if (sectionCount == progress + 1) {
            view?.showEmptyState()
        } else {
            view?.showRetry()
        }
    }
}

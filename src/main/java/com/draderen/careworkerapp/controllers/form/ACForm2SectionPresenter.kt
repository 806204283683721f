/*
 * Handles value changes from a section's field views. Each change is written to the form manager,
 * the section's items are re-read and pushed to the view, and the submission is then saved as a
 * draft and handed to the router. The view reference can be dropped through detachView, after
 * which updates are ignored.
 */
package com.draderen.careworkerapp.controllers.form

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldErrorType
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue

class ACForm2SectionPresenter(
    private var view: IACForm2SectionContract.View?,
    private val formManager: IACForm2Manager,
    private val sectionIndex: Int,
    private val router: IACForm2Contract.SubmissionRouter?
) : IACForm2SectionContract.Presenter {

    // Field view callback
    override fun onFieldValueChanged(
        field: ACForm2Field,
        value: IACForm2SubmissionFieldValue?,
        fieldValueChangeType: ACForm2FieldErrorType?
    ) {
        // Update field
        getFormManager().setFieldValue(field, value, errorMode = fieldValueChangeType)
        // Update UI
        val items = getFormManager().getSectionItems(sectionIndex)
        // The whole section is pushed to the view, not just the changed field, because one change
        // can alter other items, such as their visibility.
        getView()?.updateFields(items)

        // Save as draft
        saveAsDraft()
    }

    override fun detachView() {
        view = null
    }

    fun getView(): IACForm2SectionContract.View? {
        return view
    }

    fun getFormManager(): IACForm2Manager {
        return formManager
    }

    /**
     * Every call gives the submission a new UUID before flagging it as a draft; with no
     * SubmissionRouter, nothing opens the submission detail.
     */
    fun saveAsDraft() {
        val formManager = getFormManager()

        // Generate a new UUID for the submission
        formManager.submission.generateUuid()

        // Mark the submission as a draft
        val submission = formManager.submission
        submission.isDraft = true

        this.router?.openSubmissionDetail(submission)
    }
}

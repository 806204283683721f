/*
 * Connects a subform field's presenter to an ACForm2SubFormLayout. The layout is created in
 * createContent, which must run before any other method reads subFormLayout. applyState binds the
 * name, required flag and helper texts, then forces the layout into the given state. displayValue
 * asks the presenter for the entries state and last-submitted info and redraws the current state
 * with them. Error, empty and clear calls become showError or resetToDefault, and click handlers
 * send add-entry, resume and review-history actions back to the presenter.
 */
package com.draderen.careworkerapp.views.form.fields.subform

import android.content.Context
import android.view.View
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2SubFormFieldPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.ACSubformEntriesState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionSubformFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView

class ACForm2SubFormView(context: Context) :
    ACForm2FieldView<String, ACForm2SubFormFieldPresenter, ACForm2SubmissionSubformFieldValue>(
        context
    ), IACForm2FieldContract.View<String, ACForm2SubmissionSubformFieldValue> {

    private lateinit var subFormLayout: ACForm2SubFormLayout

    override fun hideProgress() {
    }

    override fun showEmptyState() {
        val errorMessage = context.getString(R.string.error_complete_at_least_one_entry)
        // Passing MissingRequiredFields gives the failed badge and shows resume instead of
        // add-entry.
        subFormLayout.showError(errorMessage, ACSubformEntriesState.MissingRequiredFields)
    }

    override fun showMessage(errorResId: Int) {
        // A required-field error is shown with the subform's own at-least-one-entry text.
        if (errorResId == R.string.error_required_field) {
            subFormLayout.showError(context.getString(R.string.error_complete_at_least_one_entry))
        } else {
            subFormLayout.showError(resources.getString(errorResId))
        }
    }

    override fun clearFields() {
        subFormLayout.resetToDefault()
    }

    override fun hideEmptyState() {
        subFormLayout.resetToDefault()
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        presenter?.run {
            // A missing or other-typed value becomes an empty subform value, so the entries state
            // and add-entry handler are still built.
            val currentValue = value as? ACForm2SubmissionSubformFieldValue
                ?: ACForm2SubmissionSubformFieldValue()
            val subformEntriesState = getEntriesState(currentValue)
            // force=true redraws the same state so the new entries state reaches the badge and
            // buttons.
            subFormLayout.setDisplayForState(subFormLayout.currentState, true, subformEntriesState)
            subFormLayout.setLastSubmitted(getLastSubmittedEntryInfo(currentValue))
            bindResumeClick(currentValue)
            bindAddEntryClick(currentValue)
        }
    }

    override fun createContent() {
        subFormLayout = ACForm2SubFormLayout(context)
        setContentView(subFormLayout)
    }

    override fun showProgress() {
        // Clears the stored value, then redraws as if no value were present.
        presenter?.setRawValue(null)
        displayValue(null)
    }

    override fun onFieldBound() {
    }

    override fun applyState(state: ACForm2FieldState) {
        bindFieldDetails()
        subFormLayout.setReviewHistoryClickListener { onReviewHistoryClicked(it) }
        // Forced so the state applies even if it matches the current one or the layout is
        // DISABLED.
        subFormLayout.setDisplayForState(state, true)
    }

    //region Click listeners

    // Binds the add entry button click listener.
    private fun bindAddEntryClick(currentValue: ACForm2SubmissionSubformFieldValue?) {
        // The listener captures this value, and each displayValue call rebinds it with the latest
        // one.
        currentValue?.let { entryValue ->
            subFormLayout.setAddEntryClickListener { onAddEntryClicked(entryValue) }
        }
    }

    // Handles clicks on review history
    private fun onReviewHistoryClicked(view: View) {
        presenter?.openSubform()
    }

    // Handles clicks on add entry
    private fun onAddEntryClicked(currentValue: ACForm2SubmissionSubformFieldValue) {
        presenter?.openSubformEntry(currentValue)
    }

    // Binds the resume button click listener.
    private fun bindResumeClick(currentValue: ACForm2SubmissionSubformFieldValue?) {
        // Resume is wired only when drafts exist, which getFirstDraft()!! in onResumeClicked
        // relies on.
        if (currentValue != null && currentValue.hasDrafts()) {
            subFormLayout.setResumeClickListener { onResumeClicked(it, currentValue) }
        }
    }

    // Handles clicks on resume
    private fun onResumeClicked(view: View, currentValue: ACForm2SubmissionSubformFieldValue) {
        presenter?.openSubmission(currentValue.getFirstDraft()!!)
    }

    //endregion

    //region Bind data

    // Binds static user-facing data to the layout (i.e., name, instructions, etc.).
    private fun bindFieldDetails() {
        presenter?.let { presenter ->
            presenter.getSubFormName().let { formName ->
                subFormLayout.setFormName(formName)
            }
        }
        subFormLayout.setRequiredVisible(field.isRequired)
        subFormLayout.setLeftHelperLabel(field.instructions)
        // An empty string hides the right helper text.
        subFormLayout.setRightHelperLabel("")
    }
    //endregion
}

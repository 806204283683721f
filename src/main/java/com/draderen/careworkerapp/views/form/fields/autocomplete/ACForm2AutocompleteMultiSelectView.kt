/*
 * Shows a form field where several autocomplete options can be picked, using an
 * ACForm2MultiSelectLayout that is driven by its presenter. createContent builds the layout. It
 * must run before any other method, because the layout is a lateinit field and reading it earlier
 * throws. applyState sets the label and instructions and registers this view as the layout's touch
 * listener, and from then on each touch release sends the current selection to the presenter.
 * showProgress empties the selection and the raw value, and hideProgress restores the label and
 * commits the value.
 */
package com.draderen.careworkerapp.views.form.fields.autocomplete

import android.content.Context
import android.view.MotionEvent
import android.view.View
import com.draderen.careworkerapp.controllers.form.ACForm2FieldAutocompleteMultiSelectPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionAutocompleteListMultipleFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.form.fields.list.ACForm2MultiSelectLayout
import app.ui.hideKeyboard

class ACForm2AutocompleteMultiSelectView(context: Context) : ACForm2FieldView<String?, ACForm2FieldAutocompleteMultiSelectPresenter, ACForm2SubmissionAutocompleteListMultipleFieldValue>(context), IACForm2FieldContract.View<String?, ACForm2SubmissionAutocompleteListMultipleFieldValue>, View.OnTouchListener{

    private lateinit var multiSelectLayout: ACForm2MultiSelectLayout

    override fun showProgress() {
        // Empties both the shown selection and the presenter's raw value.
        multiSelectLayout.clearSelectedItems()
        presenter?.setRawValue(null)
    }

    override fun hideProgress() {
        presenter?.label?.let {
            multiSelectLayout.setLabel(it)
        }
        presenter?.commitValue()
    }

    override fun showMessage(resId: Int) {
        multiSelectLayout.showError(context.getString(resId))
    }

    override fun showEmptyState() {
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // A null value passes null options to the layout, and a non-null value of any other type
        // fails the cast with an exception.
        val options = (value as ACForm2SubmissionAutocompleteListMultipleFieldValue?)?.options
        multiSelectLayout.setSelectedItems(options)
    }

    override fun createContent() {
        multiSelectLayout = ACForm2MultiSelectLayout(context)
        setContentView(multiSelectLayout)
    }

    /**
     * Returns true for every event, so all touches are consumed, but only ACTION_UP pushes the
     * selection to the presenter and hides the keyboard.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_UP -> {
                presenter?.notifyResults(multiSelectLayout.getSelectedItems())
                hideKeyboard()
            }
            else -> {

            }
        }
        return true
    }

    override fun onFieldBound() {
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.let {
            multiSelectLayout.setLabel(it)
        }
        multiSelectLayout.setLeftHelperLabel(presenter?.getInstructions())
        // onTouch receives nothing until this listener is registered here.
        multiSelectLayout.setTouchListener(this)
    }

    override fun hideEmptyState() {
    }

    override fun clearFields() {
        multiSelectLayout.resetState()
    }
}

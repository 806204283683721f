/*
 * Binds a form field whose answer is one choice from a drop-down, with an optional free-text
 * "Other" entry, to its presenter. The presenter owns the submitted value, and the view pushes the
 * layout's current pair and Other text back to it through setSelectedOption. onFieldBound builds
 * the option list, and applyState wires the focus and text listeners. displayValue and the
 * spinner-dismiss callback then keep the layout and the presenter in step. showMessage picks
 * between a whole-field error and an error on the Other text.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Spinner
import app.text.util.appendRequiredMarkIf
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2FieldDropDownPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionListFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.widgets.spinner.ACForm2DropDownSpinner

class ACForm2DropDownView(
    context: Context,
) : ACForm2FieldView<
    Pair<String, String>,
    ACForm2FieldDropDownPresenter,
    ACForm2SubmissionListFieldValue,
>(context),
    IACForm2FieldContract.View<Pair<String, String>, ACForm2SubmissionListFieldValue>,
    ACForm2DropDownSpinner.DropDownSpinnerListener {

    private lateinit var dropDownLayout: ACForm2DropDownLayout
    /**
     * Tracks focus of the Other text box, so typed edits reach the presenter but text set from
     * code while unfocused does not.
     */
    private var otherFieldFocused = false

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // The parameter is not read; the value always comes from the presenter.
        val submissionValue = presenter?.value as ACForm2SubmissionListFieldValue?

        submissionValue?.option?.let {
            dropDownLayout.setKeyValuePair(Pair(
                it.name,
                it.value
            ))
        }

        // This runs after the option pair, so a stored Other answer sets the Other pair last; an
        // empty Other string still selects Other but leaves the text box untouched.
        submissionValue?.other?.let {
            dropDownLayout.setKeyValuePair(Pair(
                context.getString(R.string.other),
                "Other"
            ))

            if (it.isNotEmpty()) {
                dropDownLayout.setOtherFieldValue(it)
            }
        }

        if (submissionValue != null) {
            presenter?.updateRequiredState()
        } else {
            // With no stored value, the shown text is cleared.
            dropDownLayout.setValue("")
        }
    }

    override fun showProgress() {
        dropDownLayout.resetSelection()
        // Clears the presenter's selection to match the reset layout.
        presenter?.setSelectedOption(null, null)
    }
    override fun hideProgress() {
        presenter?.label?.let { dropDownLayout.setLabel(it) }
        presenter?.commitValue()
    }

    fun resetLayout() {
        dropDownLayout.clearError()
    }

    fun showErrorMessage(stringErrorResId: Int){
        val errorMessage = context.getString(stringErrorResId)
        // Errors from this method always go on the Other text box, not on the drop-down itself.
        dropDownLayout.showOtherFieldError(errorMessage)
    }

    override fun createContent() {
        setContentView(ACForm2DropDownLayout(context).also { dropDownLayout = it })
    }

    override fun showEmptyState() {
    }

    override fun onDropDownDismissed(dropDownSpinner: Spinner) {
        // A disabled layout never pushes a selection, so dismissing it leaves the presenter's
        // value unchanged.
        if (dropDownLayout.isEnabled) {
            dropDownLayout.setSelectedItem()
            presenter?.setSelectedOption(dropDownLayout.getKeyValuePair(), dropDownLayout.getOtherFieldValue())
            presenter?.updateRequiredState()
        }
    }
    override fun hideEmptyState() {
        dropDownLayout.resetState()
    }

    override fun showMessage(errorMessageResId: Int) {
        val submissionValue = presenter?.value as? ACForm2SubmissionListFieldValue
        // The whole-field error is shown only when neither an option nor Other is chosen.
        if (submissionValue?.option != null || submissionValue?.other != null) {
            // no error messages
        } else {
            val errorMessage = context.getString(errorMessageResId)
            dropDownLayout.showError(errorMessage)
        }

        // Picking Other with blank text adds a required-field error on the text box; for example,
        // other "" with an empty box gets no field error but does get this one.
        if (submissionValue?.other != null && dropDownLayout.getOtherFieldValue().isBlank()) {
            showErrorMessage(R.string.error_required_field)
        }
    }

    override fun clearFields() {
    }

    override fun onFieldBound() {
        // Insertion order is display order: "Not set" first, then the presenter's options, then
        // "Other" last. Keys are fixed strings and values are localized labels; if there is no
        // presenter, the list is empty.
        val options = linkedMapOf<String, String>()
        presenter?.also { presenter ->
            if (presenter.isOptionAvailable(field.parentKey)) {
                options.put("Not set", context.getString(R.string.not_set))
            }

            options.putAll(presenter.optionMap)

            if (presenter.isOtherOptionEnabled) {
                options.put("Other", context.getString(R.string.other))
            }

            dropDownLayout.setAddOtherOption(presenter.isOtherOptionEnabled)
        }

        dropDownLayout.setOptionItems(options)
        dropDownLayout.setRightHelperLabel(null)
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.let { dropDownLayout.setLabel(it) }
        dropDownLayout.setLeftHelperLabel(presenter?.getInstructions())
        dropDownLayout.setSpinnerListener(this)
        val otherFieldHint = dropDownLayout.context.getString(R.string.please_specify).appendRequiredMarkIf(true)
        dropDownLayout.setOtherFieldHint(otherFieldHint)
        // On focus loss the presenter validates first, then receives the final pair and text.
        dropDownLayout.setOtherFieldListener() { _, hasFocus ->
            otherFieldFocused = hasFocus
            if (!hasFocus) {
                presenter?.validateOtherText()
                presenter?.setSelectedOption(dropDownLayout.getKeyValuePair(), dropDownLayout.getOtherFieldValue())
            }
        }
        dropDownLayout.setOtherFieldTextListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Only typed edits, made while the box is focused, update the presenter; the new
                // text goes in before validation.
                if (otherFieldFocused) {
                    presenter?.setSelectedOption(dropDownLayout.getKeyValuePair(), s.toString())
                    presenter?.validateOtherText()
                }
            }
        })
        // Padding is shown unless the field is marked disabled; with no presenter it defaults to
        // shown.
        dropDownLayout.setDisplayForState(state, !(presenter?.field?.isDisabled ?: false))
    }

    override fun setFieldDisabled(view: View) {
        super.setFieldDisabled(view)
        dropDownLayout.setDisplayForState(ACForm2FieldState.DISABLED)
    }
}

/*
 * Shows a boolean form field as a checkbox layout and passes the user's toggles to its presenter.
 * createContent builds the layout, and applyState then fills in the label, instructions, state
 * display, change listener and enabled flag. displayValue reads the presenter's current checkbox
 * value into the layout. showProgress resets both the layout and the presenter to false, while
 * hideProgress restores the label and commits the value.
 */
package com.draderen.careworkerapp.views.form.fields.checkbox

import android.content.Context
import android.widget.CompoundButton
import com.draderen.careworkerapp.controllers.form.ACForm2FieldCheckBoxPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionCheckboxFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.widgets.checkbox.ACForm2CheckBoxLayout

internal class ACForm2CheckBoxView(context: Context) :
    ACForm2FieldView<Boolean, ACForm2FieldCheckBoxPresenter, ACForm2SubmissionCheckboxFieldValue?>(
        context
    ),
    IACForm2FieldContract.View<Boolean, ACForm2SubmissionCheckboxFieldValue?> {

    // Only changes made by the user (pressed button) are forwarded to the presenter
    private val handleCheckChanged =
        CompoundButton.OnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            if (!button.isPressed) {
                // A change made while the button is not pressed ends here, such as a value set
                // from code, so only touches reach the presenter.
                return@OnCheckedChangeListener
            }
            // Sends the layout's own value, not the isChecked argument.
            presenter?.setRawValue(checkboxLayout.value)
        }

    /**
     * Assigned in createContent, so every other method needs createContent to have run first, or
     * Kotlin throws on access.
     */
    private lateinit var checkboxLayout: ACForm2CheckBoxLayout

    override fun showProgress() {
        checkboxLayout.value = false
        presenter?.setRawValue(false)
    }

    override fun hideProgress() {
        checkboxLayout.setLabel(presenter?.label)
        presenter?.commitValue()
    }

    override fun showMessage(resId: Int) {
        (context.getString(resId)).let {
            checkboxLayout.showError(it)
        }
    }

    override fun hideEmptyState() {

    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // The argument is ignored and shadowed; a null or non-checkbox presenter value shows as
        // unchecked.
        val value = (presenter?.value as? ACForm2SubmissionCheckboxFieldValue)?.value ?: false
        checkboxLayout.value = value
    }

    override fun createContent() {
        checkboxLayout = ACForm2CheckBoxLayout(context)
        setContentView(checkboxLayout)
    }

    override fun onFieldBound() {
    }

    override fun applyState(state: ACForm2FieldState) {
        checkboxLayout.setLabel(presenter?.label)
        checkboxLayout.setInstructions(presenter?.getInstructions())
        checkboxLayout.setDisplayForState(state)
        checkboxLayout.setOnCheckedChangeListener(handleCheckChanged)
        // A disabled field turns off the whole layout, so it ignores touches.
        checkboxLayout.isEnabled = !field.isDisabled
    }

    override fun showEmptyState() {

    }

    override fun clearFields() {
        checkboxLayout.resetToDefault()
    }
}

/*
 * Shows a text form field and passes the user's edits back to its presenter. createContent builds
 * the ACForm2TextInputLayout. onFieldBound applies the presenter's length and input-type settings
 * and the enabled flag, and applyState sets the label, instructions and listeners. Typing is
 * debounced on the main looper for 300 ms before setRawValue is called, and focus changes call
 * refreshValue and restyle the layout. showProgress clears the text and the raw value, and
 * hideProgress restores the label and calls commitValue.
 */
package com.draderen.careworkerapp.views.form.fields.text

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTextPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextInputLayout
import app.ui.hideKeyboard

class ACForm2TextView(context: Context) : ACForm2FieldView<String, ACForm2FieldTextPresenter, ACForm2SubmissionTextFieldValue>(context), IACForm2FieldContract.View<String, ACForm2SubmissionTextFieldValue> {

    /**
     * Assigned in createContent. Any method here that runs before createContent throws
     * UninitializedPropertyAccessException when it reaches this lateinit property.
     */
    private lateinit var textInputLayout: ACForm2TextInputLayout

    private var isFieldFocused = false

    /**
     * Posts the debounced setRawValue calls, so the presenter is always updated on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun displayValue(submissionFieldValue: IACForm2SubmissionFieldValue?) {
        // A null value, or a value of another type, falls back to an empty string, which clears
        // the input.
        val v = submissionFieldValue as? ACForm2SubmissionTextFieldValue
        textInputLayout.setValue(v?.value ?: "")
    }

    override fun createContent() {
        textInputLayout = ACForm2TextInputLayout(context)
        setContentView(textInputLayout)
    }

    override fun onFieldBound() {
        presenter?.let { textPresenter ->
            textPresenter.getSettings()?.let {
                // With no maxLength, or with no settings at all, the right helper label is cleared
                // instead of getting a length limit.
                if (it.maxLength != null) {
                    textInputLayout.setMaxLength(it.maxLength!!.toInt())
                } else {
                    textInputLayout.setRightHelperLabel(null)
                }
                textInputLayout.setInputType(it.type.inputType)
            } ?: run {
                textInputLayout.setRightHelperLabel(null)
            }
        }
        // The enabled state is applied even when no presenter is attached.
        textInputLayout.isEnabled = !field.isDisabled
    }

    override fun showMessage(errorMessage: Int) {
        textInputLayout.showLeftError(context.getString(errorMessage))
    }

    override fun showProgress() {
        // Clears the shown text and the presenter's raw value together, so the two stay in step
        // while loading.
        textInputLayout.setValue("")
        presenter?.setRawValue(null)
    }

    override fun setFieldDisabled(view: View) {
        super.setFieldDisabled(view)
        textInputLayout.setDisplayForState(ACForm2FieldState.DISABLED)
    }

    override fun applyState(state: ACForm2FieldState) {

        presenter?.label?.let {
            textInputLayout.setLabel(it)
        }
        textInputLayout.setLeftHelperLabel(presenter?.getInstructions())

        // Debounces text changes before passing them to the presenter.
        textInputLayout.setOnTextChangedListener(object : TextWatcher {

            // Holds the last scheduled update so that a newer edit can cancel it. Only the final
            // text within 300 ms reaches the presenter.
            private var pendingUpdate: Runnable? = null

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Example: edits at 0 ms and 200 ms remove the first runnable, so setRawValue runs
                // once, at about 500 ms, with the later text.
                pendingUpdate?.let {
                    mainHandler.removeCallbacks(it)
                }

                pendingUpdate = Runnable {
                    presenter?.setRawValue(s.toString())
                }

                mainHandler.postDelayed(pendingUpdate!!, 300)
            }
        })

        // Passes the focus flag to the presenter and the layout. Losing focus also hides the
        // keyboard.
        textInputLayout.setOnFocusChange { _, hasFocus ->
            isFieldFocused = hasFocus
            presenter?.refreshValue(hasFocus)
            textInputLayout.updateState(hasFocus, field.isDisabled)
            if (!hasFocus) {
                hideKeyboard()
            }
        }

        // The second argument says whether the field is editable.
        textInputLayout.setDisplayForState(state, !field.isDisabled)
    }

    override fun hideProgress() {
        presenter?.label?.let {
            textInputLayout.setLabel(it)
        }
        // The label is set again before commitValue is called on the presenter.
        presenter?.commitValue()
    }

    override fun showEmptyState() {}

    override fun hideEmptyState() {}

    override fun clearFields() {
        // Only the left helper style is reset. The entered text is kept.
        textInputLayout.resetLeftHelperStyle()
    }
}

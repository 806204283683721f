/*
 * Shows a numeric form field in an ACForm2TextInputLayout and passes typed text to an
 * ACForm2FieldNumberPresenter. createContent must run first, since every other method uses
 * textInputLayout. applyState sets the input type, a debounced text watcher and a focus listener.
 * Typed text flows through submitValue into presenter.setRawValue, and losing focus asks the
 * presenter to refresh the value. The presenter drives the rest through contract callbacks such as
 * displayValue, showProgress and hideProgress.
 */
package com.draderen.careworkerapp.views.form.fields.text

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.draderen.careworkerapp.controllers.form.ACForm2FieldNumberPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextInputLayout

class ACForm2NumberView(context: Context) :
    ACForm2FieldView<Double, ACForm2FieldNumberPresenter, ACForm2SubmissionNumberFieldValue>(context),
    IACForm2FieldContract.View<Double, ACForm2SubmissionNumberFieldValue> {

    private lateinit var textInputLayout: ACForm2TextInputLayout
    private var hasFocus = false
    /**
     * Uses the main looper, so debounced submissions run on the UI thread, where the text widget
     * may be touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createContent() {
        textInputLayout = ACForm2TextInputLayout(context)
        setContentView(textInputLayout)
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.also { textInputLayout.setLabel(it) }
        presenter?.getInstructions()?.also { textInputLayout.setLeftHelperLabel(it) }
        // The signed and decimal flags let the keyboard accept values such as -2.5.
        textInputLayout.setInputType(
            InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_SIGNED or
                    InputType.TYPE_NUMBER_FLAG_DECIMAL or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE
        )
        textInputLayout.setOnTextChangedListener(object : TextWatcher {
            private var pendingUpdate: Runnable? = null
            override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(chars: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // Debounce: only the last change within 300 ms is submitted
                pendingUpdate?.let { handler.removeCallbacks(it) }
                // The Editable is read when the runnable fires, so it submits the text as it is
                // then. Example: typing 1, 2 and 3 less than 300 ms apart gives one
                // setRawValue("123"), 300 ms after the last key.
                pendingUpdate = Runnable { submitValue(text.toString()) }
                handler.postDelayed(pendingUpdate!!, 300)
            }
        })
        textInputLayout.setOnFocusChange { view, hasFocus -> onFocusChanged(view, hasFocus) }
        textInputLayout.setDisplayForState(state, false)
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        // Only losing focus triggers a refresh; gaining focus just restyles the layout below.
        if (!hasFocus) presenter?.refreshValue(false)
        textInputLayout.updateState(hasFocus, field.isDisabled)
    }

    private fun submitValue(input: String?) {
        // A leading dot is rewritten with a zero, so ".5" becomes "0.5", and nothing is submitted
        // on this pass.
        if (input?.startsWith(".") == true) {
            textInputLayout.setValue("0$input")
            return
        }
        try {
            presenter?.setRawValue(input)
        } catch (e: NumberFormatException) {
            textInputLayout.setValue("")
        }
    }

    override fun showEmptyState() {
        textInputLayout.showRightError()
    }

    override fun hideProgress() {
        presenter?.label?.also { textInputLayout.setLabel(it) }
        presenter?.commitValue()
    }

    override fun hideEmptyState() {
        textInputLayout.resetRightHelperStyle()
        // Restores the range text in the right helper once the error style is cleared.
        onFieldBound()
    }

    override fun showProgress() {
        textInputLayout.setValue("")
        // A null input skips the leading-dot check and goes straight to the presenter.
        submitValue(null)
    }

    override fun showMessage(messageId: Int) {
        textInputLayout.showLeftError(context.getString(messageId))
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // A null or non-numeric value shows as empty text. A Double prints through toString, so
        // 3.0 shows as "3.0".
        val text = (value as? ACForm2SubmissionNumberFieldValue)?.value?.toString() ?: ""
        textInputLayout.setValue(text)
    }

    override fun onFieldBound() {
        presenter?.apply {
            textInputLayout.setRightHelperLabel(getRangeText())
        }
    }

    override fun clearFields() {
        textInputLayout.resetLeftHelperStyle()
    }

    override fun setFieldDisabled(view: View) {
        super.setFieldDisabled(view)
        textInputLayout.setDisplayForState(ACForm2FieldState.DISABLED)
    }
}

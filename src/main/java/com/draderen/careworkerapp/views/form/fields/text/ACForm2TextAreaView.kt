/*
 * Shows a plain or HTML rich-text form field in an ACForm2TextInputLayout and forwards edits to an
 * ACForm2FieldTextAreaPresenter. createContent builds the layout. onFieldBound then reads the
 * presenter's settings to choose rich or plain editing and a length limit, and attaches a 300 ms
 * debounced text watcher plus focus and touch listeners. Focus changes ask the presenter to update
 * full-screen mode. For HTML fields with the full-screen feature flag on, a tap opens the
 * presenter's preview. isHtml is shared state and must be set before setupTextWatcher runs, which
 * onFieldBound's order ensures.
 */
package com.draderen.careworkerapp.views.form.fields.text

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import com.draderen.careworkerapp.controllers.form.ACForm2FieldTextAreaPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingTextType
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionTextFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar
import com.draderen.careworkerapp.views.widgets.text.ACForm2TextInputLayout
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled

class ACForm2TextAreaView(
    context: Context,
    private val scrollEnabled: Boolean,
) :
    ACForm2FieldView<String, ACForm2FieldTextAreaPresenter, ACForm2SubmissionTextFieldValue>(context),
    IACForm2FieldContract.View<String, ACForm2SubmissionTextFieldValue>,
    View.OnTouchListener {

    private lateinit var textInputLayout: ACForm2TextInputLayout
    private var hasFocus = false
    /**
     * Evaluated once, on first access, so a later flag change has no effect on this view.
     */
    private val fullScreenEnabled: Boolean by lazy {
        FeatureFlag2.PROGRESS_NOTE_FULL_SCREEN_FIELD.isEnabled()
    }
    /**
     * Updated from the settings in onFieldBound. When there are no settings it keeps its previous
     * value, which is false by default.
     */
    private var isHtml = false
    private val handler = Handler(Looper.getMainLooper())

    val textAreaFieldScrollEnabled: Boolean
        get() = scrollEnabled

    private fun isFullScreenEnabled(): Boolean {
        return fullScreenEnabled
    }

    override fun createContent() {
        textInputLayout = ACForm2TextInputLayout(context)
        super.setContentView(textInputLayout)
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Acts only on ACTION_UP, so one tap opens the preview once and not on every move event.
        if (event?.action == MotionEvent.ACTION_UP && isHtml && isFullScreenEnabled()) {
            presenter?.openPreview()
        }
        // Marks every event as handled, including those that do not open the preview.
        return true
    }

    override fun onFieldBound() {
        presenter?.getSettings()?.also { textArea ->
            isHtml = textArea.type == ACSettingTextType.HTML
            textInputLayout.setRichEditorMode(isHtml)
            // A max length sets the limit; without one, the right helper label is cleared.
            textArea.maxLength?.also { maxLength ->
                textInputLayout.setMaxLength(maxLength.toInt())
            } ?: run {
                textInputLayout.setRightHelperLabel(null)
            }
        } ?: run {
            textInputLayout.setRightHelperLabel(null)
            textInputLayout.setRichEditorMode(false)
        }
        // Runs after isHtml is set, because setupTextWatcher uses it to decide whether to attach
        // the touch listener.
        setupTextWatcher()
        textInputLayout.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        // Three lines are shown; scrollEnabled adds scrolling for longer text.
        textInputLayout.setMaxLines(3)
        if (scrollEnabled) {
            textInputLayout.setScrollable()
        }
    }

    private fun setupTextWatcher() {
        textInputLayout.setOnTextChangedListener(object : TextWatcher {
            private var pendingUpdate: Runnable? = null
            override fun onTextChanged(chars: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(chars: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(text: Editable?) {
                // Debounce: only the last change within 300 ms is submitted
                pendingUpdate?.let { handler.removeCallbacks(it) }
                // Each edit cancels the pending runnable, so typing a, b and c less than 300 ms
                // apart sends one setRawValue("abc"), 300 ms after the last key. The Editable is
                // read when the runnable fires.
                pendingUpdate = Runnable { presenter?.setRawValue(text.toString()) }
                handler.postDelayed(pendingUpdate!!, 300)
            }
        })
        textInputLayout.setOnFocusChange { view, hasFocus -> onFocusChanged(view, hasFocus) }
        // Only HTML fields with the flag on get the touch listener that opens the preview.
        if (isFullScreenEnabled() && isHtml) {
            textInputLayout.setTouchListener(this)
        }
    }

    override fun clearFields() {
        textInputLayout.resetLeftHelperStyle()
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        this.hasFocus = hasFocus
        // Gaining focus passes restoreValue true and losing it passes false. The toolbar is
        // requested only for HTML fields.
        presenter?.updateFullScreen(restoreValue = hasFocus, showToolbar = isHtml)
        textInputLayout.updateState(hasFocus, field.isDisabled)
    }

    override fun hideEmptyState() {
        // no-op
    }

    override fun showProgress() {
        textInputLayout.setValue("")
        // Clears both the visible text and the presenter's raw value at once, without the
        // debounce.
        presenter?.setRawValue(null)
    }

    override fun showMessage(messageId: Int) {
        textInputLayout.showLeftError(context.getString(messageId))
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        val v = (value as? ACForm2SubmissionTextFieldValue)?.value ?: ""
        textInputLayout.setValue(v)
    }

    override fun hideProgress() {
        presenter?.label?.also { textInputLayout.setLabel(it) }
        presenter?.commitValue()
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label?.also { textInputLayout.setLabel(it) }
        presenter?.getInstructions()?.also { textInputLayout.setLeftHelperLabel(it) }
        textInputLayout.setDisplayForState(state)
    }

    override fun showEmptyState() {
    }

    override fun setToolbar(isToolbarVisible: Boolean, listener: ACRichTextToolbar.OnModeChangeListener?) {
        textInputLayout.setToolbar(isToolbarVisible, listener)
    }

    override fun setEditTextListener(mode: ACRichEditText.ToolbarAction) {
        textInputLayout.setEditorMode(mode)
    }

    companion object {
        const val MAX_LINES_LIMIT = 8
    }
}

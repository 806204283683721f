/*
 * Builds a form field that shows either a plain EditText or a rich HTML editor inside one frame,
 * and draws its label, hint, helper texts and colors for the current ACForm2FieldState.
 * setDisplayForState is where colors and enabled flags change, and updateState, the reset and
 * error methods, setValue and setEnabled all go through it. Once currentState is PREVIEW, most
 * setters return early and the frame's touch listener and stored focus listener are dropped.
 * setRichEditorMode decides which editor getValue, setValue, the frame's touch handler,
 * setOnTextChangedListener and setOnFocusChange use, so it must be called before the listener
 * setup.
 */
package com.draderen.careworkerapp.views.widgets.text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.RichTextInputBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import java.lang.ref.WeakReference

/**
 * inflateLayout and initTouchListener are open and run from every constructor, so an override runs
 * before the subclass's own property initializers.
 */
@Suppress("LeakingThis")
open class ACForm2TextInputLayout : ConstraintLayout {

    /**
     * Assigned by inflateLayout; every other member reads it, so nothing may use it before that
     * call.
     */
    protected lateinit var baseBinding: RichTextInputBinding
    private var inflatedView: View? = null
    var currentState: ACForm2FieldState = ACForm2FieldState.DEFAULT
    /**
     * Held weakly, so this reference alone does not keep the form's listener alive; the frame's
     * tap handler calls it with hasFocus true.
     */
    private var focusListenerRef: WeakReference<OnFocusChangeListener>? = null

    /**
     * While true, updateState keeps the ERROR look whatever the focus; the reset methods and the
     * DISABLED and PREVIEW states clear it.
     */
    var shouldShowError = false
    private val textWatchers: MutableList<TextWatcher> = ArrayList()

    private var richEditorEnabled: Boolean = false
    /**
     * Read on the first tap in rich mode and cached for the view's lifetime.
     */
    private val fullScreenFlag: Boolean by lazy {
        isEnabled(FeatureFlag2.PROGRESS_NOTE_FULL_SCREEN_FIELD)
    }

    constructor(context: Context) : super(context) {
        // inflateLayout must come first, because initTouchListener reads baseBinding.
        inflateLayout()
        initTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
        initTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflateLayout()
        initTouchListener()
    }

    var instructions: String? = null

    open fun initTouchListener() {
        // Only ACTION_DOWN is handled, and the listener always returns false, so the frame and its
        // children still receive the whole gesture.
        baseBinding.frame.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (richEditorEnabled) {
                    // With the full-screen flag on, a tap in rich mode neither focuses the editor
                    // nor notifies the listener.
                    if (isFullScreenField()) return@setOnTouchListener false
                    // The form's listener hears hasFocus true before the editor is focused and the
                    // keyboard requested.
                    focusListenerRef?.get()?.onFocusChange(baseBinding.richEditText?.editor, true)
                    baseBinding.richEditText?.focusEditor()
                    baseBinding.richEditText?.editor?.let(::showKeyboard)
                } else {
                    focusListenerRef?.get()?.onFocusChange(baseBinding.editText, true)
                    baseBinding.editText?.requestFocus()
                    baseBinding.editText?.let(::showKeyboard)
                }
            }

            false // True if the listener has consumed the event, false otherwise
        }
    }

    private fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT makes this a non-explicit request, which the input method may decline.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)

    }

    private fun isFullScreenField(): Boolean {
        return fullScreenFlag
    }

    /**
     * Precedence is error, then disabled, then focus: for example hasFocus true, disabled false
     * and no error gives SELECTED, while shouldShowError true gives ERROR for any inputs. Helper
     * visibility is refreshed even when the state stays the same.
     */
    fun updateState(hasFocus: Boolean, disabled: Boolean) {
        if (currentState == ACForm2FieldState.PREVIEW) return
        updateHelperVisibility(hasFocus)

        if (shouldShowError) {
            setDisplayForState(ACForm2FieldState.ERROR)
        } else {
            if (!disabled) {
                if (!hasFocus) {
                    setDisplayForState(ACForm2FieldState.DEFAULT)
                } else if (hasFocus) {
                    setDisplayForState(ACForm2FieldState.SELECTED)
                }
            } else {
                setDisplayForState(ACForm2FieldState.DISABLED)
            }
        }
    }

    fun setEditorMode(mode: ACRichEditText.ToolbarAction) {
        baseBinding.richEditText.setMode(mode)
    }

    open fun inflateLayout() {
        inflatedView =
            LayoutInflater.from(super.getContext()).inflate(R.layout.ui_form2_text_input, this, true)
        baseBinding = RichTextInputBinding.bind(inflatedView!!.rootView)
    }

    /**
     * Clears the error flag, returns to SELECTED or DEFAULT by focus, then restores the saved
     * instructions and the normal helper style.
     */
    fun resetLeftHelperStyle() {
        if (isPreviewState()) return

        shouldShowError = false
        var newState = ACForm2FieldState.DEFAULT
        if (hasFocus()) {
            newState = ACForm2FieldState.SELECTED
        }

        setDisplayForState(newState)

        // showLeftError writes its message straight to the view without saving it in instructions,
        // so this brings back the last non-blank text passed to setLeftHelperLabel.
        setLeftHelperLabel(instructions)
        TextViewCompat.setTextAppearance(baseBinding.instructions, R.style.TextAppearance_Design_HelperText_Form2)
    }

    fun resetRightHelperStyle() {
        if (isPreviewState()) return

        shouldShowError = false
        var newState = ACForm2FieldState.DEFAULT
        if (hasFocus()) {
            newState = ACForm2FieldState.SELECTED
        }
        setDisplayForState(newState)

        TextViewCompat.setTextAppearance(baseBinding.settings, R.style.TextAppearance_Design_HelperText_Form2)
    }

    fun setInputType(inputType: Int) {
        baseBinding.editText.inputType = inputType
    }

    open fun setLabel(value: String) {
        // In PREVIEW the hint shows a dash placeholder instead of the label text.
        baseBinding.hint.text = if (isPreviewState()) "--" else value
        baseBinding.label.text = value
        // Passing false means the label shows only when the field has a value or is in preview.
        updateHelperVisibility(false)
    }

    fun setAuxiliaryVisible(isVisible: Boolean) {
        baseBinding.progressIndicator.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setRichEditorMode(isEnabled: Boolean = false) {
        richEditorEnabled = isEnabled
        // Exactly one editor is visible at a time, and richEditorEnabled records which one is
        // live.
        baseBinding.editText.visibility = if (isEnabled) GONE else VISIBLE
        baseBinding.richEditText.visibility = if (isEnabled) VISIBLE else GONE
    }

    fun setToolbar(
        visible: Boolean = false,
        onModeChangeListener: ACRichTextToolbar.OnModeChangeListener?,
    ) {
        baseBinding.toolbar.visibility = if (visible) VISIBLE else GONE
        baseBinding.toolbar.setOnModeChangeListener(onModeChangeListener)
    }

    /**
     * Without force, a call does nothing while the field is DISABLED or PREVIEW or already in the
     * requested state, so only a forced call moves it out of DISABLED or PREVIEW.
     */
    open fun setDisplayForState(state: ACForm2FieldState, force: Boolean = false) {

        // If current state is DISABLED, PREVIEW, or given state is already set, do nothing
        if ((currentState == ACForm2FieldState.DISABLED ||
                currentState == ACForm2FieldState.PREVIEW ||
                currentState == state) &&
            !force
        ) {
            return
        }

        // Assigned before the branches because the isEnabled writes below re-enter through
        // setEnabled: for example DEFAULT sets isEnabled true, setEnabled asks for DEFAULT again,
        // and the guard stops it since currentState already matches.
        currentState = state

        when (state) {
            ACForm2FieldState.SELECTED -> {
                setFieldColor(R.color.ac_form2_focus)
            }

            ACForm2FieldState.ERROR -> {
                setFieldColor(R.color.ac_form2_error)
            }

            ACForm2FieldState.DISABLED -> {
                shouldShowError = false

                setFieldColor(R.color.ac_form2_text_disabled)
                baseBinding.settings.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                baseBinding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                // Re-enters setEnabled(false), which disables editText and frame and then stops at
                // the guard, because currentState is already DISABLED.
                this.isEnabled = false
            }

            ACForm2FieldState.DEFAULT -> {
                setFieldColor(R.color.ac_form2_not_focus)
                baseBinding.richEditText.editor?.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                baseBinding.editText.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                baseBinding.settings.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                baseBinding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                this.isEnabled = true
                // no error style, not focused
            }

            ACForm2FieldState.PREVIEW -> {
                shouldShowError = false
                // setEnabled(false) from here disables editText and frame, and its DISABLED
                // request is ignored because currentState is already PREVIEW.
                this.isEnabled = false
                setFieldColor(R.color.ac_form2_not_focus)
                baseBinding.richEditText.editor?.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                baseBinding.editText.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                baseBinding.settings.visibility = GONE
                baseBinding.hint.text = "--"

                baseBinding.editText.isEnabled = false
                baseBinding.richEditText.isEnabled = false
                baseBinding.richEditText.editor.setInputEnabled(false)

                baseBinding.instructions.visibility = GONE
                baseBinding.label.visibility = VISIBLE

                // With the focus, touch and stored listeners detached, taps and focus no longer
                // drive state changes for this field.
                baseBinding.editText.onFocusChangeListener = null
                // Replaces any type set earlier through setInputType with multi-line plain text.
                baseBinding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                baseBinding.frame.setOnTouchListener(null)
                focusListenerRef = null

            }

            else -> {
                // nothing to do here
            }
        }

    }

    open fun setTouchListener(onTouchListener: View.OnTouchListener) {
        baseBinding.frame.setOnTouchListener(onTouchListener)
    }

    open fun setValue(value: String) {
        if (richEditorEnabled) {
            baseBinding.richEditText.editor.setHtml(value)
        } else {
            baseBinding.editText.setText(value)
            // Moves the cursor to the end; empty or null text gives position 0.
            baseBinding.editText.setSelection(baseBinding.editText.text?.length ?: 0)
        }

        // A non-blank value keeps the label shown and the hint hidden even without focus.
        updateHelperVisibility(hasFocus() || value.isNotBlank())
        // This replaces an ERROR look with SELECTED or DEFAULT, but shouldShowError stays set;
        // PREVIEW and DISABLED are left as they are by the guard.
        setDisplayForState(if (hasFocus()) ACForm2FieldState.SELECTED else ACForm2FieldState.DEFAULT)
    }

    fun setLeftHelperLabel(value: String?) {
        if (isPreviewState()) return

        // A blank value only hides the view, so the instructions field keeps its previous text.
        if (value.isNullOrBlank()) {
            baseBinding.instructions.visibility = GONE
        } else {
            baseBinding.instructions.visibility = VISIBLE
            instructions = value
            baseBinding.instructions.text = value
        }
    }

    fun setRightHelperLabel(value: String?) {
        if (isPreviewState()) return

        if (value.isNullOrBlank()) {
            baseBinding.settings.visibility = GONE
        } else {
            baseBinding.settings.visibility = VISIBLE
            baseBinding.settings.text = value
        }
    }

    /**
     * Puts a counter in the right helper, for example 12 typed characters and a limit of 200 give
     * character_counter_pattern formatted with 12 and 200, caps input with a LengthFilter and
     * refreshes the count after each edit. It counts editText only, so in rich mode the counter
     * does not track the rich text.
     */
    fun setMaxLength(maxLenght: Int) {
        if (isPreviewState()) return
        baseBinding.settings.visibility = VISIBLE

        setRightHelperLabel(
            context
                .getString(R.string.character_counter_pattern, baseBinding.editText.text?.length ?: 0, maxLenght)
        )

        // Assigning filters replaces any filters already set on editText.
        baseBinding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLenght))

        baseBinding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    setRightHelperLabel(
                        context
                            .getString(R.string.character_counter_pattern, it.length, maxLenght)
                    )
                }
            }
        })
    }

    /**
     * color is a color resource id, resolved here; SRC_IN keeps the frame drawable's shape and
     * alpha but paints it in that color, and the plain text and label are colored to match.
     */
    open fun setFieldColor(color: Int) {
        baseBinding.frame.background
            .setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)

        baseBinding.editText.setTextColor(ContextCompat.getColor(context, color))
        baseBinding.label.setTextColor(ContextCompat.getColor(context, color))
    }

    /**
     * Only restyles the right helper; its text stays whatever setRightHelperLabel or the counter
     * last set.
     */
    fun showRightError() {
        if (isPreviewState()) return
        shouldShowError = true
        setDisplayForState(ACForm2FieldState.ERROR)

        TextViewCompat.setTextAppearance(baseBinding.settings, R.style.TextAppearance_Design_Error_Form2)
    }

    fun showLeftError(value: String) {
        if (isPreviewState()) return
        shouldShowError = true
        setDisplayForState(ACForm2FieldState.ERROR)

        baseBinding.instructions.visibility = VISIBLE
        baseBinding.instructions.text = value

        TextViewCompat.setTextAppearance(baseBinding.instructions, R.style.TextAppearance_Design_Error_Form2)
    }

    /**
     * The label shows when focused, filled or in preview, and the hint only when neither focused
     * nor filled; for example an empty, unfocused, editable field shows the hint alone.
     */
    open fun updateHelperVisibility(hasFocus: Boolean) {
        val hasValue = !getValue().isBlank()

        baseBinding.label.visibility =
            if (hasFocus || hasValue || isPreviewState()) VISIBLE else GONE

        baseBinding.hint.visibility = if (hasFocus || hasValue) GONE else VISIBLE
    }

    private fun isPreviewState(): Boolean {
        return currentState == ACForm2FieldState.PREVIEW
    }

    open fun getLayout(): Int = R.layout.ui_form2_text_input

    open fun getValue(): String {
        return if (richEditorEnabled) {
            // orEmpty turns a null html into an empty string before the check below.
            val text = baseBinding.richEditText.editor.html.orEmpty()
            // An empty rich editor reports a single line break
            if (text.trim().toString() == "<br>") "" else text
        } else {
            baseBinding.editText.text.toString()
        }
    }

    fun setOnTextChangedListener(onTextChanged: TextWatcher) {
        if (richEditorEnabled) {
            // In rich mode only afterTextChanged is forwarded, with the editor's text wrapped in a
            // SpannableStringBuilder; beforeTextChanged and onTextChanged are not called on this
            // path.
            baseBinding.richEditText.setOnTextChangedListener {
                onTextChanged.afterTextChanged(SpannableStringBuilder(it))
            }
        } else {
            baseBinding.editText.addTextChangedListener(onTextChanged)
            textWatchers.add(onTextChanged)
        }
    }

    fun setOnFocusChange(onFocusChangeListener: OnFocusChangeListener) {
        focusListenerRef = WeakReference(onFocusChangeListener)
        if (richEditorEnabled) {
            baseBinding.richEditText.editor?.let {
                // The rich editor gets the focus listener only after its initial load reports
                // ready; a load that reports false leaves it unset.
                it.setOnInitialLoadListener { isReady ->
                    if (isReady) {
                        baseBinding.richEditText.editor?.onFocusChangeListener = onFocusChangeListener
                    }
                }
            }
        } else {
            baseBinding.editText.onFocusChangeListener = onFocusChangeListener
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // In PREVIEW the inner editText and frame stay disabled even when enabled is true.
        baseBinding.editText.isEnabled = enabled && (currentState != ACForm2FieldState.PREVIEW)
        baseBinding.frame.isEnabled = enabled && (currentState != ACForm2FieldState.PREVIEW)
        // An ERROR look survives enabling and disabling; otherwise the state follows the flag,
        // subject to the guard in setDisplayForState.
        if (currentState != ACForm2FieldState.ERROR) {
            setDisplayForState(if (enabled) ACForm2FieldState.DEFAULT else ACForm2FieldState.DISABLED)
        }
    }

    /**
     * drawable is a resource id placed in the right slot of both editText and hint; the zeros
     * leave the other three sides empty.
     */
    fun setDrawableRight(drawable: Int) {
        baseBinding.editText.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawable,
            0
        )

        baseBinding.hint.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawable,
            0
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setScrollable() {
        baseBinding.editText.setOnTouchListener(OnTouchListener { v, event ->
            if (v.id == baseBinding.editText.id) {
                // Stops parent scroll containers from taking the gesture while it is on editText,
                // and hands it back on ACTION_UP, so the text can scroll inside itself;
                // ACTION_MASK removes the pointer index bits before the comparison.
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })
    }

    fun setMaxLines(maxLines: Int) {
        if (isPreviewState()) return
        // Setting both the minimum and the maximum fixes the height at exactly maxLines lines.
        baseBinding.editText.minLines = maxLines
        baseBinding.editText.maxLines = maxLines
    }
}

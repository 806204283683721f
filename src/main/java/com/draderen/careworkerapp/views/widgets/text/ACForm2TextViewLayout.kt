/*
 * Builds a form input field: it inflates a layout into itself, binds it, and styles that layout by
 * an ACForm2FieldState. setDisplayForState is the one place that moves between states and
 * recolours the frame, text and helper views; setEnabled, setValue, resetState and showError all
 * go through it. Touches on the frame are passed on to the inner edit text. The instructions view
 * holds either the stored helper text or an error message, and resetState puts the helper text
 * back.
 */
package com.draderen.careworkerapp.views.widgets.text

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.CustomTextInputBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import java.lang.ref.WeakReference

open class ACForm2TextViewLayout : ConstraintLayout {
    /**
     * Set to true only by showError; cleared by resetState and by entering DISABLED.
     */
    var shouldShowError = false

    constructor(context: Context) : super(context) {
        inflateLayout()
        baseBinding = CustomTextInputBinding.bind(baseView)
        // Any event other than ACTION_UP returns true, so the frame keeps the gesture and gets its
        // ACTION_UP. On ACTION_UP, the weakly held focus listener (if one is set) is told the edit
        // text gained focus. Focus then moves to the edit text, which gets the same event, for
        // example to place the cursor, and the listener returns false.
        baseBinding.frame.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                focusListener?.get()?.onFocusChange(baseBinding.editText, true)
                baseBinding.editText.requestFocus()
                baseBinding.editText.dispatchTouchEvent(event)
                return@setOnTouchListener false
            }

            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
        baseBinding = CustomTextInputBinding.bind(baseView)
        // Same frame-to-edit-text touch routing as the one-argument constructor.
        baseBinding.frame.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                focusListener?.get()?.onFocusChange(baseBinding.editText, true)
                baseBinding.editText.requestFocus()
                baseBinding.editText.dispatchTouchEvent(event)
                return@setOnTouchListener false
            }

            true
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
        baseBinding = CustomTextInputBinding.bind(baseView)
        // Same frame-to-edit-text touch routing as the one-argument constructor.
        baseBinding.frame.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                focusListener?.get()?.onFocusChange(baseBinding.editText, true)
                baseBinding.editText.requestFocus()
                baseBinding.editText.dispatchTouchEvent(event)
                return@setOnTouchListener false
            }

            true
        }
    }

    /**
     * Held weakly so this view does not keep the listener alive; the PREVIEW state sets it to
     * null.
     */
    private var focusListener: WeakReference<OnFocusChangeListener>? = null

    var currentState: ACForm2FieldState = ACForm2FieldState.DEFAULT
    /**
     * Last non-blank left helper text, which resetState shows again after an error.
     */
    var instructions: String? = null

    val baseBinding: CustomTextInputBinding

    /**
     * Root returned by inflateLayout; each constructor binds it, so it must be set before the
     * binding is made.
     */
    protected lateinit var baseView: View

    /**
     * Read by inflateLayout while the constructor runs; subclasses override it to inflate another
     * layout.
     */
    open val layout: Int
        get() = R.layout.ui_form2_text_view

    /**
     * Puts the field back to SELECTED or DEFAULT depending on current focus, then restores the
     * stored instructions and helper style that showError replaced.
     */
    fun resetState() {
        shouldShowError = false

        val newState = if (hasFocus()) ACForm2FieldState.SELECTED else ACForm2FieldState.DEFAULT
        setDisplayForState(newState, openingMultiSelect = false)
        setLeftHelperLabel(instructions)
        TextViewCompat.setTextAppearance(baseBinding.instructions, R.style.TextAppearance_Design_HelperText_Form2)
    }

    // No-op by default.
    open fun setTouchListener(listener: OnTouchListener) {
    }

    open fun inflateLayout() {
        baseView =
            LayoutInflater.from(context)
                .inflate(
                    layout,
                    this,
                    true,
                )
    }

    /**
     * Shows the message in the instructions view without changing the stored instructions, so
     * resetState can bring them back.
     */
    fun showError(error: String) {
        shouldShowError = true

        setDisplayForState(ACForm2FieldState.ERROR, openingMultiSelect = false)
        baseBinding.instructions.visibility = VISIBLE
        baseBinding.instructions.text = error
        TextViewCompat.setTextAppearance(baseBinding.instructions, R.style.TextAppearance_Design_Error_Form2)
    }

    open val value: String
        get() = baseBinding.editText.text.toString()

    open fun setValue(
        value: String,
        updatePrevious: Boolean = false,
    ) {
        baseBinding.editText.setText(value)
        // A non-blank value counts as focused here, so the label shows and the hint hides even
        // when the field has no focus.
        updateLabelVisibility(hasFocus = !value.isBlank())
        val newState = if (hasFocus()) ACForm2FieldState.SELECTED else ACForm2FieldState.DEFAULT
        setDisplayForState(newState, openingMultiSelect = false)
    }

    /**
     * Example: an empty field without focus shows the hint and hides the label; focus or any
     * non-blank text does the reverse.
     */
    open fun updateLabelVisibility(hasFocus: Boolean) {
        val hasValue = !value.isBlank()

        baseBinding.label.visibility = if (!hasFocus && !hasValue) GONE else VISIBLE
        baseBinding.hint.visibility = if (!hasFocus && !hasValue) VISIBLE else GONE
    }

    open fun setDisplayForState(
        state: ACForm2FieldState,
        openingMultiSelect: Boolean = false,
    ) {
        // && binds tighter than ||, so a change happens only if the new state differs and the
        // field is not DISABLED or PREVIEW, or whenever openingMultiSelect is true. Once the field
        // is DISABLED or PREVIEW, only a call with openingMultiSelect leaves that state.
        if ((currentState != ACForm2FieldState.DISABLED && currentState != ACForm2FieldState.PREVIEW) &&
            state != currentState || openingMultiSelect
        ) {
            // Set before the branches: the isEnabled writes below call setEnabled, which calls
            // this method again with the same state, and that call then does nothing.
            currentState = state

            when (state) {
                ACForm2FieldState.SELECTED -> setFieldColor(R.color.ac_form2_focus)
                ACForm2FieldState.DEFAULT -> {
                    setFieldColor(R.color.ac_form2_not_focus)
                    baseBinding.editText.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                    baseBinding.settings.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                    baseBinding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                    isEnabled = true
                }

                // Makes the field read-only: editing, the focus listener and frame touches are
                // removed, and both helper setters return early from now on.
                ACForm2FieldState.PREVIEW -> {
                    setFieldColor(R.color.ac_form2_not_focus)
                    baseBinding.editText.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                    baseBinding.instructions.visibility = GONE
                    baseBinding.settings.visibility = GONE
                    baseBinding.label.visibility = VISIBLE
                    baseBinding.hint.text = "--"
                    baseBinding.editText.isEnabled = false
                    focusListener = null
                    baseBinding.frame.setOnTouchListener(null)
                    baseBinding.arrowDown.visibility = GONE
                }

                ACForm2FieldState.DISABLED -> {
                    shouldShowError = false
                    setFieldColor(R.color.ac_form2_text_disabled)
                    baseBinding.settings.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                    baseBinding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                    isEnabled = false
                }

                ACForm2FieldState.ERROR -> setFieldColor(R.color.ac_form2_error)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Enabled state is passed to the edit text and frame before the display state is updated.
        super.setEnabled(enabled)
        baseBinding.editText.isEnabled = enabled
        baseBinding.frame.isEnabled = enabled

        if (enabled) {
            setDisplayForState(ACForm2FieldState.DEFAULT)
        } else {
            setDisplayForState(ACForm2FieldState.DISABLED)
        }
    }

    open fun setFieldColor(color: Int) {
        // SRC_IN swaps the frame background's colour for the given one while keeping its shape.
        baseBinding.frame.background.setColorFilter(
            ContextCompat.getColor(context, color),
            PorterDuff.Mode.SRC_IN,
        )
        baseBinding.editText.setTextColor(ContextCompat.getColor(context, color))
        baseBinding.label.setTextColor(ContextCompat.getColor(context, color))
    }

    open fun setLabel(label: String) {
        baseBinding.hint.text = label
        baseBinding.label.text = label
        // Visibility is worked out as if unfocused, so the hint shows unless there is already a
        // value.
        updateLabelVisibility(hasFocus = false)
    }

    fun setLeftHelperLabel(text: String?) {
        if (currentState == ACForm2FieldState.PREVIEW) {
            return
        }

        // Only non-blank text replaces the stored instructions; null or blank text hides the view
        // but keeps the old text for resetState.
        if (text != null && text.isNotBlank()) {
            baseBinding.instructions.visibility = VISIBLE
            instructions = text
            baseBinding.instructions.text = text
        } else {
            baseBinding.instructions.visibility = GONE
        }
    }

    /**
     * Unlike the left helper, this text is not stored, so resetState does not restore it.
     */
    open fun setRightHelperLabel(text: String?) {
        if (currentState == ACForm2FieldState.PREVIEW) {
            return
        }

        if (text != null && text.isNotBlank()) {
            baseBinding.settings.visibility = VISIBLE
            baseBinding.settings.text = text
        } else {
            baseBinding.settings.visibility = GONE
        }
    }
}

/*
 * A field layout for a drawing input that keeps the frame tint, label colour, helper texts and
 * buttons in step with an ACForm2FieldState. setDisplayForState records the state in currentState.
 * Once the state is PREVIEW, the helper, error, reset and button methods return early, so the
 * preview display stays fixed. Error styling saves the label's original colours so that a later
 * non-error state can restore them, and value maps between an empty string and a null fileName.
 */
package com.draderen.careworkerapp.views.form.drawing

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.Form2DrawingInputBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState.DEFAULT
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState.DISABLED
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState.ERROR
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState.PREVIEW
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState.SELECTED

class ACForm2DrawingLayout : ConstraintLayout {

    constructor(context: Context) : super(context) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initBinding()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initBinding()
    }

    /**
     * Every constructor calls this, so binding is set before any other method touches it.
     */
    private fun initBinding() { binding = Form2DrawingInputBinding.inflate(LayoutInflater.from(super.getContext()), this) }

    val layout: Int
        get() = R.layout.ui_form2_drawing_input

    var instructions: String? = null

    var shouldShowError = false

    var fileName: String? = null

    var currentState = DEFAULT

    /**
     * Holds the label colours captured on the first entry to ERROR. It stays null until then, and
     * while it is null, non-error states leave the label colour alone.
     */
    private var defaultLabelColours: ColorStateList? = null

    private lateinit var binding: Form2DrawingInputBinding

    fun setTouchListener(listener: View.OnTouchListener) {
        binding.drawingImage.setOnTouchListener(listener)
        binding.editButton.setOnTouchListener(listener)
        binding.clearButton.setOnTouchListener(listener)
    }

    /**
     * Enables or disables the edit button and the drawing image; the clear button's enabled state
     * is not changed here.
     */
    fun setActionButtonsEnabled(enabled: Boolean) {
        if (currentState == PREVIEW) return
        binding.editButton.isEnabled = enabled
        binding.drawingImage.isEnabled = enabled
    }

    fun reset() {
        if(currentState == PREVIEW) return
        shouldShowError = false
        // Returns to SELECTED when focused and to DEFAULT otherwise, which also clears the error
        // tint, then shows the saved instructions in the helper line again.
        setDisplayForState(if (hasFocus()) SELECTED else DEFAULT)
        setLeftHelperLabel(instructions)
        TextViewCompat.setTextAppearance(binding.instructions, R.style.TextAppearance_Design_HelperText_Form2)
    }

    fun setProgressVisible(visible: Boolean) {
        if(currentState == PREVIEW) return
        // The clear button serves as the progress display: true shows it and false hides it.
        if (visible) {
            binding.clearButton.show()
        }
        else {
            binding.clearButton.hide()
        }
    }

    fun showError(error: String) {
        if(currentState == PREVIEW) return
        shouldShowError = true
        setDisplayForState(ERROR)
        binding.instructions.visibility = View.VISIBLE
        binding.instructions.text = error
        TextViewCompat.setTextAppearance(binding.instructions, R.style.TextAppearance_Design_Error_Form2)

    }

    fun setDisplayForState(state: ACForm2FieldState) {
        when (state) {
            ERROR -> {
                val errorColour = ContextCompat.getColor(context, R.color.ac_form2_error)
                // The colours are saved only once, so a repeated ERROR does not overwrite the
                // original colours with the error colour.
                if (defaultLabelColours == null) defaultLabelColours = binding.label.textColors
                binding.frame.background.setColorFilter(errorColour, PorterDuff.Mode.SRC_IN)
                binding.label.setTextColor(errorColour)
            }
            PREVIEW -> {
                binding.editButton.hide()
                binding.clearButton.hide()
                binding.instructions.visibility = View.GONE
                // These calls still take effect because currentState is set to PREVIEW only after
                // this when block, so their PREVIEW guard still sees the previous state.
                setProgressVisible(false)
                setActionButtonsEnabled(false)
            }
            else -> {
                binding.frame.background.clearColorFilter()
                defaultLabelColours?.let { binding.label.setTextColor(it) }
            }
        }
        currentState = state

    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.frame.isEnabled = enabled
        // The local copy shadows the property. An ERROR state is kept whatever the enabled flag
        // is, so enabling or disabling the field does not hide an error.
        val currentState = currentState
        if (currentState != ERROR) {
            if (enabled) {
                setDisplayForState(DEFAULT)
            } else {
                setDisplayForState(DISABLED)
            }
        }
    }

    fun setLabel(label: String) {
        binding.label.text = label
    }

    fun setLeftHelperLabel(s: String?) {
        if(currentState == PREVIEW) return

        // A blank label hides the helper line but keeps the instructions stored earlier, so reset
        // can show them again.
        if (s == null || s.isBlank()) {
            binding.instructions.visibility = View.GONE
            return
        }

        binding.instructions.visibility = View.VISIBLE
        instructions = s
        binding.instructions.text = s
    }

    fun setRightHelperLabel(s: String?) {
        if(currentState == PREVIEW) return

        if (s == null || s.isBlank()) {
            binding.settings.visibility = View.GONE
            return
        }

        binding.settings.visibility = View.VISIBLE
        binding.settings.text = s
    }

    // An empty value is stored as no file
    var value
        get() = fileName ?: ""
        set(value) { this.fileName = if (value == "") null else value }

}

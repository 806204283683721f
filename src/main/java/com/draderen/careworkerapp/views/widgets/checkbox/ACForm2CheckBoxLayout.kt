/*
 * Wraps a checkbox with a label and an instructions line, and styles them for the default, error,
 * disabled and preview states. The state field is private. The value setter and the setEnabled
 * override both call setDisplayForState again, so tint and text colors follow changes to checked
 * state and enabled state. showError and resetToDefault switch text appearances, and
 * setDisplayForState then sets colors on top of them.
 */
package com.draderen.careworkerapp.views.widgets.checkbox

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.Form2CheckboxBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

class ACForm2CheckBoxLayout : RelativeLayout {

    /**
     * Saved by setInstructions so resetToDefault can restore it after showError replaced the text.
     */
    private var instructions: String? = null

    /**
     * Starts at DEFAULT. Changed by setDisplayForState, showError and resetToDefault.
     */
    private var state: ACForm2FieldState = ACForm2FieldState.DEFAULT

    private val binding: Form2CheckboxBinding

    fun setInstructions(text: String?) {
        // Blank text hides the line but keeps the earlier instructions.
        if (text == null || text.isNullOrBlank()) {
            binding.instructions.visibility = View.GONE
        } else {
            binding.instructions.visibility = View.VISIBLE
            instructions = text
            binding.instructions.text = text
        }
    }


    constructor(context: Context) : super(context) {
        binding = Form2CheckboxBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = Form2CheckboxBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = Form2CheckboxBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    @get:LayoutRes
    val layout: Int
        get() = R.layout.ui_form2_checkbox

    /**
     * Set the label string
     */
    fun setLabel(text: String?) {
        // A blank or null label hides the label view.
        if (text == null || text.isNullOrBlank()) {
            binding.label.visibility = View.GONE
        } else {
            binding.label.visibility = View.VISIBLE
            binding.label.text = text
        }
    }

    /**
     * The getter reads the checkbox directly. Setting the value can run the checked-change
     * listener, and then it applies the current state again to refresh the colors.
     */
    var value: Boolean
        get() = binding.checkbox.isChecked
        set(value) {
            binding.checkbox.isChecked = value
            binding.checkbox.invalidate()
            setDisplayForState(state)
        }

    /**
     * This will reset the field state back to normal instructions
     */
    fun resetToDefault() {
        // Restores the saved instructions text but not its visibility. If no instructions were
        // ever set, the text becomes null.
        state = ACForm2FieldState.DEFAULT
        binding.instructions.text = instructions
        TextViewCompat.setTextAppearance(binding.label, R.style.TextAppearance_Design_Checkbox_Form2)
        TextViewCompat.setTextAppearance(binding.instructions, R.style.TextAppearance_Design_HelperText_Form2)
    }


    /**
     * Show an error message
     */
    fun showError(error: String) {
        // Only sets the state and the error text appearances. The colors set by setDisplayForState
        // are not applied here.
        state = ACForm2FieldState.ERROR
        TextViewCompat.setTextAppearance(binding.label, R.style.TextAppearance_Design_Checkbox_Error_Form2)
        TextViewCompat.setTextAppearance(binding.instructions, R.style.TextAppearance_Design_Error_Form2)
        binding.instructions.text = error
    }

    fun setOnCheckedChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        binding.checkbox.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setDisplayForState(state: ACForm2FieldState) {
        // An enabled view always passes. A disabled view passes only when the current state is not
        // DISABLED and differs from the requested one. For example, a disabled view in ERROR
        // ignores a second ERROR request.
        if ((this.state != ACForm2FieldState.DISABLED && this.state != state) || isEnabled) {
            this.state = state

            // In preview the checkbox is locked and the instructions are hidden, whatever
            // isEnabled is.
            if (state == ACForm2FieldState.PREVIEW) {
                binding.checkbox.buttonTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                binding.instructions.visibility = View.GONE
                binding.checkbox.isEnabled = false
            } else if (state != ACForm2FieldState.PREVIEW && isEnabled) {
                binding.checkbox.buttonTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ac_grey_blue_dark))
                binding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text))
            } else if (state != ACForm2FieldState.PREVIEW && !isEnabled) {
                binding.checkbox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
            } else if (state != ACForm2FieldState.DISABLED) {
                binding.checkbox.buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.instructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                binding.label.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Runs first so the isEnabled check in setDisplayForState sees the new value.
        super.setEnabled(enabled)
        binding.checkbox.isEnabled = enabled

        // Skipped in ERROR, so the error styling stays when only the enabled flag changes.
        if (state != ACForm2FieldState.ERROR) {
            setDisplayForState(state)
        }
    }
}

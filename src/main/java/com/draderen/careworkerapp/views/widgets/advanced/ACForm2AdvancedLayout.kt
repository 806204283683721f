/*
 * Draws one field with a label, a tinted frame, an action button, left and right helper texts, and
 * a grid that swaps places with a no-data text. currentState drives the look. setDisplayForState
 * is the only method here that changes it, and it skips repeated states and leaves DISABLED unless
 * forced. In PREVIEW, resetToDefault, setLeftHelperLabel and showError return at once. The
 * button's enabled state follows the view through the setEnabled override.
 */
package com.draderen.careworkerapp.views.widgets.advanced

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.AdvancedFieldBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

class ACForm2AdvancedLayout : ConstraintLayout {

    /**
     * Saved by setLeftHelperLabel so resetToDefault can show it again after showError has replaced
     * the text.
     */
    var instructions: String? = null
    /**
     * Starts at DEFAULT, so calling setDisplayForState(DEFAULT) on a new view does nothing because
     * the state is unchanged.
     */
    var currentState: ACForm2FieldState = ACForm2FieldState.DEFAULT


    private val binding: AdvancedFieldBinding

    constructor(context: Context) : super(context) {
        binding = AdvancedFieldBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = AdvancedFieldBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = AdvancedFieldBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    @get:LayoutRes
    val layout: Int
        get() = R.layout.ui_form2_advanced



    /**
     * Takes a color resource id, not a color value. The label text and the frame background get
     * the same resolved color, and the background is tinted with SRC_IN.
     */
    private fun setFieldColor(fieldColor: Int) {
        binding.advancedFieldLabel.setTextColor(ContextCompat.getColor(context, fieldColor))
        binding.advancedFieldFrame.background.setColorFilter(ContextCompat.getColor(context, fieldColor), PorterDuff.Mode.SRC_IN)
    }


    fun setLabel(label: String) {
        binding.advancedFieldLabel.text = label
    }

    /**
     * This will reset the field state back to normal instructions
     */
    fun resetToDefault() {
        // Preview is left alone so its hidden helper line stays hidden.
        if (currentState == ACForm2FieldState.PREVIEW) return

        // Restores the text first. The DEFAULT branch then resets the style, but only if the state
        // is not already DEFAULT and not DISABLED.
        setLeftHelperLabel(instructions)
        setDisplayForState(ACForm2FieldState.DEFAULT)
    }

    fun setButtonVisible(visible : Boolean) {
        binding.advancedFieldButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Shows the text as the helper label and keeps it as the instructions string.
     * A null or blank text hides the helper label. Does nothing in preview.
     */
    fun setLeftHelperLabel(text: String?) {
        if (currentState == ACForm2FieldState.PREVIEW) return

        // Blank text hides the line but keeps the earlier instructions.
        if (text == null || text.isNullOrBlank()) {
            binding.instructionsTextView.visibility = View.GONE
        } else {
            binding.instructionsTextView.visibility = View.VISIBLE
            this.instructions = text
            binding.instructionsTextView.text = text
        }
    }

    /**
     * Has no preview guard and saves nothing, so the PREVIEW branch can use it to hide the right
     * text.
     */
    fun setRightHelperLabel(text: String?) {
        if (text == null || text.isNullOrBlank()) {
            binding.settingsTextView.visibility = View.GONE
        } else {
            binding.settingsTextView.visibility = View.VISIBLE
            binding.settingsTextView.text = text
        }
    }

    /**
     * The isEnabled assignments in setDisplayForState come through here, so the button follows
     * every state change.
     */
    override fun setEnabled(enabled: Boolean) {
        binding.advancedFieldButton.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun showError(error: String) {
        if (currentState == ACForm2FieldState.PREVIEW) return
        binding.instructionsTextView.visibility = View.VISIBLE
        binding.instructionsTextView.text = error
        // The error text is not saved in instructions, so resetToDefault can restore the earlier
        // helper text.
        setDisplayForState(ACForm2FieldState.ERROR)
    }

    fun setDisplayForState(state: ACForm2FieldState, force : Boolean = false) {
        // A DISABLED view refuses every new state unless force is true. For example, going from
        // DISABLED to ERROR is skipped, while passing force applies it. Asking for the current
        // state again also does nothing.
        if ((currentState != ACForm2FieldState.DISABLED && currentState != state) || force) {
            currentState = state

            when(state) {
                ACForm2FieldState.ERROR -> {
                    setButtonVisible(true)
                    isEnabled = true
                    setFieldColor(R.color.ac_form2_error)
                    binding.instructionsTextView.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_error))
                }
                ACForm2FieldState.DISABLED -> {
                    setButtonVisible(true)
                    isEnabled = false
                    setFieldColor(R.color.ac_form2_text_disabled)
                    binding.instructionsTextView.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_text_disabled))
                    isEnabled = false
                }
                ACForm2FieldState.DEFAULT -> {

                    setButtonVisible(true)
                    isEnabled = true
                    setFieldColor(R.color.ac_form2_not_focus)
                    // Resetting the style also replaces the error text color set by the ERROR
                    // branch.
                    TextViewCompat.setTextAppearance(binding.instructionsTextView, R.style.TextAppearance_Design_HelperText_Form2)


                }
                ACForm2FieldState.PREVIEW -> {
                    setButtonVisible(false)
                    isEnabled = false

                    setFieldColor(R.color.ac_form2_not_focus)
                    binding.instructionsTextView.visibility = View.GONE

                    // currentState is already PREVIEW here, so this call returns at its guard. The
                    // line above hides the left text, and the right text is hidden by the next
                    // call.
                    setLeftHelperLabel(null)
                    setRightHelperLabel(null)
                }
                else -> {}
            }
        }
    }

    fun setButtonText(text: String?) {
        binding.advancedFieldButton.text = text
    }

    fun setClickListener(listener: OnClickListener) {
        binding.advancedFieldButton.setOnClickListener(listener)
    }

    fun setProgressVisible(visible : Boolean) {
        // true shows the no-data text and hides the grid, and false does the reverse.
        if (visible) {
            binding.noDataTextView.visibility = View.VISIBLE
            binding.advancedGridList.visibility = View.GONE
        } else {
            binding.noDataTextView.visibility = View.GONE
            binding.advancedGridList.visibility = View.VISIBLE
        }
    }
}

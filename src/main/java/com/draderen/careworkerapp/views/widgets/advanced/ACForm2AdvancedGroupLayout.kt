/*
 * Builds a framed group of form field views with a label, a helper text line and an error display.
 * Child views added through addFieldView go into the inner container and are also kept in
 * fieldViews, so resetFieldStates and showError can call clearFields on each one.
 * setLeftHelperLabel saves non-blank text in instructions. showError writes over the text view but
 * not that field, so resetFieldStates can bring the instructions back.
 */
package com.draderen.careworkerapp.views.widgets.advanced

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.AdvancedGroupContainerBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView

class ACForm2AdvancedGroupLayout : ConstraintLayout {
    /**
     * Set in every constructor by inflating the layout with attachToRoot true, so the group's
     * views become children of this layout.
     */
    private val binding: AdvancedGroupContainerBinding

    /**
     * Holds the same views as the inner container, in the order they were added. addFieldView and
     * clearFieldViews update both, so the two stay in step.
     */
    private val fieldViews: ArrayList<ACForm2FieldView<*, *, *>> = arrayListOf()

    /**
     * The last non-blank helper text. Blank or null input never overwrites it.
     */
    var instructions: String? = null

    constructor(context: Context) : super(context) {
        binding = AdvancedGroupContainerBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = AdvancedGroupContainerBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = AdvancedGroupContainerBinding.bind(LayoutInflater.from(context).inflate(layout, this, true))
    }

    /**
     * Read by every constructor before the binding exists, so it must depend only on the resource
     * id.
     */
    @get:LayoutRes
    val layout: Int
        get() = R.layout.ui_form2_advanced_group

    fun setLabel(label: String?) {
        binding.advancedFieldLabel.text = label
    }



    /**
     * Shows the text as the helper label and keeps it as the instructions string.
     * A null or blank text hides the helper label.
     */
    fun setLeftHelperLabel(text: String?) {
        // Blank text hides the line but keeps the earlier value. For example, "Pick one" followed
        // by "" leaves the line hidden while instructions is still "Pick one".
        if (text == null || text.isNullOrBlank()) {
            binding.instructionsTextView.visibility = View.GONE
        } else {
            binding.instructionsTextView.visibility = View.VISIBLE
            this.instructions = text
            binding.instructionsTextView.text = text
        }
    }

    /**
     * Only PREVIEW changes anything. Other states do not make the helper text visible again.
     */
    fun setDisplayForState(state: ACForm2FieldState) {
        when (state) {
            ACForm2FieldState.PREVIEW -> {
                binding.instructionsTextView.visibility = View.GONE
            }

            else -> {}
        }
    }

    fun addFieldView(view: ACForm2FieldView<*, *, *>) {
        fieldViews.add(view)
        // Each child fills the container's width and sizes its own height.
        binding.advancedGroupContainerLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun clearFieldViews() {
        fieldViews.clear()
        binding.advancedGroupContainerLayout.removeAllViews()
    }

    /**
     * Clears the error display and returns the label, frame, helper text and child fields
     * to their normal state.
     */
    fun resetFieldStates() {
        // Brings back the saved instructions. If none were ever set, this passes null and the
        // helper line, which showError made visible, is hidden again.
        setLeftHelperLabel(instructions)
        binding.advancedFieldLabel.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_not_focus))
        binding.groupContainerFrame.background.setColorFilter(ContextCompat.getColor(context, R.color.ac_form2_not_focus), PorterDuff.Mode.SRC_IN)
        // Replaces the error text style that showError applied.
        TextViewCompat.setTextAppearance(
            binding.instructionsTextView, R.style.TextAppearance_Design_HelperText_Form2)
        //reset the children
        for (view in fieldViews) {
            view.clearFields()
        }
    }

    /**
     * Shows the error in the helper line without changing instructions, so resetFieldStates can
     * restore the earlier text.
     */
    fun showError(error: String) {
        binding.instructionsTextView.visibility = View.VISIBLE
        binding.instructionsTextView.text = error
        binding.advancedFieldLabel.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_error))
        TextViewCompat.setTextAppearance(
            binding.instructionsTextView, R.style.TextAppearance_Design_Error_Form2)
        // Child values are cleared when the error is shown as well as on reset.
        for (view in fieldViews) {
            view.clearFields()
        }

        //the group frame itself is highlighted with the error color
        binding.groupContainerFrame.background.setColorFilter(ContextCompat.getColor(context, R.color.ac_form2_error), PorterDuff.Mode.SRC_IN)
    }

}

/*
 * Renders a form field whose value is a list of text tags shown as removable chips, with a label,
 * an optional settings line, an instruction or error line and an add button. The owning view
 * pushes a state through setDisplayForState, which recolours the frame and label and toggles the
 * add button and helper lines. showError and clearError switch into and out of the error look. The
 * add button and the chip close icons act only through the callbacks set with setOnAddListener and
 * setOnRemoveListener.
 */
package com.draderen.careworkerapp.views.form.fields.list

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat.getColor
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import app.binding.FormTagsBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.google.android.material.chip.Chip

class Form2TagsLayout : ConstraintLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * ConstraintLayout. It is declared before the colour fields because they read from it during
     * construction.
     */
    private val binding: FormTagsBinding =
        FormTagsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The text colours as inflated, kept so DEFAULT and SELECTED can undo the grey that DISABLED
     * applies.
     */
    private val defaultSettingsColors: ColorStateList = binding.fieldSettings.textColors
    private val defaultInstructionsColors: ColorStateList = binding.fieldInstructions.textColors

    /**
     * Set only by setInstructionLabel with a non-blank label, so clearError can bring the helper
     * text back after showError overwrote it.
     */
    var instructions: String? = null
    /**
     * Read when a chip's close icon is tapped, so setOnRemoveListener must be called before any
     * chip can be removed, or the lateinit access throws.
     */
    lateinit var removeCallBack: (String) -> Unit
    var shouldShowError = false
    var currentState: ACForm2FieldState = ACForm2FieldState.DEFAULT

    /**
     * Collects the text of every Chip in the group in display order and skips any other child
     * view.
     */
    val tags: List<String>
        get() = binding.chipGroup.children.filter { it is Chip }.map { (it as Chip).text.toString() }
            .toList()

    /**
     * Read only when addTags creates a chip, so chips already shown keep their close icon when the
     * state changes afterwards.
     */
    private val shouldShowDeleteTag: Boolean
        get() = when (currentState) {
            ACForm2FieldState.DISABLED, ACForm2FieldState.PREVIEW -> false
            else -> true
        }

    // A disabled field or one already in the requested state is left alone unless the flag forces it.
    fun setDisplayForState(newState: ACForm2FieldState, disabled: Boolean = false) {
        // Example: currentState DISABLED, newState DEFAULT and disabled false leave everything as
        // it is; the same call with disabled true re-enables the field.
        if ((currentState != ACForm2FieldState.DISABLED && currentState != newState) || disabled) {
            currentState = newState
            when (newState) {
                // Helper lines are shown again only if they still hold text, which undoes the
                // hiding done by PREVIEW.
                ACForm2FieldState.DEFAULT, ACForm2FieldState.SELECTED -> {
                    setFieldColor(R.color.ac_form2_not_focus)
                    binding.fieldButtonAdd.visibility = View.VISIBLE
                    isEnabled = true
                    binding.fieldSettings.setTextColor(defaultSettingsColors)
                    binding.fieldInstructions.setTextColor(defaultInstructionsColors)
                    binding.fieldSettings.visibility =
                        if (binding.fieldSettings.text.isNullOrBlank()) View.GONE else View.VISIBLE
                    binding.fieldInstructions.visibility =
                        if (binding.fieldInstructions.text.isNullOrBlank()) View.GONE else View.VISIBLE
                }
                // Only recolours; the add button, the enabled flag and the helper lines keep
                // whatever the previous state set.
                ACForm2FieldState.ERROR -> setFieldColor(R.color.ac_form2_error)
                ACForm2FieldState.DISABLED -> {
                    shouldShowError = false
                    setFieldColor(R.color.ac_form2_text_disabled)
                    binding.fieldSettings.setTextColor(getColor(context, R.color.ac_form2_text_disabled))
                    binding.fieldInstructions.setTextColor(getColor(context, R.color.ac_form2_text_disabled))
                    binding.fieldButtonAdd.visibility = View.GONE
                    isEnabled = false
                }
                // Hides both helper lines. setSettingsLabel and setInstructionLabel return early
                // in this state, so the lines cannot reappear until another state is applied.
                ACForm2FieldState.PREVIEW -> {
                    setFieldColor(R.color.ac_form2_not_focus)
                    binding.fieldButtonAdd.visibility = View.GONE
                    binding.fieldInstructions.visibility = View.GONE
                    binding.fieldSettings.visibility = View.GONE
                    binding.fieldLabel.visibility = View.VISIBLE
                }
                else -> {}
            }
        }
    }

    private fun setFieldColor(@ColorRes colorRes: Int) {
        // SRC_IN replaces the drawable's colours with the given colour while keeping its alpha, so
        // the frame keeps its shape.
        binding.fieldFrame.background.setColorFilter(
            getColor(context, colorRes),
            PorterDuff.Mode.SRC_IN
        )
        binding.fieldLabel.setTextColor(getColor(context, colorRes))
    }

    fun setSettingsLabel(label: String?) {
        if (currentState == ACForm2FieldState.PREVIEW) return
        // A blank label hides the line but leaves the previous text in place.
        if (label.isNullOrBlank()) {
            binding.fieldSettings.visibility = View.GONE
        } else {
            binding.fieldSettings.visibility = View.VISIBLE
            binding.fieldSettings.text = label
        }
    }

    fun setInstructionLabel(label: String?) {
        if (currentState == ACForm2FieldState.PREVIEW) return
        if (label.isNullOrBlank()) {
            binding.fieldInstructions.visibility = View.GONE
        } else {
            binding.fieldInstructions.visibility = View.VISIBLE
            instructions = label
            binding.fieldInstructions.text = label
        }
    }

    fun setLabel(label: String) {
        binding.fieldLabel.text = label
    }

    fun setOnAddListener(callBack: () -> Unit) {
        binding.fieldButtonAdd.setOnClickListener {
            callBack()
        }
    }

    fun setOnRemoveListener(callBack: (String) -> Unit) {
        removeCallBack = callBack
    }

    /**
     * Blank strings are skipped, and duplicates are not checked here; Form2TagsView.addTag does
     * that check. Each chip gets a generated id and a close-icon listener that calls removeChip.
     */
    fun addTags(vararg tags: String) {
        tags.forEach {
            if (!it.isBlank()) {
                val chip = Chip(context).apply {
                    id = ViewCompat.generateViewId()
                    text = it
                    setChipBackgroundColorResource(R.color.ac_blue_grey_light)
                    closeIconTint = ColorStateList.valueOf(
                        getColor(
                            context,
                            R.color.ac_blue_deep
                        )
                    )
                    setTextColor(getColor(context, R.color.ac_blue_deep))
                    isCloseIconVisible = this@Form2TagsLayout.shouldShowDeleteTag
                    setOnCloseIconClickListener { removeChip(this) }
                }
                binding.chipGroup.addView(chip)
            }
        }
    }

    fun clearTags() {
        binding.chipGroup.removeAllViews()
    }

    /**
     * If the field is DISABLED, setDisplayForState leaves the state unchanged, yet the error text
     * is still shown in the instructions line.
     */
    fun showError(error: String) {
        shouldShowError = true
        setDisplayForState(ACForm2FieldState.ERROR)
        binding.fieldInstructions.visibility = View.VISIBLE
        binding.fieldInstructions.text = error
        TextViewCompat.setTextAppearance(binding.fieldInstructions, R.style.TextAppearance_Design_Error_Form2)
    }

    /**
     * Returns to SELECTED when the view holds focus, else to DEFAULT, then restores the stored
     * instructions. If instructions was never set, setInstructionLabel(null) hides the line.
     */
    fun clearError() {
        shouldShowError = false
        setDisplayForState(if (hasFocus()) ACForm2FieldState.SELECTED else ACForm2FieldState.DEFAULT)
        setInstructionLabel(instructions)
        TextViewCompat.setTextAppearance(binding.fieldInstructions, R.style.TextAppearance_Design_HelperText_Form2)
    }

    /**
     * Replaces all chips, so the shown tags match the given array minus its blank entries.
     */
    fun setTags(tags: Array<String>) {
        binding.chipGroup.removeAllViews()
        addTags(*tags)
    }

    /**
     * The chip leaves the group before the callback runs, so tags read inside the callback no
     * longer include it.
     */
    private fun removeChip(chip: Chip) {
        binding.chipGroup.removeView(chip)
        removeCallBack(chip.text.toString())
    }

}

/*
 * Section header view with a label and an instructions text. Setters only make parts visible. The
 * one exception is the PREVIEW state, which hides the instructions, and nothing here hides the
 * label again.
 */
package com.draderen.careworkerapp.views.form.fields.section

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.Form2SectionBinding
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.core.util.StringUtils2

class ACForm2SectionLayout : LinearLayout {
    val binding: Form2SectionBinding

    constructor(context: Context) : super(context) {
        binding = Form2SectionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = Form2SectionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = Form2SectionBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Always makes the instructions visible, even for empty text. ACForm2SectionView passes only
     * non-empty text.
     */
    fun setInstructions(instructions: String) {
        binding.sectionInstructions.visibility = VISIBLE
        binding.sectionInstructions.text = instructions
    }

    /**
     * Only PREVIEW changes anything, by hiding the instructions. Other states leave visibility as
     * it was, so instructions shown earlier stay shown.
     */
    fun setDisplayForState(state: ACForm2FieldState) {
        when (state) {
            ACForm2FieldState.PREVIEW -> {
                binding.sectionInstructions.visibility = GONE
            }

            else -> {}
        }
    }

    /**
     * A blank label is ignored, so it never hides a label shown before. A nonblank label reveals
     * both the section container and the label.
     */
    fun setLabelText(label: String) {
        if (!StringUtils2.isBlank(label)) {
            binding.sectionLayout.visibility = VISIBLE
            binding.sectionLabel.visibility = VISIBLE
            binding.sectionLabel.text = label
        }
    }
}

/*
 * Holds an information field's label and instruction text, which is rendered from HTML with
 * tappable links and can be hidden. ACForm2InformationView sets the label, then the instructions
 * and their visibility, then the state, so PREVIEW hides the instructions even when they have
 * text.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.binding.FormInformationBinding
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

internal class ACForm2InformationLayout : LinearLayout {

    /**
     * Declared above the constructors but run after whichever super call executes, so all three
     * constructors attach the inflated views to this LinearLayout.
     */
    private val binding = FormInformationBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun setInstructionsVisible(visible: Boolean) {
        if (visible) {
            binding.instructionsTextView.visibility = View.VISIBLE
        } else {
            binding.instructionsTextView.visibility = View.GONE
        }
    }

    /**
     * Only PREVIEW changes anything; other states keep the visibility from setInstructionsVisible.
     */
    fun setDisplayForState(state: ACForm2FieldState) {
        when (state) {
            ACForm2FieldState.PREVIEW -> {
                binding.instructionsTextView.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    fun setInstructions(instructions: String) {
        // Compact mode parses the HTML into spans, and the link movement method makes its links
        // respond to taps.
        binding.instructionsTextView.setText(HtmlCompat.fromHtml(instructions, HtmlCompat.FROM_HTML_MODE_COMPACT), TextView.BufferType.SPANNABLE)
        binding.instructionsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setLabelText(label: String) {
        binding.informationTextView.text = label
    }
}

/*
 * Wraps the inflated FormHyperlinkBinding in a ConstraintLayout and offers setters for a hyperlink
 * field's label, link text and instructions. All three constructors inflate the same binding into
 * this view, so binding is ready as soon as construction ends. One click listener is spread over
 * the layout and several child views, so a tap on any of them is handled the same way.
 */
package com.draderen.careworkerapp.views.form.hyperlink

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.FormHyperlinkBinding
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState

class ACForm2HyperLinkLayout : ConstraintLayout {

    val binding: FormHyperlinkBinding

    constructor(context: Context) : super(context) {
        // Inflating with this as the parent attaches the layout's views directly to this
        // ConstraintLayout.
        binding = FormHyperlinkBinding.inflate(LayoutInflater.from(getContext()), this)
    }

    /**
     * Passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = FormHyperlinkBinding.inflate(LayoutInflater.from(getContext()), this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = FormHyperlinkBinding.inflate(LayoutInflater.from(getContext()), this)
    }

    fun setInstructionsVisible(visible: Boolean) {
        if (visible) {
            binding.hyperLinkTextInstructions.visibility = View.VISIBLE
        } else {
            binding.hyperLinkTextInstructions.visibility = View.GONE
        }
    }

    /**
     * Only PREVIEW changes anything: it hides the instructions. Other states leave the view as it
     * is, so instructions hidden by PREVIEW stay hidden until setInstructionsVisible(true) is
     * called.
     */
    fun setDisplayForState(state: ACForm2FieldState) {
        when (state) {
            ACForm2FieldState.PREVIEW -> {
                binding.hyperLinkTextInstructions.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * The same listener goes on the root view and on three children, so a tap on any of them runs
     * it.
     */
    fun setClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
        binding.hyperLinkTextView.setOnClickListener(listener)
        binding.hyperlinkLayout.setOnClickListener(listener)
        binding.linkIcon.setOnClickListener(listener)
    }

    fun setInstructions(instructions: String) {
        binding.hyperLinkTextInstructions.text = instructions
    }

    fun setLabelText(label: String) {
        binding.hyperlinkText.text = label
    }

    fun setLink(linkText: String) {
        binding.hyperLinkTextView.text = linkText
    }
}

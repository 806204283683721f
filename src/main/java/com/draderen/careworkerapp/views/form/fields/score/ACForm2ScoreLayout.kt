/*
 * Compound view that shows a form score as one styled line of label, value and unit, plus a
 * separate instructions text. The three line parts are kept in fields. Every setter stores its
 * part and rebuilds the whole line, so the setters may be called in any order and the latest
 * values win. The value part is enlarged and wrapped in a rounded background. Instructions are set
 * and shown or hidden on their own.
 */
package com.draderen.careworkerapp.views.form.fields.score

import android.content.Context
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.Form2ScoreBinding
import com.draderen.careworkerapp.R
import ui.spans.RoundedBackgroundSpan

class ACForm2ScoreLayout : LinearLayout {
    private var label: String = ""
    private var scoreValue: String = ""
    private var scoreUnit: String = ""

    private val binding: Form2ScoreBinding

    /**
     * Each constructor inflates the binding and attaches it to this view, so binding exists before
     * any setter can run.
     */
    constructor(context: Context) : super(context) {
        binding = Form2ScoreBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        binding = Form2ScoreBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        binding = Form2ScoreBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setLabel(label: String) {
        this.label = label
        updateText()
    }

    fun setScoreUnit(scoreUnit: String) {
        this.scoreUnit = scoreUnit
        updateText()
    }

    fun setScoreValue(score: String) {
        this.scoreValue = score
        updateText()
    }

    /**
     * Swaps the not-a-number text in as the value and clears the unit, which rebuilds the line
     * twice, once per setter.
     */
    fun setNotANumber() {
        this.setScoreValue(this.context.getString(R.string.not_a_number))
        this.setScoreUnit("")
    }

    fun setInstructionsVisible(visible: Boolean) {
        if (visible) {
            binding.formScoreInstructions.visibility = VISIBLE
        } else {
            binding.formScoreInstructions.visibility = GONE
        }
    }

    fun setInstructions(instructions: String) {
        binding.formScoreInstructions.text = instructions
    }

    /**
     * Both span offsets depend on the fixed spacing in the format: three spaces after the label
     * and two before the unit. For label "Score", value "12" and unit "%" the text is "Score   12
     * %". The size span covers indices 6 to 13, and the background span covers 7 to 11, which is
     * the third space, "12" and the space after it. An empty label gives offsets 1 and 2 in the
     * same way.
     */
    private fun updateText() {
        val labelText = String.format(
            "%s   %s  %s",
            this.label,
            this.scoreValue,
            this.scoreUnit
        )

        val spannableString = SpannableString(labelText)
        // Larger text for everything after the label
        spannableString.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.text_size_22)),
            (this.label.length + 1),
            labelText.length,
            0
        )
        // Rounded background around the score value, padded by one space on each side
        spannableString.setSpan(
            RoundedBackgroundSpan(this.context),
            (this.label.length + 2),
            (this.label.length + 4 + this.scoreValue.length),
            0
        )
        binding.formScoreLabel.text = spannableString
    }

}

/*
 * Draws the status badge shown above a subform. setStyle maps each SubmissionState to a text, an
 * icon, a content color and a background stroke and fill, or hides the badge for Submitting. Every
 * visible style runs the same steps in order: show the view, set the label text, set the icon,
 * tint icon and text together with setContentColor, then recolor the background through
 * applyColors.
 */
package com.draderen.careworkerapp.views.form.fields.subform

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.binding.SubFormWarningBinding
import com.draderen.careworkerapp.R

class ACForm2SubFormLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout at construction, so the child views exist before any
     * setStyle call.
     */
    private val binding = SubFormWarningBinding.inflate(LayoutInflater.from(context), this, true)

    // Colors
    private fun applyColors(stroke: Int, background: Int) {
        // The root's background must be a GradientDrawable or this cast throws. mutate() gives
        // this view its own drawable state, so recoloring does not change other views that loaded
        // the same drawable resource.
        with(binding.root.background as GradientDrawable) {
            mutate()
            // The stroke is 3 pixels wide. Both arguments are color resource ids, resolved against
            // this view's context.
            setStroke(3, ContextCompat.getColor(context, stroke))    // Stroke
            setColor(ContextCompat.getColor(context, background))     // Background
        }
    }

    // Styles
    private fun showWarningStyle() {
        with(binding) {
            // This resolves to the label view itself, not the binding, so a badge hidden by the
            // Submitting state becomes visible again.
            isVisible = true
            subformWarningLabel.text = context.getString(R.string.subform_missing_required_data_status)
            setIcon(R.drawable.ic_warning_fill_white)
            setContentColor(R.color.warning_800)
            applyColors(R.color.warning_200, R.color.warning_000)
        }
    }

    private fun showCompleteOneEntryStyle() {
        with(binding) {
            isVisible = true
            subformWarningLabel.text = context.getString(R.string.complete_one_entry)
            setIcon(R.drawable.ic_warning_fill_white)
            setContentColor(R.color.white)
            applyColors(R.color.redesign_red_600, R.color.redesign_red_600)
        }
    }

    private fun showErrorStyle() {
        with(binding) {
            isVisible = true
            subformWarningLabel.text = context.getString(R.string.subform_missing_required_data_status)
            setIcon(R.drawable.ic_warning_fill_white)
            setContentColor(R.color.white)
            applyColors(R.color.redesign_red_600, R.color.redesign_red_600)
        }
    }

    private fun setContentColor(@ColorRes resColor: Int) {
        // Icon and text share one tint, so each style passes only one content color.
        binding.subformWarningIcon.setColorFilter(ContextCompat.getColor(context, resColor))
        binding.subformWarningLabel.setTextColor(ContextCompat.getColor(context, resColor))
    }

    private fun setIcon(resId: Int) {
        val icon = Icon.createWithResource(context, resId)
        binding.subformWarningIcon.setImageIcon(icon)
    }

    private fun setReadyForSubmissionStyle(readyState: SubmissionState.ReadyForSubmission) {
        with(binding) {
            isVisible = true
            // The count comes first: with entriesCount 3 the text is "3 " followed by the
            // ready-for-submission string.
            subformWarningLabel.text =
                readyState.entriesCount.toString() + " " + context.getString(R.string.parent_form_ready_for_submission_status)
            setIcon(R.drawable.ic_check)
            setContentColor(R.color.success_700)
            applyColors(R.color.success_100, R.color.success_000)
        }
    }

    fun setStyle(style: SubmissionState) {
        when (style) {
            is SubmissionState.Empty -> {
                showWarningStyle()
            }
            is SubmissionState.ReadyForSubmission -> {
                setReadyForSubmissionStyle(style)
            }
            // Submitting and Failed are matched by equality with their single INSTANCE, while the
            // other states are matched by type.
            SubmissionState.Submitting.INSTANCE -> {
                // The badge is hidden instead of restyled. The next visible style sets isVisible
                // back to true.
                isVisible = false
            }
            is SubmissionState.Submitted -> {
                showCompleteOneEntryStyle()
            }
            SubmissionState.Failed.INSTANCE -> {
                showErrorStyle()
            }
        }
    }
}

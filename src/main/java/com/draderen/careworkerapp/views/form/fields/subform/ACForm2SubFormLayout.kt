/*
 * Lays out one subform field: its name, required marker, helper texts, last-submitted line, status
 * badge, and add-entry, resume and review-history buttons. setDisplayForState sets the appearance.
 * It records currentState, then chooses the frame color, the enabled flag and which buttons are
 * visible. For PREVIEW and DEFAULT it passes the entries state to applySubmissionState, which also
 * picks the badge. showError, resetToDefault and setLeftHelperLabel all read currentState, so
 * PREVIEW freezes the helper text. The saved instructions let resetToDefault replace an error
 * message with the original helper text.
 */
package com.draderen.careworkerapp.views.form.fields.subform

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import app.binding.FormSubFormBinding
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.ACSubformEntriesState
import com.draderen.careworkerapp.data_legacy.model.form2.LastSubmittedEntryInfo

class ACForm2SubFormLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val binding: FormSubFormBinding = FormSubFormBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.ui_form2_subform, this, true)
    )
    /**
     * Holds the last non-blank left helper text. resetToDefault writes it back after showError has
     * put an error message into the same text view.
     */
    var instructions: String? = null
    /**
     * Starts at DEFAULT, so a first setDisplayForState(DEFAULT) without force does nothing.
     */
    var currentState = ACForm2FieldState.DEFAULT

    private fun applySubmissionState(
        subformEntriesState: ACSubformEntriesState,
        fieldState: ACForm2FieldState
    ) {
        // Buttons are offered in every state except PREVIEW.
        val hasSubmission = fieldState != ACForm2FieldState.PREVIEW

        // Completed shows the ready badge with the entry count and offers add-entry.
        // MissingRequiredFields shows the warning badge and offers resume. None maps to
        // Submitting, which hides the badge, and offers add-entry.
        when (subformEntriesState) {
            is ACSubformEntriesState.Completed -> {
                setSubFormLabel(
                    SubmissionState.ReadyForSubmission(
                        subformEntriesState.completedEntries
                    )
                )
                setAddEntryVisible(hasSubmission)
                setResumeVisible(false)
            }
            ACSubformEntriesState.MissingRequiredFields -> {
                setSubFormLabel(SubmissionState.Empty.INSTANCE)
                setAddEntryVisible(false)
                setResumeVisible(hasSubmission)
            }
            ACSubformEntriesState.None -> {
                setSubFormLabel(SubmissionState.Submitting.INSTANCE)
                setAddEntryVisible(hasSubmission)
                setResumeVisible(false)
            }
        }
    }

    private fun setFieldColor(colorResId: Int) {
        // SRC_IN replaces the frame background's color with the given one while keeping its shape.
        // The filter is set on the background drawable itself.
        binding.subformFrame.background.setColorFilter(ContextCompat.getColor(context, colorResId), PorterDuff.Mode.SRC_IN)
    }

    private fun setSubFormLabel(state: SubmissionState) {
        binding.subformFieldLabel.setStyle(state)
    }

    fun resetToDefault() {
        // PREVIEW keeps its look, because a reset would make the field enabled again.
        if (currentState == ACForm2FieldState.PREVIEW) return

        // Reset the helper label
        setLeftHelperLabel(instructions)
        // Without force, this does nothing when the field is already DEFAULT or is DISABLED.
        setDisplayForState(ACForm2FieldState.DEFAULT)
    }

    fun setAddEntryVisible(visible: Boolean) {
        binding.subformAddEntryButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showError(errorMessage: String,
                  subformEntriesState: ACSubformEntriesState = ACSubformEntriesState.None) {
        if (currentState == ACForm2FieldState.PREVIEW) return
        binding.subformTextInstructions.visibility = View.VISIBLE
        binding.subformTextInstructions.text = errorMessage
        // Forcing only when already in ERROR lets a second error redraw with its new entries
        // state, which the same-state guard would otherwise skip.
        setDisplayForState(
            ACForm2FieldState.ERROR,
            force = currentState == ACForm2FieldState.ERROR,
            subformEntriesState = subformEntriesState
        )
    }

    fun setRequiredVisible(visible: Boolean) {
        binding.subformFieldRequiredLabel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setResumeVisible(visible: Boolean) {
        binding.subformResumeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setAddEntryClickListener(listener: View.OnClickListener) {
        binding.subformAddEntryButton.setOnClickListener(listener)
    }

    fun setDisplayForState(
        state: ACForm2FieldState,
        force: Boolean = false,
        subformEntriesState: ACSubformEntriesState = ACSubformEntriesState.None
    ) {
        // DISABLED is sticky, and repeating the current state does nothing; only force=true gets
        // past this check. Example: with currentState DISABLED, setDisplayForState(ERROR) returns
        // at once, while applyState's forced call goes through.
        if ((currentState == ACForm2FieldState.DISABLED ||
            currentState == state) && !force) {
            return
        }

        // Set before the branch so the PREVIEW steps below already see the new state.
        currentState = state

        when (state) {
            ACForm2FieldState.PREVIEW -> {
                setAddEntryVisible(false)
                isEnabled = false
                setFieldColor(R.color.ac_form2_not_focus)
                // Hidden directly because setLeftHelperLabel(null) below returns early once
                // currentState is PREVIEW.
                binding.subformTextInstructions.visibility = View.GONE
                setLeftHelperLabel(null)
                setRightHelperLabel(null)
                applySubmissionState(subformEntriesState, state)
            }
            ACForm2FieldState.DEFAULT -> {
                isEnabled = true
                setFieldColor(R.color.ac_form2_not_focus)
                // Restores the default helper text style after ERROR or DISABLED changed its
                // color.
                TextViewCompat.setTextAppearance(binding.subformTextInstructions, R.style.TextAppearance_Design_HelperText_Form2)
                applySubmissionState(subformEntriesState, state)
            }
            ACForm2FieldState.DISABLED -> {
                // Add-entry stays visible, but setEnabled(false) disables it. The badge and resume
                // button keep whatever they showed before.
                setAddEntryVisible(true)
                isEnabled = false
                setFieldColor(R.color.ac_form2_text_disabled)
                binding.subformTextInstructions.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.ac_form2_text_disabled
                    )
                )
                isEnabled = false
            }
            ACForm2FieldState.ERROR -> {
                isEnabled = true
                setFieldColor(R.color.ac_form2_error)
                binding.subformTextInstructions.setTextColor(ContextCompat.getColor(context, R.color.ac_form2_error))
                // Only MissingRequiredFields counts as missing. The default None gives the
                // Submitted badge with add-entry shown and resume hidden.
                val missingEntries = subformEntriesState == ACSubformEntriesState.MissingRequiredFields
                setAddEntryVisible(!missingEntries)
                setResumeVisible(missingEntries)
                setSubFormLabel(
                    if (missingEntries)
                        SubmissionState.Failed.INSTANCE
                    else
                        SubmissionState.Submitted.INSTANCE
                )
            }
            // SELECTED changes nothing but currentState.
            ACForm2FieldState.SELECTED -> {}
        }

    }

    override fun setEnabled(enabled: Boolean) {
        // The add-entry button follows the container's enabled flag, so PREVIEW and DISABLED both
        // leave it unclickable.
        binding.subformAddEntryButton.isEnabled = enabled
        super.setEnabled(enabled)
    }

    fun setFormName(name: String) {
        binding.formNameLabel.text = name
    }

    fun setLastSubmitted(lastSubmittedEntryInfo: LastSubmittedEntryInfo?) {
        val prefix = context.getString(R.string.last_submited_entry)

        if (lastSubmittedEntryInfo == null) {
            // With no entry, the label reads the prefix followed by a dash and the value view is
            // hidden.
            binding.formLastSubmittedLabel.text = "$prefix -"
            binding.formLastSubmittedValue.visibility = View.GONE
        } else {
            binding.formLastSubmittedLabel.text = prefix
            binding.formLastSubmittedLabel.visibility = View.VISIBLE
            binding.formLastSubmittedValue.visibility = View.VISIBLE
            // Joins the date and the formatted by-user text, lowercasing only that text's first
            // character. Example: a date D and a by_username result starting with "By" give "D, by
            // …".
            binding.formLastSubmittedValue.text =
                lastSubmittedEntryInfo.date + ", " + context.getString(R.string.by_username,
                    lastSubmittedEntryInfo.userName).replaceFirstChar { c -> c.lowercase() }
        }
    }

    fun setLeftHelperLabel(labelText: String?) {
        // Ignored in PREVIEW so the helper text stays hidden.
        if (currentState == ACForm2FieldState.PREVIEW) return
        // A blank label hides the text but keeps the previous instructions for resetToDefault.
        if (labelText.isNullOrBlank()) {
            binding.subformTextInstructions.visibility = View.GONE
        } else {
            binding.subformTextInstructions.visibility = View.VISIBLE
            instructions = labelText
            binding.subformTextInstructions.text = labelText
        }
    }

    fun setResumeClickListener(listener: View.OnClickListener) {
        binding.subformResumeButton.setOnClickListener(listener)
    }

    fun setReviewHistoryClickListener(listener: View.OnClickListener) {
        binding.subformReviewHistoryButton.setOnClickListener(listener)
    }

    fun setRightHelperLabel(labelText: String?) {
        // Unlike the left label, this label can be changed in every state, including PREVIEW.
        if (labelText.isNullOrBlank()) {
            binding.subformTextSettings.visibility = View.GONE
            return
        }

        binding.subformTextSettings.visibility = View.VISIBLE
        binding.subformTextSettings.text = labelText
    }
}

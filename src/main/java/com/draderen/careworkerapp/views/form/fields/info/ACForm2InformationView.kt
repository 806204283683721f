/*
 * Displays a read-only information field made of a label and an instruction block taken from the
 * presenter. createContent must run first to build the layout; until then every layout call is
 * skipped by the null-safe access. applyState fills the label and instructions, hideProgress
 * refreshes the label and commits the value, and showProgress sets the raw value to null. The
 * alert and warning subclasses override applyState to show their own layouts instead.
 */
package com.draderen.careworkerapp.views.form.fields.info

import android.content.Context
import com.draderen.careworkerapp.controllers.form.ACForm2FieldInformationPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView

open class ACForm2InformationView(context: Context) :
    ACForm2FieldView<String, ACForm2FieldInformationPresenter, IACForm2SubmissionFieldValue>(context),
    IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue> {
    override fun onFieldBound() {}

    override fun showEmptyState() {}

    override fun showProgress() {
        presenter?.setRawValue(null)
    }

    private var layout: ACForm2InformationLayout? = null

    override fun hideEmptyState() {
    }

    override fun clearFields() {
    }

    override fun applyState(state: ACForm2FieldState) {
        presenter?.label
            ?.let { layout?.setLabelText(it) }
        val instructions = presenter?.getInstructions() ?: ""
        val instructionsExpandedText: String =
            presenter?.getUnsupportedMessage()?.let { context.getString(it) } ?: ""
        // Instructions and the optional expanded text are shown as one block
        val instructionsCombinedStr = (instructions + " " + instructionsExpandedText).trim()

        if (instructionsCombinedStr.isNotBlank()) {
            layout?.setInstructions(instructionsCombinedStr)
        }
        layout?.setInstructionsVisible(instructionsCombinedStr.isNotBlank())
        // Called after the visibility step so a PREVIEW state can still hide non-blank
        // instructions.
        layout?.setDisplayForState(state)
    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
    }

    override fun hideProgress() {
        presenter?.label?.let { layout?.setLabelText(it) }
        presenter?.commitValue()
    }

    override fun createContent() {
        layout = ACForm2InformationLayout(context)
        // The assertion holds because the layout was assigned on the line before.
        setContentView(layout!!)
    }

    override fun showMessage(status: Int) {
    }
}

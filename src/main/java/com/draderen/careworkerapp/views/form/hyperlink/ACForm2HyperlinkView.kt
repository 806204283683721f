/*
 * Presents a hyperlink form field that opens a URL when tapped. createContent builds the
 * ACForm2HyperLinkLayout. applyState fills in the label, link text and instructions from the
 * presenter and registers this view as the click listener. onClick passes the presenter's
 * hyperlinkSettings url to ACIntentUtil.openUrl. The field holds no user value: displayValue and
 * showMessage do nothing, showProgress resets the raw value to null, and hideProgress restores the
 * label and calls commitValue.
 */
package com.draderen.careworkerapp.views.form.hyperlink

import android.content.Context
import android.view.View
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import form.hyperlink.HyperlinkFieldPresenter

class ACForm2HyperlinkView(context: Context) :
    ACForm2FieldView<String, HyperlinkFieldPresenter, IACForm2SubmissionFieldValue>(context),
    IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue>, View.OnClickListener {

    /**
     * Null until createContent runs. Every access uses ?., so calls made before then do nothing.
     */
    private var hyperLinkLayout: ACForm2HyperLinkLayout? = null

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // No value to set for hyperlink field.
    }

    override fun createContent() {
        hyperLinkLayout = ACForm2HyperLinkLayout(context)
        setContentView(hyperLinkLayout as View)
    }

    override fun onFieldBound() {}

    override fun showMessage(errorMessage: Int) {
        // No error message to show for hyperlink field.
    }

    override fun showProgress() {
        presenter?.setRawValue(null)
    }

    override fun clearFields() {
        // No left helper to reset for hyperlink field.
    }

    override fun applyState(state: ACForm2FieldState) {

        presenter?.label?.let {
            hyperLinkLayout?.setLabelText(it)
        }

        presenter?.linkLabel?.let {
            hyperLinkLayout?.setLink(it)
        }

        // Null instructions leave visibility untouched. An empty string hides the instructions
        // without replacing the text already shown.
        presenter?.getInstructions()?.let {
            if (it.isNotEmpty()) {
                hyperLinkLayout?.setInstructions(it)
            }
            hyperLinkLayout?.setInstructionsVisible(it.isNotEmpty())
        }

        hyperLinkLayout?.setClickListener(this)
        hyperLinkLayout?.setDisplayForState(state)
    }

    override fun hideProgress() {
        presenter?.label?.let {
            hyperLinkLayout?.setLabelText(it)
        }
        presenter?.commitValue()
    }

    override fun showEmptyState() {}

    override fun hideEmptyState() {}

    /**
     * The url is null when there is no presenter or no hyperlinkSettings, and that null is passed
     * straight to openUrl.
     */
    override fun onClick(view: View?) {
        ACIntentUtil.openUrl(context, presenter?.hyperlinkSettings?.url)
    }
}

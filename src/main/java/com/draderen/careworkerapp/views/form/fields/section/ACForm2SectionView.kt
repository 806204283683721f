/*
 * Form field view that shows a section heading built from its presenter's label and instructions.
 * It holds no value, so displayValue and the empty-state callbacks do nothing. createContent must
 * run before applyState or hideProgress, because both use the lateinit layout.
 */
package com.draderen.careworkerapp.views.form.fields.section

import android.content.Context
import com.draderen.careworkerapp.controllers.form.ACForm2FieldSectionPresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView

class ACForm2SectionView :
    ACForm2FieldView<String, ACForm2FieldSectionPresenter, IACForm2SubmissionFieldValue>,
    IACForm2FieldContract.View<String, IACForm2SubmissionFieldValue> {

    /**
     * Reading this before createContent throws UninitializedPropertyAccessException.
     */
    private lateinit var sectionLayout: ACForm2SectionLayout

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {

    }

    override fun applyState(state: ACForm2FieldState) {
        this.presenter?.label?.let {
            sectionLayout.setLabelText(it)
        }
        this.presenter?.getInstructions()?.let { instructions ->
            if (instructions.isNotEmpty()) {
                sectionLayout.setInstructions(instructions)
            }
        }
        // This runs after setInstructions, so in PREVIEW instructions that were just shown are
        // hidden again.
        sectionLayout.setDisplayForState(state)
    }
    constructor(context: Context) : super(context)

    override fun showMessage(errorCode: Int) {

    }

    override fun showEmptyState() {

    }

    override fun createContent() {
        sectionLayout = ACForm2SectionLayout(this.context)
        this.setContentView(sectionLayout)
    }

    override fun onFieldBound() {

    }

    override fun hideEmptyState() {

    }

    override fun showProgress() {
        // Clears the presenter's raw value when progress starts, and hideProgress commits it
        // later.
        this.presenter?.setRawValue(null)
    }

    override fun clearFields() {

    }

    override fun hideProgress() {
        // Shows the presenter label again, so a nonblank label set after applyState also appears.
        // Blank labels change nothing.
        this.presenter?.label?.let {
            sectionLayout.setLabelText(it)
        }
        this.presenter?.commitValue()
    }
}

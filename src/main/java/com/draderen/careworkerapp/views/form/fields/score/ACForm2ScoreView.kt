/*
 * Form field view that shows a presenter-backed numeric score through ACForm2ScoreLayout.
 * createContent builds the layout that the other callbacks write to, and those callbacks do
 * nothing until it exists. applyState copies the label, instructions and unit from the presenter.
 * displayValue writes the value, and the empty state puts the not-a-number text in its place.
 */
package com.draderen.careworkerapp.views.form.fields.score

import android.content.Context
import com.draderen.careworkerapp.controllers.form.ACForm2ScorePresenter
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionNumberFieldValue
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.form.fields.ACForm2FieldView
import com.draderen.core.util.StringUtils2

open class ACForm2ScoreView :
    ACForm2FieldView<String?, ACForm2ScorePresenter, ACForm2SubmissionNumberFieldValue?>,
    IACForm2FieldContract.View<String?, ACForm2SubmissionNumberFieldValue?> {
    private var scoreLayout: ACForm2ScoreLayout? = null
    /**
     * Supplies the unit suffix. It stays Default unless the second constructor is used, which
     * assigns it only after the base constructor has run.
     */
    private var scoreViewType: ScoreViewType = ScoreViewType.Default

    constructor(context: Context) : super(context)

    constructor(context: Context, scoreViewType: ScoreViewType) : this(context) {
        this.scoreViewType = scoreViewType
    }

    override fun createContent() {
        val layout = ACForm2ScoreLayout(this.context)
        this.scoreLayout = layout
        this.setContentView(layout)
    }

    override fun hideEmptyState() {}

    /**
     * Nothing is updated unless both the layout and the presenter are present.
     */
    override fun applyState(state: ACForm2FieldState) {
        this.scoreLayout?.let {
            this.presenter?.let { presenter ->
                it.setLabel(presenter.label ?: "")
                val instructions = presenter.getInstructions() ?: ""
                // Blank instructions hide the text view, but the text is still set, possibly to an
                // empty string.
                it.setInstructionsVisible(!StringUtils2.isBlank(instructions))
                it.setInstructions(instructions)
                it.setScoreUnit(scoreViewType.value)
            }
        }
    }

    override fun showEmptyState() {
        // This also clears the unit, which stays empty until applyState sets it again.
        this.scoreLayout?.setNotANumber()
    }

    override fun hideProgress() {
        this.presenter?.commitValue()
    }

    /**
     * Starting progress clears the presenter's raw value, and hideProgress commits it.
     */
    override fun showProgress() {
        this.presenter?.setRawValue(null)
    }

    override fun clearFields() {

    }

    override fun onFieldBound() {

    }

    override fun displayValue(value: IACForm2SubmissionFieldValue?) {
        // A null value or a null preview text shows a dash.
        this.scoreLayout?.setScoreValue(value?.previewValue ?: "-")
    }

    override fun showMessage(errorCode: Int) {

    }
}

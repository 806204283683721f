/*
 * Shows one intervention as a selectable row with its name and required mark, a recurrence
 * summary, and optional external link and module views. bind stores the intervention, hands it to
 * the CarePlanItemPresenter for the summary, then fills each section. Selection is driven from
 * outside through setEnabled and setSelected. The checkbox cannot be clicked and only mirrors
 * isSelected, while the enabled state decides whether the checkbox or the image view is shown.
 */
package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.binding.AddInterventionBinding
import app.text.util.appendRequiredMarkIf
import careplan.ui.CarePlanItemPresenter
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention

class ACCarePlan2AddInterventionView : RelativeLayout {
    private val binding = AddInterventionBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    private lateinit var intervention: ACCarePlan2Intervention
    private var helper = CarePlanItemPresenter<ACCarePlan2Intervention>(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle)

    init {
        // Do not allow checking by clicking on the checkbox.
        binding.selectCheckBox.isClickable = false
    }

    /**
     * true shows the checkbox and hides the image view, and false swaps them.
     */
    private fun setCheckedVisibility(isChecked: Boolean) {
        binding.selectCheckBox.visibility = if (isChecked) VISIBLE else GONE
        binding.selectImageView.visibility = if (isChecked) GONE else VISIBLE
    }

    private fun bindHelperText() {
        // bind sets helper.data before calling this. A null summary hides the date view.
        val helperText = helper.buildRecurrenceSummary()

        if (helperText != null) {
            binding.dateView.text = helperText
            binding.dateView.visibility = VISIBLE
        } else {
            binding.dateView.visibility = GONE
        }
    }

    private fun bindExternalLink() {
        val link = intervention.externalLink
        if (link != null) {
            binding.externalLinkView.bind(link)
            binding.externalLinkView.visibility = VISIBLE
        } else {
            binding.externalLinkView.visibility = GONE
        }
    }

    private fun bindModule() {
        val module = intervention.module
        if (module != null) {
            binding.moduleLinkView.bind(module)
            binding.moduleLinkView.visibility = VISIBLE
        } else {
            binding.moduleLinkView.visibility = GONE
        }
    }

    private fun bindTitle() {
        binding.nameView.text = intervention.name.appendRequiredMarkIf(intervention.isRequired)
    }

    fun bind(data: ACCarePlan2Intervention) {
        intervention = data
        helper.data = data
        bindTitle()
        bindHelperText()
        bindExternalLink()
        bindModule()
        // Always starts with the checkbox visible, whatever isEnabled is. A later
        // setEnabled(false) switches to the image view.
        setCheckedVisibility(true)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling hides the checkbox and shows the image view in its place.
        setCheckedVisibility(enabled)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // Re-applies visibility from the current enabled state, then mirrors the selection in the
        // non-clickable checkbox.
        setCheckedVisibility(isEnabled)
        binding.selectCheckBox.isChecked = selected
    }
}

/*
 * A care-plan service-task row for a visit signature, built on the shared service-task view with
 * the redesign turned off. Each constructor adds the signature layout to the base content area,
 * hides the status line, and sends checkbox changes to an optional listener. bind stores the
 * signature as the row's data, passes its completion and comment to setState, and fills in the
 * title and description.
 */
package com.draderen.careworkerapp.views.client.tasks.visitsignature

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.views.client.tasks.ACCarePlan2ServiceTaskView
import app.binding.VisitSignatureBinding
import app.visit.callbacks.VisitSignatureCallback
import app.text.util.appendRequiredMarkIf

class ACCarePlan2VisitSignatureView : ACCarePlan2ServiceTaskView<VisitSignature> {

    var listener: VisitSignatureCallback? = null
    /**
     * Property initialisers run after the super call and before any constructor body, so this
     * binding exists by the time the constructors add its root.
     */
    val signatureBinding = VisitSignatureBinding.inflate(LayoutInflater.from(context))
    constructor(context: Context) : super(context) {
        useRedesign = false

        binding.contentLayout.addView(signatureBinding.root)

        // The callback reads data when the box is checked, so it reports whichever signature was
        // last passed to bind. If no listener is set, the change is dropped.
        binding.completeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            listener?.onSignatureUpdated(data, isChecked)
        }
        binding.statusLine.visibility = View.GONE
    }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        useRedesign = false

        binding.contentLayout.addView(signatureBinding.root)

        binding.completeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            listener?.onSignatureUpdated(data, isChecked)
        }
        binding.statusLine.visibility = View.GONE
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        useRedesign = false

        binding.contentLayout.addView(signatureBinding.root)
        binding.completeCheckBox.setOnCheckedChangeListener { _, isChecked ->
            listener?.onSignatureUpdated(data, isChecked)
        }
        binding.statusLine.visibility = View.GONE
    }

    fun bind(data: VisitSignature, name: String, state: String) {
        this.data = data
        val complete = data.completed
        val comment = data.comment

        // A null comment is passed as an empty string, so setState always gets a non-null comment.
        setState(state, complete, comment ?: "")
        // The required mark is added to the title only when the signature is required.
        signatureBinding.signatureTitle.text = name.appendRequiredMarkIf(data.isRequired)
        // The task name fills the placeholder in the fill-form text.
        signatureBinding.signatureDescription.text = String.format(context.getString(R.string.format_fill_form), name)
    }
}

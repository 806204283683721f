/*
 * Renders one care plan goal inside the container supplied by the ACCarePlan2ItemView base class,
 * adding progress and diagnosis sections. bind calls the base bind, then reads the goal from the
 * inherited data property to fill progress and diagnoses. The progress type string picks what is
 * shown: "none" shows a label, "percentage" shows the progress bar, and "per_visit" shows the
 * last-checked row. Any other value hides all three. Each constructor hands the inflated root to
 * setContainerView.
 */
package com.draderen.careworkerapp.views.client.careplan2.goals

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.CarePlanGoalBinding
import app.datetime.DateKind
import app.datetime.formatDate
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Goal
import com.draderen.careworkerapp.views.client.careplan2.ACCarePlan2ItemView

class ACCarePlan2GoalView : ACCarePlan2ItemView<ACCarePlan2Goal> {
    /**
     * Kotlin runs initialisers in declaration order, so this runs before binding below is
     * initialised.
     */
    init {
        inflateBinding()
    }

    /**
     * Inflated without a parent. Each constructor body attaches the root, and those bodies run
     * after all initialisers.
     */
    private val binding = CarePlanGoalBinding.inflate(LayoutInflater.from(context))

    constructor(context: Context) : super(context) {
        setContainerView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setContainerView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setContainerView(binding.root)
    }

    private fun bindDiagnoses() {
        // Clears the chips from any earlier bind, so a rebind does not stack the new chips on top
        // of the old ones.
        binding.diagnosisLayout.removeAllViews()

        val diagnoses = data.diagnoses
        // A null list hides the section, while an empty list leaves it visible with no chips.
        if (diagnoses != null) {
            binding.diagnosisLayout.visibility = View.VISIBLE
            for (diagnosis in diagnoses) {
                addChip(diagnosis.name, binding.diagnosisLayout)
            }
        } else {
            binding.diagnosisLayout.visibility = View.GONE
        }
    }

    private fun bindPerVisitProgress() {
        if (data.progressType != "per_visit") {
            binding.lastCheckedLayout.visibility = View.GONE
            return
        }

        binding.lastCheckedLayout.visibility = View.VISIBLE

        val lastUpdatedProgress = data.lastUpdatedProgress
        // The comment icon shows only when the last progress record has a comment.
        binding.lastCheckedCommentImageView.visibility =
            if (lastUpdatedProgress?.comment != null) View.VISIBLE else View.GONE
        // The completion icon shows whenever completed is non-null: true gives the green check and
        // false gives the red warning.
        binding.lastCheckedCompletedImageView.visibility =
            if (lastUpdatedProgress?.completed != null) View.VISIBLE else View.GONE
        binding.lastCheckedCompletedImageView.setImageResource(
            if (lastUpdatedProgress != null && lastUpdatedProgress.completed == true) {
                R.drawable.ic_check_circle_24dp_green
            } else {
                R.drawable.ic_warning_fill_24_red
            }
        )

        val updatedAt = lastUpdatedProgress?.updatedAt
        // Falls back to "--" when there is no progress record or no updatedAt.
        binding.lastCheckedTextView.text = String.format(
            context.getString(R.string.format_last_checked_on),
            updatedAt?.let { it.formatDate(DateKind.DATE) } ?: "--"
        )
    }

    private fun bindProgress() {
        // Each helper sets its own view's visibility for every progress type, so rebinding with a
        // different type hides the previous type's section.
        bindNoProgress()
        bindPercentageProgress()
        bindPerVisitProgress()
    }

    private fun bindPercentageProgress() {
        binding.progressView.visibility = View.GONE

        if (data.progressType != "percentage") return
        binding.progressView.visibility = View.VISIBLE

        // A missing progress record, or one without a percentage, shows 0.
        val percentage = data.lastUpdatedProgress?.percentage ?: 0
        binding.progressView.progress = percentage
    }

    private fun bindNoProgress() {
        binding.progressTypeTextView.visibility = View.GONE

        // The label is non-null only for "none". Every other type hides this text view.
        val label = if (data.progressType == "none") {
            context.getString(R.string.no_progress_tracking)
        } else {
            null
        }

        if (label != null) {
            binding.progressTypeTextView.text = label
            binding.progressTypeTextView.visibility = View.VISIBLE
        } else {
            binding.progressTypeTextView.visibility = View.GONE
        }
    }

    override fun bind(data: ACCarePlan2Goal) {
        // The helpers read the inherited data property, not this parameter.
        super.bind(data)
        bindProgress()
        bindDiagnoses()
    }
}

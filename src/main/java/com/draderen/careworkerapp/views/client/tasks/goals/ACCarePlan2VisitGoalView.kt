/*
 * Renders a care plan visit goal as a task row, with a progress bar placed inside the row's
 * container. The progress layout is inflated in a property initializer, so it already exists when
 * each constructor body adds it to the row. bindGoal clears notifyEnabled while it sets the name,
 * description, state and progress. Taps on the checkbox, the comment icon or the progress bar are
 * passed to a CarePlanGoalListener together with the bound goal.
 */
package com.draderen.careworkerapp.views.client.tasks.goals

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import app.binding.CarePlan2GoalProgressBinding
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.views.client.tasks.ACCarePlan2ServiceTaskView
import careplan.CarePlanGoalListener

/**
 * Task view that displays a care plan visit goal
 */
class ACCarePlan2VisitGoalView : ACCarePlan2ServiceTaskView<ACCarePlan2VisitGoal> {
	val visitGoalBinding = CarePlan2GoalProgressBinding.inflate(LayoutInflater.from(context))

	constructor(context: Context) : super(context) {
		this.useRedesign = false
		binding.containerLayout.addView(visitGoalBinding.root)
		binding.completeCheckBox.setOnCheckedChangeListener(::onGoalCheckChanged)
		binding.commentImageView.setOnClickListener(::onGoalClicked)
		visitGoalBinding.goalProgressView.setOnClickListener(::onProgressClicked)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		this.useRedesign = false
		binding.containerLayout.addView(visitGoalBinding.root)
		binding.completeCheckBox.setOnCheckedChangeListener(::onGoalCheckChanged)
		binding.commentImageView.setOnClickListener(::onGoalClicked)
		visitGoalBinding.goalProgressView.setOnClickListener(::onProgressClicked)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		this.useRedesign = false
		binding.containerLayout.addView(visitGoalBinding.root)
		binding.completeCheckBox.setOnCheckedChangeListener(::onGoalCheckChanged)
		binding.commentImageView.setOnClickListener(::onGoalClicked)
		visitGoalBinding.goalProgressView.setOnClickListener(::onProgressClicked)
	}

	// Suppresses listener callbacks while the view is being bound
	private var notifyEnabled = true
	var listener: CarePlanGoalListener? = null

	/**
	 * The checkbox reports its new checked value.
	 */
	private fun onGoalCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
		if (notifyEnabled) {
			listener?.onGoalChanged(data, isChecked)
		}
	}

	private fun onGoalClicked(view: View?) {
		if (notifyEnabled) {
			listener?.onGoalTapped(data)
		}
	}

	/**
	 * A tap on the progress bar reports the goal as changed with true, whatever the checkbox
	 * shows.
	 */
	private fun onProgressClicked(view: View?) {
		if (notifyEnabled) {
			listener?.onGoalChanged(data, true)
		}
	}

	private fun isInProgress(state: String?) = state == "in_progress"

	/**
	 * Example: a null progressPercentage with a lastUpdatedProgress of 40 gives 40. If both are
	 * null the bar shows 0. Goals whose progressType is not "percentage" hide the bar.
	 */
	private fun updateProgressBar() {
		if (data.goal.progressType != "percentage") {
			visitGoalBinding.goalProgressView.visibility = View.GONE
			return
		}

		visitGoalBinding.goalProgressView.visibility = View.VISIBLE

		val progress = when {
			data.progressPercentage != null -> data.progressPercentage
			data.goal.lastUpdatedProgress?.percentage != null -> data.goal.lastUpdatedProgress!!.percentage
			else -> null
		}.let { it ?: 0 }

		visitGoalBinding.goalProgressView.progress = progress
	}

	fun bindGoal(data: ACCarePlan2VisitGoal, state: String) {
		notifyEnabled = false
		this.data = data
		this.setName(data.goal.name, data.goal.isPrimary, data.isRequired)
		// The description is only shown while the visit is in progress, and is cleared in every
		// other state.
		this.setDescription(if (isInProgress(state)) data.goal.description else null)
		this.setState(state, data.completed, data.comment)
		updateProgressBar()
		notifyEnabled = true
	}
}

/*
 * Renders one service form as a care plan task row and passes taps on it to a ServiceFormCallback.
 * bindForm fills the row from an ACServiceForm: it sets the title, status text, required flag and
 * state, then chooses which of the checkbox, status icon, progress spinner and comment button are
 * shown. All three constructors set the same flag and the same three click handlers. notifyEnabled
 * is false for the whole of bindForm, so widget changes made while binding never reach the
 * listener, and every callback passes the form that was last bound.
 */
package com.draderen.careworkerapp.views.client.tasks.forms

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import app.binding.CarePlanTaskBinding
import app.datetime.LocalizedDateFormatter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.views.client.tasks.ACCarePlan2ServiceTaskView
import serviceform.ServiceFormCallback

class ACServiceFormView : ACCarePlan2ServiceTaskView<ACServiceForm> {
	/**
	 * The three constructors must stay in step, because a view created through any of them needs
	 * the same handlers.
	 */
	constructor(context: Context) : super(context) {
		useRedesign = false
		binding.completeCheckBox.setOnCheckedChangeListener(::onCheckChanged)
		binding.commentImageView.setOnClickListener(::onSaveClicked)
		binding.seeDraftButton.setOnClickListener(::onDiscardClicked)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		useRedesign = false
		binding.completeCheckBox.setOnCheckedChangeListener(::onCheckChanged)
		binding.commentImageView.setOnClickListener(::onSaveClicked)
		binding.seeDraftButton.setOnClickListener(::onDiscardClicked)
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		useRedesign = false
		binding.completeCheckBox.setOnCheckedChangeListener(::onCheckChanged)
		binding.commentImageView.setOnClickListener(::onSaveClicked)
		binding.seeDraftButton.setOnClickListener(::onDiscardClicked)
	}

	// Suppresses listener callbacks while the view is being bound
	private var notifyEnabled: Boolean = true
	/**
	 * Stays null until set by the owner, and while it is null every tap is ignored.
	 */
	var listener: ServiceFormCallback? = null

	/**
	 * Each handler checks notifyEnabled first, because changing the checkbox from code also fires
	 * this listener.
	 */
	private fun onCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
		if (notifyEnabled) {
			listener?.onFormOpened(data)
		}
	}

	private fun onSaveClicked(view: View?) {
		if (notifyEnabled) {
			listener?.onFormCancelled(data)
		}
	}

	private fun onDiscardClicked(view: View?) {
		if (notifyEnabled) {
			listener?.onFormUpdated(data)
		}
	}

	/**
	 * Status icons take the complete image slot and hide the checkbox. For "SUBMITTING" the
	 * spinner replaces both. Any unlisted status only hides the spinner and leaves the other slots
	 * as they were.
	 */
	private fun updateStatusIcon(binding: CarePlanTaskBinding, formStatus: String?) {
		when (formStatus) {
			"DRAFT_LOCAL" -> showStatusIcon(binding, R.drawable.ic_cloud_slash_outline)
			"DRAFT_CREATED" -> showStatusIcon(binding, R.drawable.ic_draft_note_outline)
			"DRAFT_FAILED", "SUBMISSION_FAILED" -> showStatusIcon(binding, R.drawable.ic_warning_fill_24_red)
			"WILL_SUBMIT_WHEN_ONLINE" -> showStatusIcon(binding, R.drawable.ic_cloud_arrow_up_24)
			"SUBMITTING" -> {
				binding.completeCheckBox.visibility = View.GONE
				binding.completeImageView.visibility = View.GONE
				binding.progressBar.visibility = View.VISIBLE
			}
			else -> binding.progressBar.visibility = View.GONE
		}
	}

	/**
	 * For example, "SUBMITTING" gives the localized submitting text plus "...", and "SUBMITTED"
	 * with a lastSavedAt gives the formatted save time. A null save time, or any other status,
	 * gives an empty string.
	 */
	private fun formatStatusText(serviceForm: ACServiceForm, status: String?): String {
		return when {
			status == "SUBMITTING" -> "${context.getString(R.string.submitting)}..."
			serviceForm.lastSavedAt != null && (status == "SUBMITTED" || status == "DRAFT_CREATED" || status == "DRAFT_LOCAL") ->
				LocalizedDateFormatter.formatDateTime(serviceForm.lastSavedAt)
			else -> ""
		}
	}

	/**
	 * Visibility changes only when state is "in_progress". An unfinished task with no comment
	 * shows the checkbox, and any other in-progress task shows the image. The status icon runs
	 * afterwards, so it can override that choice.
	 */
	private fun updateProgressIcon(state: String?, completed: Boolean, hasComment: Boolean, formStatus: String?) {
		if (state == "in_progress" && !completed && !hasComment) {
			binding.completeCheckBox.visibility = View.VISIBLE
			binding.completeImageView.visibility = View.GONE
		} else if (state == "in_progress") {
			binding.completeCheckBox.visibility = View.GONE
			binding.completeImageView.visibility = View.VISIBLE
		}

		if (state == "in_progress") {
			updateStatusIcon(binding, formStatus)
		}

		// This also runs for states other than "in_progress". With status "SUBMITTING" the image
		// stays hidden even though its resource changes.
		if (state != "incomplete" && hasComment) {
			binding.completeImageView.setImageResource(R.drawable.ic_check_circle_24dp_blue)
		}
	}

	/**
	 * Example: an in-progress task with no comment that can be overridden and is not completed
	 * gets commentIconRes. An uncompleted task with a comment gets commentAddedIconRes in any
	 * state. A completed task hides the button.
	 */
	private fun updateOverrideButton(state: String?, hasComment: Boolean, canBeOverridden: Boolean, completed: Boolean) {
		val res: Int? = if (state == "in_progress" && !hasComment && canBeOverridden && !completed) {
			commentIconRes
		} else if (hasComment && !completed) {
			commentAddedIconRes
		} else null
		res?.let {
			binding.commentImageView.setImageResource(it)
			binding.commentImageView.visibility = View.VISIBLE
		} ?: run {
			binding.commentImageView.visibility = View.GONE
		}
	}

	private fun showStatusIcon(binding: CarePlanTaskBinding, res: Int) {
		binding.progressBar.visibility = View.GONE
		binding.completeCheckBox.visibility = View.GONE
		binding.completeImageView.setImageResource(res)
		binding.completeImageView.visibility = View.VISIBLE
	}

	/**
	 * Order matters. data must be assigned before any helper reads it, and notifyEnabled must be
	 * restored only after the last widget change.
	 */
	fun bindForm(data: ACServiceForm, state: String, isInProgramSelected: Boolean) {
		notifyEnabled = false
		this.data = data
		setName(data.formTitle)

		updateFormStatus(data, isInProgramSelected)

		setDescription(formatStatusText(data, data.status))
		setIsRequired(data.isRequired && isInProgramSelected)
		setState(state, data.completed, data.comment)

		// Both a null comment and a whitespace-only comment such as "  " count as having no
		// comment.
		val hasComment = !data.comment.let { it == null || it.isBlank() }
		updateProgressIcon(state, data.completed, hasComment, data.status)

		// The comment button only appears for required forms while a program is selected.
		if (isInProgramSelected && data.isRequired) {
			updateOverrideButton(state, hasComment, data.canBeOverridden, data.completed)
		} else {
			binding.commentImageView.visibility = View.GONE
		}
		// A form with a draft status cannot be ticked from the checkbox.
		binding.completeCheckBox.isEnabled = !data.hasDraftStatus()
		notifyEnabled = true
	}
}

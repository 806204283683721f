/*
 * A custom view that shows one visit intervention in two layouts, a legacy one and a redesign, and
 * picks which one is visible from a feature flag read when the view is built. Both layouts are
 * inflated, attached and kept up to date side by side, so switching visibility never shows stale
 * content. bind() copies an intervention and its InterventionViewConfig into both layouts while
 * listener callbacks are muted. Taps on either layout go to the same listener methods, and only
 * while listenersEnabled is true.
 */
package com.draderen.careworkerapp.views.client.tasks.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import careplan.intervention.ACCarePlan2VisitInterventionListener
import careplan.intervention.InterventionViewConfig
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionLink
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2InterventionModule
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.views.client.tasks.ACCarePlan2ServiceTaskView
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.binding.CarePlan2InterventionBinding2
import app.binding.CarePlanInterventionBinding

class ACCarePlan2VisitInterventionView : ACCarePlan2ServiceTaskView<ACCarePlan2VisitIntervention> {

    /**
     * Read once per instance, so a flag change takes effect only in views built afterwards; init
     * and bind() both use this value, so the visible layout cannot change between binds.
     */
    private val clearerInterventionStatus = isEnabled(FeatureFlag2.CLEARER_INTERVENTION_STATUS)

    /**
     * Both child layouts are inflated for every instance, whatever the flag says; the helpers
     * below write to both so either one can be shown.
     */
    val visitInterventionBinding: CarePlan2InterventionBinding2 =
        CarePlan2InterventionBinding2.inflate(LayoutInflater.from(context))

    val visitInterventionRedesignBinding: CarePlanInterventionBinding =
        CarePlanInterventionBinding.inflate(LayoutInflater.from(context))

    /**
     * Starts as a default config and is replaced only by bind(); the status, duration, counter and
     * button helpers all read it rather than taking parameters.
     */
    private var interventionViewState = InterventionViewConfig()

    // Suppresses listener callbacks while bind() updates the views
    private var listenersEnabled = true

    /**
     * The setter also passes the listener to both external link views, so link taps in either
     * layout reach the same callbacks without going through this class.
     */
    var listener: ACCarePlan2VisitInterventionListener? = null
        set(value) {
            visitInterventionBinding.externalLinkView.listener = value
            visitInterventionRedesignBinding.externalLinkView.listener = value
            field = value
        }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Property initializers run before this block, so both child bindings already exist when their
     * roots are attached to the containers.
     */
    init {
        showRedesign(clearerInterventionStatus)
        setUseRedesign(clearerInterventionStatus)
        binding.containerLayout.addView(visitInterventionBinding.root)
        redesignBinding.containerLayout.addView(visitInterventionRedesignBinding.root)

        // Only the legacy layout has the checkbox, and only the redesign has the Done and Not Done
        // buttons; both paths report through onStatusChanged.
        binding.completeCheckBox.setOnCheckedChangeListener { button, isChecked -> onCheckedChanged(button, isChecked) }
        visitInterventionRedesignBinding.buttonDone.setOnClickListener { onDoneClick(it) }
        visitInterventionRedesignBinding.buttonNotDone.setOnClickListener { onNotDoneClick(it) }

        binding.commentImageView.setOnClickListener { onNoteClick(it) }
        redesignBinding.commentImageView.setOnClickListener { onRedesignNoteClick(it) }

        visitInterventionBinding.addButton.setOnClickListener { onLinkClick(it) }
        visitInterventionRedesignBinding.addInterventionButton.setOnClickListener { onRedesignLinkClick(it) }

        // The remove buttons of both layouts are wired to the timer handlers, so they report
        // through onTimerClicked.
        visitInterventionBinding.removeButton.setOnClickListener { onTimerClick(it) }
        visitInterventionRedesignBinding.removeInterventionButton.setOnClickListener { onRedesignTimerClick(it) }
    }

    private fun onRedesignTimerClick(view: View) {
        if (listenersEnabled) {
            listener?.onTimerClicked(data)
        }
    }

    /**
     * True only for the last intervention while its state is not "incomplete"; bind() uses it to
     * decide whether the counter views are shown.
     */
    private fun canChangeStatus() = interventionViewState.isLast && interventionViewState.state != "incomplete"

    private fun isInProgress() = interventionViewState.state == "in_progress"

    /**
     * The duration row needs both conditions; an intervention with a duration is still hidden
     * while the state is "incomplete".
     */
    private fun isDurationShown() = data.intervention.hasDuration && interventionViewState.state != "incomplete"

    /**
     * isVisible shows or hides the whole button container, and isEnabled controls both enabled and
     * clickable on each button, so a shown but disabled button ignores taps.
     */
    private fun setButtonsEnabled(isEnabled: Boolean, isVisible: Boolean) {
        val buttonContainerVisibility = if (isVisible) View.VISIBLE else View.GONE
        visitInterventionRedesignBinding.constraintLayoutApt.visibility = buttonContainerVisibility
        visitInterventionRedesignBinding.buttonDone.isEnabled = isEnabled
        visitInterventionRedesignBinding.buttonDone.isClickable = isEnabled
        visitInterventionRedesignBinding.buttonNotDone.isEnabled = isEnabled
        visitInterventionRedesignBinding.buttonNotDone.isClickable = isEnabled
    }

    /**
     * For "in_progress" the buttons are shown and enabled. For "complete" they are shown but
     * disabled, so the recorded status stays readable. Any other state, including null, hides
     * them. A null status is drawn as NOT_DOCUMENTED.
     */
    private fun applyState(state: String?, isCompleted: Boolean, status: ACCarePlan2VisitIntervention.InterventionStatus?, note: String?) {
        setState(state, isCompleted, note)
        val isEnabled = state == "in_progress"
        val isVisible = state == "in_progress" || state == "complete"
        setInterventionButtonStatus(status ?: ACCarePlan2VisitIntervention.InterventionStatus.NOT_DOCUMENTED)
        setButtonsEnabled(isEnabled, isVisible)
    }

    private fun showRedesign(showRedesign: Boolean) {
        if (showRedesign) {
            visitInterventionBinding.root.visibility = View.GONE
            visitInterventionRedesignBinding.root.visibility = View.VISIBLE
        } else {
            visitInterventionBinding.root.visibility = View.VISIBLE
            visitInterventionRedesignBinding.root.visibility = View.GONE
        }
    }

    private fun setLinkVisible(isVisible: Boolean) {
        visitInterventionBinding.addButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        visitInterventionRedesignBinding.addInterventionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun bindIntervention(isAddable: Boolean, intervention: ACCarePlan2Intervention) {
        visitInterventionBinding.counterView.bind(intervention)
        visitInterventionRedesignBinding.counterLinkView.bind(intervention)
        visitInterventionBinding.counterView.visibility = if (isAddable) View.VISIBLE else View.GONE
        visitInterventionRedesignBinding.counterLinkView.visibility = if (isAddable) View.VISIBLE else View.GONE
    }

    /**
     * Visibility and text are set separately, so a hidden row still gets its text. With duration
     * 15 the text is format_x_minutes filled with 15; with null both layouts show "--".
     */
    private fun setDurationText(isShown: Boolean, duration: Int?) {
        visitInterventionBinding.durationLayout.visibility = if (isShown) View.VISIBLE else View.GONE
        visitInterventionRedesignBinding.durationLinearLayout.visibility = if (isShown) View.VISIBLE else View.GONE
        if (duration != null) {
            visitInterventionBinding.durationText.text = String.format(context.getString(R.string.format_x_minutes), duration)
            visitInterventionRedesignBinding.durationTextview.text = String.format(context.getString(R.string.format_x_minutes), duration)
        } else {
            visitInterventionBinding.durationText.text = "--"
            visitInterventionRedesignBinding.durationTextview.text = "--"
        }
    }

    /**
     * A null link hides the link view in both layouts and leaves whatever it last displayed in
     * place.
     */
    private fun bindLink(externalLink: ACCarePlan2InterventionLink?) {
        if (externalLink != null) {
            visitInterventionBinding.externalLinkView.bind(externalLink)
            visitInterventionRedesignBinding.externalLinkView.bind(externalLink)
            visitInterventionBinding.externalLinkView.visibility = View.VISIBLE
            visitInterventionRedesignBinding.externalLinkView.visibility = View.VISIBLE
        } else {
            visitInterventionBinding.externalLinkView.visibility = View.GONE
            visitInterventionRedesignBinding.externalLinkView.visibility = View.GONE
        }
    }

    /**
     * Works the same way as bindLink: a null module hides both module views without rebinding
     * them.
     */
    private fun bindModule(module: ACCarePlan2InterventionModule?) {
        if (module != null) {
            visitInterventionBinding.moduleLinkView.bind(module)
            visitInterventionRedesignBinding.moduleLinkView.bind(module)
            visitInterventionBinding.moduleLinkView.visibility = View.VISIBLE
            visitInterventionRedesignBinding.moduleLinkView.visibility = View.VISIBLE
        } else {
            visitInterventionBinding.moduleLinkView.visibility = View.GONE
            visitInterventionRedesignBinding.moduleLinkView.visibility = View.GONE
        }
    }

    private fun setEditVisible(isVisible: Boolean) {
        binding.multipleImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
        redesignBinding.multipleImageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setTimerVisible(isVisible: Boolean) {
        visitInterventionBinding.removeButton.visibility = if (isVisible) View.VISIBLE else View.GONE
        visitInterventionRedesignBinding.removeInterventionButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Reads interventionViewState, which only bind() replaces, so after a tap the add and remove
     * buttons follow whatever config the latest bind() left.
     */
    private fun refreshButtons() {
        setLinkVisible(interventionViewState.isAddable)
        setTimerVisible(interventionViewState.isRemovable)
    }

    /**
     * A checked box maps to DONE and an unchecked one to NOT_DONE; this path never produces
     * NOT_DOCUMENTED.
     */
    private fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        if (listenersEnabled) {
            listener?.onStatusChanged(data, isChecked, if (isChecked) ACCarePlan2VisitIntervention.InterventionStatus.DONE else ACCarePlan2VisitIntervention.InterventionStatus.NOT_DONE)
            refreshButtons()
        }
    }

    private fun setCheckBoxEnabled(isEnabled: Boolean) {
        binding.completeCheckBox.isClickable = isEnabled
        binding.completeCheckBox.isEnabled = isEnabled
    }

    /**
     * Active gives icon padding 32, the success colour, white icon tint and the "done" label.
     * Inactive gives padding 0, a grey background, dark icon tint and empty text, so an inactive
     * button shows only its icon.
     */
    private fun setDoneButtonStatus(isActive: Boolean) {
        val iconPadding = if (isActive) 32 else 0
        val color = if (isActive) ContextCompat.getColorStateList(context, R.color.success_600) else ContextCompat.getColorStateList(context, R.color.shades_300)
        val text = if (isActive) context.getString(R.string.done) else ""
        val colorTint = if (isActive) R.color.white else R.color.shades_700
        visitInterventionRedesignBinding.buttonDone.iconPadding = iconPadding
        visitInterventionRedesignBinding.buttonDone.setIconTintResource(colorTint)
        visitInterventionRedesignBinding.buttonDone.backgroundTintList = color
        visitInterventionRedesignBinding.buttonDone.text = text
    }

    /**
     * At most one of the two buttons is active. NOT_DOCUMENTED and any other status fall to the
     * else branch and leave both inactive.
     */
    private fun setInterventionButtonStatus(status: ACCarePlan2VisitIntervention.InterventionStatus) {
        when (status) {
            ACCarePlan2VisitIntervention.InterventionStatus.DONE -> {
                setDoneButtonStatus(true)
                setNotDoneButtonStatus(false)
            }
            ACCarePlan2VisitIntervention.InterventionStatus.NOT_DONE -> {
                setDoneButtonStatus(false)
                setNotDoneButtonStatus(true)
            }
            else -> {
                setDoneButtonStatus(false)
                setNotDoneButtonStatus(false)
            }
        }
    }

    private fun setNotDoneButtonStatus(isActive: Boolean) {
        val iconPadding = if (isActive) 32 else 0
        val colorTint = if (isActive) R.color.white else R.color.shades_700
        val color = if (isActive) ContextCompat.getColorStateList(context, R.color.shades_700) else ContextCompat.getColorStateList(context, R.color.shades_300)
        val text = if (isActive) context.getString(R.string.not_done_med_admin_status) else ""
        visitInterventionRedesignBinding.buttonNotDone.iconPadding = iconPadding
        visitInterventionRedesignBinding.buttonNotDone.setIconTintResource(colorTint)
        visitInterventionRedesignBinding.buttonNotDone.backgroundTintList = color
        visitInterventionRedesignBinding.buttonNotDone.text = text
    }

    /**
     * Toggles on the bound data's status, not on the button's look. If it is already DONE, a tap
     * sends NOT_DOCUMENTED with false; otherwise it sends DONE with true. The view does not change
     * data itself, so a second tap toggles back only after the listener has updated the bound
     * data.
     */
    private fun onDoneClick(view: View?) {
        if (listenersEnabled) {
            val status = if (data.status != ACCarePlan2VisitIntervention.InterventionStatus.DONE) {
                ACCarePlan2VisitIntervention.InterventionStatus.DONE
            } else {
                ACCarePlan2VisitIntervention.InterventionStatus.NOT_DOCUMENTED
            }
            listener?.onStatusChanged(data, status == ACCarePlan2VisitIntervention.InterventionStatus.DONE, status)
            refreshButtons()
        }
    }

    /**
     * Mirrors onDoneClick with NOT_DONE, but the boolean argument is always false, whichever
     * status is sent.
     */
    private fun onNotDoneClick(view: View?) {
        if (listenersEnabled) {
            val status = if (data.status != ACCarePlan2VisitIntervention.InterventionStatus.NOT_DONE) {
                ACCarePlan2VisitIntervention.InterventionStatus.NOT_DONE
            } else {
                ACCarePlan2VisitIntervention.InterventionStatus.NOT_DOCUMENTED
            }
            listener?.onStatusChanged(data, false, status)
            refreshButtons()
        }
    }


    /**
     * Legacy and redesign note icons send the same onNoteClicked callback.
     */
    private fun onNoteClick(view: View?) {
        if (listenersEnabled) {
            listener?.onNoteClicked(data)
        }
    }

    private fun onRedesignNoteClick(view: View?) {
        if (listenersEnabled) {
            listener?.onNoteClicked(data)
        }
    }

    /**
     * Both add buttons send the same onLinkClicked callback.
     */
    private fun onLinkClick(view: View?) {
        if (listenersEnabled) {
            listener?.onLinkClicked(data)
        }
    }

    private fun onRedesignLinkClick(view: View?) {
        if (listenersEnabled) {
            listener?.onLinkClicked(data)
        }
    }

    private fun onTimerClick(view: View?) {
        if (listenersEnabled) {
            listener?.onTimerClicked(data)
        }
    }

    /**
     * Listeners are switched off first, so any change callback set off by the updates below is
     * ignored and not reported as a user action. They are switched back on only after every view
     * has been updated.
     */
    fun bind(data: ACCarePlan2VisitIntervention, viewState: InterventionViewConfig?) {
        listenersEnabled = false
        this.data = data
        // A null viewState keeps the previous config, so a rebind with only new data still uses
        // the last isLast, state and button flags.
        this.interventionViewState = viewState ?: this.interventionViewState
        // The layout follows the feature flag, matching the container chosen in init. A null
        // status is drawn by the redesign as NOT_DOCUMENTED.
        showRedesign(clearerInterventionStatus)
        setIsRequired(data.isRequired)
        setName(data.intervention.name, data.intervention.isPrimary, data.isRequired)
        // The description is shown only while the state is "in_progress"; in every other state the
        // null clears it.
        setDescription(if (isInProgress()) data.intervention.description else null)
        // Runs before the duration and counter steps; all of them read the config assigned above,
        // so that assignment must come first.
        applyState(interventionViewState.state, data.completed, data.status, data.comment)
        setDurationText(isShown = isDurationShown(), duration = data.duration)
        bindLink(externalLink = data.intervention.externalLink)
        bindModule(module = data.intervention.module)
        // Only the last intervention's checkbox can be toggled; earlier ones stay disabled in the
        // legacy layout.
        setCheckBoxEnabled(interventionViewState.isLast)
        // The counter views are shown only when canChangeStatus() holds, and they are bound with
        // the intervention even while hidden.
        bindIntervention(canChangeStatus(), data.intervention)
        setEditVisible(interventionViewState.isMultiple)
        // Applies the config's isAddable and isRemovable to the add and remove buttons in both
        // layouts before the listeners are switched back on.
        refreshButtons()
        listenersEnabled = true
    }

}

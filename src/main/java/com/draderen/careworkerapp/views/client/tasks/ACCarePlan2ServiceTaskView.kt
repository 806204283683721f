/*
 * Renders one care plan service task as a row. Two layouts are inflated at once, and every setter
 * writes the same values into both bindings, so switching layouts never needs a rebind. Callers
 * feed the row through setName, setDescription, setIsRequired, setState and updateFormStatus. The
 * state strings "in_progress" and "complete" drive the checkbox and the comment icon, and the
 * form's status string drives a coloured tag. updateFormStatus reads data.comment, so a subclass
 * must assign data before it is called.
 */
package com.draderen.careworkerapp.views.client.tasks

import app.binding.CarePlanTaskBinding
import app.binding.VisitTaskRedesignBinding
import app.text.util.appendRequiredMarkIf
import app.view.extensions.hide
import app.view.extensions.show
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.views.widgets.text.FormTextBuilder
import androidx.appcompat.content.res.AppCompatResources

abstract class ACCarePlan2ServiceTaskView<T : IACCarePlan2ServiceTask> : RelativeLayout {

    // Both layouts are inflated; setUseRedesign decides which one is shown.
    val binding: CarePlanTaskBinding =
        CarePlanTaskBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * This layout is attached to this view after binding, so both roots are children of the same
     * RelativeLayout.
     */
    val redesignBinding: VisitTaskRedesignBinding =
        VisitTaskRedesignBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * setUseRedesign keeps this flag in step with root visibility; it is protected so subclasses
     * can branch on the active layout.
     */
    @JvmField protected var useRedesign: Boolean = false

    /**
     * Only subclasses can assign this. Reading it before assignment throws
     * UninitializedPropertyAccessException, and updateFormStatus does read it.
     */
    lateinit var data: T
        protected set

    companion object {

        /**
         * These icon ids belong to the original layout and are public; the redesign pair below is
         * private and only updateStatusIcons uses it.
         */
        val commentIconRes = R.drawable.comment_28dp_small_blue
        val commentAddedIconRes = R.drawable.comment_added_28dp_small_blue

        private val commentRedesignIconRes = R.drawable.ic_comment_redesign
        private val commentFilledRedesignIconRes = R.drawable.ic_comment_filled_redesign
    }

    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attrs: AttributeSet,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    /**
     * The checkbox shows only for in_progress and the static image only for complete; a null or
     * any other state hides both. The image is set on every call: checked gives a green tick,
     * unchecked a red warning. For example, state complete with isChecked false shows the warning.
     * Only the original binding is touched here.
     */
    private fun updateCheckbox(state: String?, isChecked: Boolean) {
        val showCheckbox = state == "in_progress"
        val showCheckImage = !showCheckbox && state == "complete"

        binding.completeCheckBox.isVisible = showCheckbox
        binding.completeCheckBox.isChecked = isChecked
        binding.completeImageView.isVisible = showCheckImage

        val completedImageResourceId = if (isChecked) {
            R.drawable.ic_check_circle_24dp_green
        } else {
            R.drawable.ic_warning_fill_24_red
        }
        binding.completeImageView.setImageResource(completedImageResourceId)
    }

    /**
     * In_progress always shows a comment icon, using the "added" variant when the comment has
     * non-blank text. Complete shows the added icon only when a comment exists. Every other state
     * hides it; for example, complete with a comment of only spaces hides the icon.
     */
    private fun updateStatusIcons(state: String?, comment: String?) {
        var imageRes: Int? = null
        if (state == "in_progress") {
            imageRes = if (!comment.isNullOrBlank()) {
                commentAddedIconRes
            } else {
                commentIconRes
            }
        } else if (state == "complete" && !comment.isNullOrBlank()) {
            imageRes = commentAddedIconRes
        }

        // The same decision is repeated with the redesign drawables so the two layouts agree.
        var redesignImageRes: Int? = null
        if (state == "in_progress") {
            redesignImageRes = if (!comment.isNullOrBlank()) {
                commentFilledRedesignIconRes
            } else {
                commentRedesignIconRes
            }
        } else if (state == "complete" && !comment.isNullOrBlank()) {
            redesignImageRes = commentFilledRedesignIconRes
        }

        // A null id means no icon applies, so the view is hidden instead of keeping a drawable
        // from an earlier bind.
        imageRes?.let {
            binding.commentImageView.setImageResource(it)
            binding.commentImageView.isVisible = true
        } ?: run {
            binding.commentImageView.isVisible = false
        }

        redesignImageRes?.let {
            redesignBinding.commentImageView.setImageResource(it)
            redesignBinding.commentImageView.isVisible = true
        } ?: run {
            redesignBinding.commentImageView.isVisible = false
        }
    }

    /**
     * hasDraftStatus alone sets the see-draft button on both layouts.
     */
    private fun updateDraftButtons(serviceForm: ACServiceForm) {
        if (serviceForm.hasDraftStatus()) {
            binding.seeDraftButton.show()
            redesignBinding.seeDraftButton.show()
        } else {
            binding.seeDraftButton.hide()
            redesignBinding.seeDraftButton.hide()
        }
    }

    /**
     * Compound drawables are cleared before the optional icon is applied, so an icon from an
     * earlier call cannot linger when iconResId is null.
     */
    private fun updateFormTagView(
        stringResourceId: Int,
        backgroundResId: Int,
        iconResId: Int? = null,
    ) {
        binding.formStatusTextView.text = context.getString(stringResourceId)
        redesignBinding.formStatusTextView.text = context.getString(stringResourceId)

        binding.formStatusTextView.background = AppCompatResources.getDrawable(context, backgroundResId)
        redesignBinding.formStatusTextView.background = AppCompatResources.getDrawable(context, backgroundResId)
        binding.formStatusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        redesignBinding.formStatusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

        if (iconResId != null) {
            binding.formStatusTextView.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, iconResId),
                null,
                null,
                null,
            )
            redesignBinding.formStatusTextView.setCompoundDrawablesWithIntrinsicBounds(
                AppCompatResources.getDrawable(context, iconResId),
                null,
                null,
                null,
            )
        }
    }

    /**
     * The main tag is reset to visible and the second tag to hidden first, so an earlier call's
     * hiding does not carry over. The overridden case counts only when data.comment has text; it
     * then shows the purple tag and returns before the draft buttons and status are handled.
     * Otherwise the status string chooses text and colour. For example, DRAFT_FAILED shows the
     * same yellow device-only label as DRAFT_LOCAL, while SUBMISSION_FAILED reuses the
     * not-submitted text on red.
     */
    fun updateFormStatus(serviceForm: ACServiceForm, isFormOverridden: Boolean) {
        binding.formStatusTextView.isVisible = true
        redesignBinding.formStatusTextView.isVisible = true
        binding.formStatusSecondTextView.isVisible = false
        redesignBinding.formStatusSecondTextView.isVisible = false

        if (isFormOverridden && !data.comment.isNullOrBlank()) {
            updateFormTagView(
                stringResourceId = R.string.form_overridden,
                backgroundResId = R.drawable.background_tag_purple,
            )
            return
        }

        updateDraftButtons(serviceForm)
        // A status that matches no branch leaves the tag visible with the text and background from
        // the previous call.
        when (serviceForm.status) {
            "SUBMITTING" -> {
                // While a submission is in progress, no tag is shown in either layout.
                binding.formStatusTextView.isVisible = false
                redesignBinding.formStatusTextView.isVisible = false
            }
            "NOT_STARTED" ->
                updateFormTagView(R.string.not_submitted, R.drawable.background_tag_grey)
            "WILL_SUBMIT_WHEN_ONLINE" ->
                updateFormTagView(R.string.will_submit_when_online, R.drawable.background_tag_grey)
            "SUBMITTED" ->
                updateFormTagView(R.string.submitted, R.drawable.background_tag_green)
            "DRAFT_LOCAL" ->
                updateFormTagView(
                    stringResourceId = R.string.draft_saved_to_device_only,
                    backgroundResId = R.drawable.background_tag_yellow,
                )
            "DRAFT_CREATED" ->
                updateFormTagView(
                    stringResourceId = R.string.draft_submitted_to_web,
                    backgroundResId = R.drawable.background_tag_yellow,
                )
            "DRAFT_FAILED" ->
                updateFormTagView(
                    stringResourceId = R.string.draft_saved_to_device_only,
                    backgroundResId = R.drawable.background_tag_yellow,
                )
            "SUBMISSION_FAILED" ->
                updateFormTagView(
                    stringResourceId = R.string.not_submitted,
                    backgroundResId = R.drawable.background_tag_red,
                )
        }
    }

    /**
     * A star image goes before the name when isStandard is set, and the name gets a required mark
     * when isRequired is set. The text is passed as SPANNABLE so the builder's spans are kept.
     */
    internal fun setName(
        name: String,
        isStandard: Boolean = false,
        isRequired: Boolean = false,
    ) {
        val text = FormTextBuilder().apply {
            if (isStandard) {
                appendImage(
                    context = context,
                    resourceId = R.drawable.star_full_24dp_light_navy_blue,
                )
            }
            append(name.appendRequiredMarkIf(isRequired))
        }

        binding.nameTextView.setText(text, TextView.BufferType.SPANNABLE)
        redesignBinding.nameTextView.setText(text, TextView.BufferType.SPANNABLE)
    }

    /**
     * A null description hides the view in both layouts, but an empty string still shows the view,
     * just with no text.
     */
    internal fun setDescription(description: String?) {
        if (description != null) {
            binding.descriptionTextView.text = description
            binding.descriptionTextView.isVisible = true

            redesignBinding.descriptionTextView.text = description
            redesignBinding.descriptionTextView.isVisible = true
        } else {
            binding.descriptionTextView.isVisible = false
            redesignBinding.descriptionTextView.isVisible = false
        }
    }

    internal fun setIsRequired(isRequired: Boolean) {
        binding.isRequiredTextView.isVisible = isRequired
        redesignBinding.isRequiredTextView.isVisible = isRequired
    }

    /**
     * The checkbox and the comment icon both key off the same state string; only the icon part
     * also updates the redesign layout.
     */
    internal fun setState(state: String?, isCompleted: Boolean, comment: String?) {
        updateCheckbox(state = state, isChecked = isCompleted)
        updateStatusIcons(state = state, comment = comment)
    }

    /**
     * GONE rather than INVISIBLE is used, so the hidden layout takes no space inside the
     * RelativeLayout.
     */
    fun setUseRedesign(useRedesign: Boolean) {
        this.useRedesign = useRedesign

        if (useRedesign) {
            binding.root.visibility = View.GONE
            redesignBinding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.VISIBLE
            redesignBinding.root.visibility = View.GONE
        }
    }
}

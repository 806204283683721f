/*
 * Base layout for form-2 field views. Each constructor inflates the shared field binding into this
 * layout and then calls createContent, so a subclass places its widget with setContentView before
 * any field is known. setField then stores the field and presenter, calls applyState with DISABLED
 * if the field is disabled outside preview, and finally calls onFieldBound. The binding also holds
 * a past-submission list and an info area, which setEnabledState, setReadOnly and showSpannedItems
 * drive; clicks there ask the presenter to reload the field.
 */
package com.draderen.careworkerapp.views.form.fields

import android.content.Context
import android.graphics.Paint
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout

import app.binding.Form2FieldBinding
import app.httperror.ErrorHandlerFactory

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.IACForm2FieldContract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2FieldState
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue
import com.draderen.careworkerapp.views.widgets.richtext.ACRichTextToolbar
import com.draderen.careworkerapp.views.widgets.text.ACRichEditText
import com.draderen.core.exceptions.ACDataNotFoundException

abstract class ACForm2FieldView<T, P : IACForm2FieldContract.Presenter, F : IACForm2SubmissionFieldValue?> : LinearLayout, IACForm2FieldContract.View<T, F> {

    companion object {
        /**
         * GONE rather than INVISIBLE, so a hidden field takes up no space.
         */
        const val hiddenVisibility = View.GONE
    }

    protected val binding: Form2FieldBinding
    internal var presenter: P? = null
    /**
     * Only setField assigns this, so reading it earlier throws.
     */
    lateinit var field: ACForm2Field
        private set
    internal val paint = Paint()

    constructor(context: Context) : super(context) {
        // The binding is inflated before createContent so that its containers already exist when
        // the subclass calls setContentView.
        binding = Form2FieldBinding.inflate(LayoutInflater.from(context), this, true)
        initialize()
    }

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        binding = Form2FieldBinding.inflate(LayoutInflater.from(context), this, true)
        initialize()
    }

    constructor(context: Context, attributes: AttributeSet?, defaultStyle: Int) : super(context, attributes, defaultStyle) {
        binding = Form2FieldBinding.inflate(LayoutInflater.from(context), this, true)
        initialize()
    }

    protected fun setContentView(view: View) {
        // Removing the old views first keeps at most one content view in the container, even if
        // this is called again.
        binding.fieldContainerLayout.removeAllViews()
        binding.fieldContainerLayout.addView(view)
    }

    abstract fun createContent()
    abstract fun applyState(state: ACForm2FieldState)
    abstract fun onFieldBound()

    private fun initialize() {
        createContent()
    }

    fun setField(field: ACForm2Field, presenter: P?, state: ACForm2FieldState = ACForm2FieldState.DEFAULT) {
        this.field = field
        this.presenter = presenter

        // A disabled field overrides the requested state, except in PREVIEW, which is applied as
        // given.
        if (field.isDisabled && state != ACForm2FieldState.PREVIEW) {
            applyState(ACForm2FieldState.DISABLED)
        } else {
            applyState(state)
        }

        // Runs after applyState, so the subclass sees the state that was finally applied.
        onFieldBound()
    }

    override fun showError(e: Throwable) {
        ErrorHandlerFactory.getInstance().handleError(context, e)
    }

    override fun setVisibleAnimated(visible: Boolean, animate: Boolean): Boolean {
        // The height is reset to WRAP_CONTENT on every call and forced to 0 when hiding. This
        // requires layout params already set by a parent.
        layoutParams.height = LayoutParams.WRAP_CONTENT
        if (visible) {
            // The bounce plays only when the view changes from not visible to visible and animate
            // is true.
            if (visibility != VISIBLE) {
                if (animate) {
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce))
                }
                visibility = VISIBLE
            }
        } else {
            layoutParams.height = 0
            if (visibility != hiddenVisibility) {
                clearAnimation()

                visibility = hiddenVisibility
                // Returns true only when this call actually hid a view that was not already GONE;
                // every other path returns false.
                return true
            }
        }

        return false
    }

    protected fun addInfoView(view: View, visible: Boolean = false) {
        binding.infoLayout.removeAllViews()
        binding.infoLayout.addView(view)
        // The new info view replaces any earlier one, and the field content stays hidden unless
        // visible is true.
        binding.fieldContainerLayout.visibility = if (visible) VISIBLE else hiddenVisibility
    }

    override fun setEnabledState(editable: Boolean) {
        // INVISIBLE keeps the arrow's space, so the row does not shift when editability changes.
        binding.lastSubmissionArrow.visibility = if (editable) VISIBLE else View.INVISIBLE
        if (editable) {
            // Both the list rows and the whole container reload the field. The else branch clears
            // both listeners, so the area ignores taps.
            binding.fieldLastSubmissionListView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id -> presenter?.reloadField() }
            binding.pastSubmissionContainer.setOnClickListener { presenter?.reloadField() }
        } else {
            binding.fieldLastSubmissionListView.onItemClickListener = null
            binding.pastSubmissionContainer.setOnClickListener(null)
        }
    }

    /**
     * Open so that subclasses can disable something other than the given view itself.
     */
    open fun setFieldDisabled(view: View) = view.setEnabled(false)

    /**
     * An empty default that subclasses may override; setToolbar below works the same way.
     */
    override fun setEditTextListener(mode: ACRichEditText.ToolbarAction) {}

    override fun setReadOnly(visible: Boolean) {
        binding.pastSubmissionContainer.visibility = if (visible) VISIBLE else View.GONE
    }

    override fun showSpannedItems(adapterResId: Int, items: List<Spanned>?) {
        if (items.isNullOrEmpty()) {
            // Null or empty input throws instead of showing an empty list, so callers must handle
            // ACDataNotFoundException.
            throw ACDataNotFoundException(context.getString(R.string.error_data_not_found))
        }
        binding.fieldLastSubmissionListView.adapter = ArrayAdapter(context, adapterResId, items)
    }

    override fun setToolbar(visible: Boolean, listener: ACRichTextToolbar.OnModeChangeListener?) {}
}

/*
 * Base card for care plan library items, generic over the item type. Each constructor inflates the
 * shared layout into this view and creates a TaskSummaryBuilder. bindItem stores the item both in
 * data and in that builder, then fills the name summary, description, department and add button.
 * Subclasses call bindItem first and then bind their own rows, which read data and helper, and
 * they use addRelatedItem to build chips.
 */
package com.draderen.careworkerapp.views.client.careplan2.library.items

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.ICarePlanLibraryItemAddClickListener
import com.draderen.careworkerapp.views.widgets.text.ACChipTextView
import app.binding.CarePlanLibraryItemBinding
import task.summary.TaskSummaryBuilder
import app.careplan.library2.CarePlanLibraryItem

abstract class CarePlanLibraryItemView<T : CarePlanLibraryItem> : RelativeLayout {

    /**
     * Reading this before the first bindItem throws, because it is lateinit.
     */
    lateinit var data: T

    /**
     * bindItem gives this builder the same item as data, so the summary and the subclasses'
     * recurrence text follow whichever item is bound.
     */
    var helper: TaskSummaryBuilder<T>

    val binding: CarePlanLibraryItemBinding
    
    /**
     * The setter forwards the listener to the add button; binding is assigned in every
     * constructor, so it exists when the setter runs.
     */
    var onAddButtonListener: ICarePlanLibraryItemAddClickListener? = null
        set(value) {
            binding.addButton.listener = value
            field = value
        }

    constructor(context: Context) : super(context) {
        binding = CarePlanLibraryItemBinding.inflate(LayoutInflater.from(context), this, true)
        helper = TaskSummaryBuilder(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = CarePlanLibraryItemBinding.inflate(LayoutInflater.from(context), this, true)
        helper = TaskSummaryBuilder(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = CarePlanLibraryItemBinding.inflate(LayoutInflater.from(context), this, true)
        helper = TaskSummaryBuilder(context)
    }

    private fun bindActions() {
        binding.addButton.bindData(data)
    }

    private fun bindDepartment() {
        // A null department hides the row; otherwise the department's name is shown.
        data.department?.let {
            binding.department.visibility = View.VISIBLE
            binding.department.text = it.name
        } ?: run {
            binding.department.visibility = View.GONE
        }
    }

    private fun bindDescription() {
        data.description?.let {
            binding.description.visibility = View.VISIBLE
            binding.description.text = it
        } ?: run {
            binding.description.visibility = View.GONE
        }
    }

    private fun bindHelperText() {
        // The summary is set as a spannable and given LinkMovementMethod so that clickable spans
        // inside it respond to taps; without the movement method, links in the name text would not
        // react.
        val summary = helper.buildSummary()
        binding.name.setText(summary, TextView.BufferType.SPANNABLE)
        binding.name.movementMethod = LinkMovementMethod.getInstance()
    }

    fun addRelatedItem(text: String, parentView: ViewGroup) {
        val chipTextView = ACChipTextView(context)
        // Only top padding is set, taken from a dimension resource in pixels and truncated to an
        // Int by toInt.
        chipTextView.setPadding(0, resources.getDimension(R.dimen.margin_5).toInt(), 0, 0)
        chipTextView.text = text
        parentView.addView(chipTextView)
    }

    fun clearPendingCallbacks() {
        // Only this card's add button loses its pending input callbacks (a tap not yet delivered);
        // the window's handler, which its other views share, keeps theirs.
        binding.addButton.cancelPendingInputEvents()
    }

    open fun bindItem(data: T) {
        // Both assignments must precede the binders: bindHelperText builds from helper.data, and
        // the other binders read data.
        this.data = data
        this.helper.data = data
        bindHelperText()
        bindDescription()
        bindDepartment()
        bindActions()
    }

}

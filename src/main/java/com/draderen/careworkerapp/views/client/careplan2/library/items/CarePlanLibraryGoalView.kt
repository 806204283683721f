/*
 * Fills a care plan library card for a goal: the base class binds the shared fields, then this
 * class adds a label for how progress is tracked and one chip for each linked diagnosis.
 */
package com.draderen.careworkerapp.views.client.careplan2.library.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.draderen.careworkerapp.R
import app.careplan.library2.CarePlanLibraryGoal

class CarePlanLibraryGoalView : CarePlanLibraryItemView<CarePlanLibraryGoal> {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun bindProgressType() {
        binding.progressType.visibility = View.VISIBLE
        // The field is matched against two literal strings, and any other value gets the
        // no-tracking text, so the label is shown for every goal.
        when (data.progressType) {
            "per_visit" -> {
                binding.progressType.text = context.getString(R.string.progress_tracked_per_visit)
            }
            "percentage" -> {
                binding.progressType.text = context.getString(R.string.progress_tracked_percentage)
            }
            else -> {
                binding.progressType.text = context.getString(R.string.no_progress_tracking)
            }
        }
    }

    private fun bindRelatedItems() {
        // Clearing first matters because the card can be rebound to another goal, and
        // addRelatedItem only appends, so chips from the last bind would otherwise pile up.
        binding.relatedItems.removeAllViews()

        // takeIf turns an empty list into null, so a null list and an empty one both hide the chip
        // container.
        val diagnoses = data.libraryDiagnoses?.takeIf { it.isNotEmpty() }

        if (diagnoses != null) {
            binding.relatedItems.visibility = View.VISIBLE
            diagnoses.forEach { addRelatedItem(it.name, binding.relatedItems) }
        } else {
            binding.relatedItems.visibility = View.GONE
        }
    }

    fun bindGoal(data: CarePlanLibraryGoal) {
        // This must run first: it assigns the lateinit data that both binders below read, and
        // reading data before its first assignment throws.
        super.bindItem(data)
        bindProgressType()
        bindRelatedItems()
    }
}

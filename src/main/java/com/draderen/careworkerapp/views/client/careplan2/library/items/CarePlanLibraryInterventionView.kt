/*
 * Fills a care plan library card for an intervention: the base class binds the shared fields, then
 * this class adds a recurrence line, optional external link and module widgets, and one chip for
 * each linked goal. The external link listener is kept here and also handed to the link widget as
 * soon as it is assigned.
 */
package com.draderen.careworkerapp.views.client.careplan2.library.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.links.ExternalLinkListener
import app.careplan.library2.CarePlanLibraryIntervention

class CarePlanLibraryInterventionView : CarePlanLibraryItemView<CarePlanLibraryIntervention> {

    /**
     * The setter forwards the listener to the link widget at once; binding already exists because
     * every base constructor assigns it.
     */
    var externalLinkListener: ExternalLinkListener? = null
        set(value) {
            binding.externalLink.listener = value
            field = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun bindExternalLink() {
        // The let block ends in an assignment, so it yields Unit and never null; run therefore
        // executes only when externalLink is null.
        data.externalLink?.let {
            binding.externalLink.bind(it)
            binding.externalLink.visibility = View.VISIBLE
        } ?: run {
            binding.externalLink.visibility = View.GONE
        }
    }

    private fun bindModule() {
        data.module?.let {
            binding.module.bind(it)
            binding.module.visibility = View.VISIBLE
        } ?: run {
            binding.module.visibility = View.GONE
        }
    }

    private fun bindTitle() {
        // The text comes from the base class's helper, whose data bindItem has just set to this
        // intervention, and a null result hides the recurrence row.
        helper.describeRecurrence()?.let {
            binding.recurrence.text = it
            binding.recurrence.visibility = View.VISIBLE
        } ?: run {
            binding.recurrence.visibility = View.GONE
        }
    }

    private fun bindRelatedItems() {
        binding.relatedItems.removeAllViews()

        // Unlike the goal card's diagnoses, this list is not null-checked here, and only an empty
        // list hides the container.
        val goals = data.libraryGoals.takeIf { it.isNotEmpty() }

        if (goals != null) {
            binding.relatedItems.visibility = View.VISIBLE
            goals.forEach { addRelatedItem(it.name, binding.relatedItems) }
        } else {
            binding.relatedItems.visibility = View.GONE
        }
    }

    fun bindIntervention(data: CarePlanLibraryIntervention) {
        // This call comes first so that data and helper.data hold this intervention before the
        // four binders below read them.
        super.bindItem(data)
        bindTitle()
        bindExternalLink()
        bindModule()
        bindRelatedItems()
    }
}

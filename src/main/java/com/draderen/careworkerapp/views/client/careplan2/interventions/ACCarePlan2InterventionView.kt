package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.CarePlan2InterventionBinding
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.views.client.careplan2.ACCarePlan2ItemView
import careplan.ui.CarePlan2ItemListener

/**
 * Intervention item that adds an external link, a module link and goal chips to the base item
 * view.
 */
open class ACCarePlan2InterventionView : ACCarePlan2ItemView<ACCarePlan2Intervention> {
    private var listener2: CarePlan2ItemListener? = null
    private val binding5: CarePlan2InterventionBinding

    constructor(context: Context) : super(context) {
        inflateBinding()

        // Inflated with no parent; the root is handed to containerView for the base class to
        // place.
        binding5 = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding5.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()

        binding5 = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding5.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding()

        binding5 = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding5.root)
    }

    override var listener: CarePlan2ItemListener?
        get() = listener2
        set(value) {
            // The link view gets the listener on every assignment; the getter returns only the
            // stored copy.
            binding5.externalLinkView.listener = value
            listener2 = value
        }

    private fun bindExternalLink() {
        data.externalLink?.let {
            binding5.externalLinkView.bind(it)
            binding5.externalLinkView.visibility = View.VISIBLE
        } ?: run {
            // GONE when there is no link, so a rebind never shows the previous item's link.
            binding5.externalLinkView.visibility = View.GONE
        }
    }

    private fun bindModule() {
        data.module?.let {
            binding5.moduleLinkView.bind(it)
            binding5.moduleLinkView.visibility = View.VISIBLE
        } ?: run {
            binding5.moduleLinkView.visibility = View.GONE
        }
    }

    private fun bindGoals() {
        // Cleared first so rebinding does not stack chips; an empty list leaves the layout visible
        // but empty.
        binding5.goalLayout.removeAllViews()

        data.goals?.let {
            binding5.goalLayout.visibility = View.VISIBLE

            it.forEach { goal ->
                addChip(goal.name, binding5.goalLayout)
            }
        } ?: run {
            binding5.goalLayout.visibility = View.GONE
        }
    }

    open fun bindIntervention(data: ACCarePlan2Intervention) {
        // The helpers below read the inherited data, not this parameter, so they rely on
        // super.bind running first.
        super.bind(data)

        bindExternalLink()
        bindModule()
        bindGoals()
    }
}

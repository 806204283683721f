/*
 * Displays a care plan intervention by putting its own layout inside the inherited item container.
 * bindIntervention runs the inherited bind and then fills three optional sections: the external
 * link, the module link and the goal chips. Each section is set to GONE when its data is null.
 * Assigning listener forwards it to the external link view and also keeps it for the getter.
 */
package com.draderen.careworkerapp.views.client.careplan2.interventions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.binding.CarePlan2InterventionBinding
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.views.client.careplan2.ACCarePlan2ItemView
import careplan.ui.CarePlan2ItemListener

open class ACCarePlan2InterventionView : ACCarePlan2ItemView<ACCarePlan2Intervention> {
    /**
     * Backing value for the overridden listener property, since that property's getter and setter
     * are custom.
     */
    private var storedListener: CarePlan2ItemListener? = null
    private val binding: CarePlan2InterventionBinding

    constructor(context: Context) : super(context) {
        // Inherited setup runs first. The intervention layout is then inflated without a parent
        // and given to setContainerView.
        inflateBinding()

        binding = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflateBinding()

        binding = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateBinding()

        binding = CarePlan2InterventionBinding.inflate(LayoutInflater.from(context))
        setContainerView(binding.root)
    }

    override var listener: CarePlan2ItemListener?
        get() = storedListener
        set(value) {
            // Assigning here means the external link view uses the same listener as the item.
            binding.externalLinkView.listener = value
            storedListener = value
        }

    private fun bindExternalLink() {
        data.externalLink?.let {
            binding.externalLinkView.bind(it)
            binding.externalLinkView.visibility = View.VISIBLE
        } ?: run {
            binding.externalLinkView.visibility = View.GONE
        }
    }

    private fun bindModule() {
        data.module?.let {
            binding.moduleLinkView.bind(it)
            binding.moduleLinkView.visibility = View.VISIBLE
        } ?: run {
            binding.moduleLinkView.visibility = View.GONE
        }
    }

    private fun bindGoals() {
        // Clearing first stops a rebind from adding chips next to old ones. An empty goal list
        // leaves the layout visible but with no chips.
        binding.goalLayout.removeAllViews()

        data.goals?.let {
            binding.goalLayout.visibility = View.VISIBLE

            it.forEach { goal ->
                addChip(goal.name, binding.goalLayout)
            }
        } ?: run {
            binding.goalLayout.visibility = View.GONE
        }
    }

    /**
     * The helpers read the inherited data property rather than this parameter, so they must run
     * after super.bind.
     */
    open fun bindIntervention(data: ACCarePlan2Intervention) {
        super.bind(data)

        bindExternalLink()
        bindModule()
        bindGoals()
    }
}

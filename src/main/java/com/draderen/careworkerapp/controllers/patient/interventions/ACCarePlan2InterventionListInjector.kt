/*
 * Wires the intervention picker together and also serves as the adapter's view holder factory. The
 * adapter is created eagerly when the injector is built, with selection and select-all mode on and
 * the activity as selection listener. The presenter, repository and row wrapper are lazy, so the
 * request for this care plan's data is only built once the presenter is first requested.
 */
package com.draderen.careworkerapp.controllers.patient.interventions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.sectionlist.ItemWrapperFactory
import app.sectionlist.SectionListAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.sectionlist.ViewHolderFactory
import app.services.ApplicationServices
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.ClientActiveCarePlansRequest
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.views.client.careplan2.interventions.ACCarePlan2AddInterventionView
import data.source.Repository

class ACCarePlan2InterventionListInjector(
    private val activity: ACCarePlan2AddInterventionActivity,
    private val carePlanId: Int
) : IACCarePlan2InterventionListContract.Injector,
    ViewHolderFactory<ACCarePlan2Intervention> {

    /**
     * The rename keeps this property's generated getter from clashing on the JVM with the
     * getPresenter override below.
     */
    @get:JvmName("lazyPresenter")
    private val presenter: IACCarePlan2InterventionListContract.Presenter by lazy {
        ACCarePlan2InterventionListPresenter(activity, dataSource, dataWrapper)
    }

    /**
     * Uses the care plan id and the activity's session as they are when this is first accessed.
     */
    private val dataSource: Repository<ACCarePlan2Intervention> by lazy {
        ClientActiveCarePlansRequest(ApplicationServices.adapterParams(), activity.getSession(), carePlanId)
    }

    private val dataWrapper: ItemWrapperFactory<ACCarePlan2Intervention> by lazy {
        ACCarePlan2InterventionItemWrapper(activity)
    }

    /**
     * Passes this injector as the view holder factory, so rows are built by createViewHolder and
     * bindViewHolder below.
     */
    private val adapter: SectionListAdapter<ACCarePlan2Intervention> = SectionListAdapter(this)

    override fun getPresenter(): IACCarePlan2InterventionListContract.Presenter {
        return presenter
    }

    override fun getInterventionSource(): SectionListAdapter<ACCarePlan2Intervention> {
        return adapter
    }

    override fun createViewHolder(
        parent: ViewGroup,
        inflater: LayoutInflater
    ): SelectableRecyclerAdapter.ViewHolder {
        val view = inflater.inflate(R.layout.list_item_careplan2_add_intervention, parent, false)

        return ViewHolder(view)
    }

    override fun bindViewHolder(
        holder: SelectableRecyclerAdapter.ViewHolder,
        data: ACCarePlan2Intervention
    ) {
        // Holders of any other type are silently skipped.
        val viewHolder = (holder as? ViewHolder)
        viewHolder?.addInterventionView?.bind(data)
    }

    private class ViewHolder(view: View) : SelectableRecyclerAdapter.ViewHolder(view) {
        /**
         * Throws if the row layout has no add_intervention_view.
         */
        val addInterventionView: ACCarePlan2AddInterventionView =
            view.findViewById<ACCarePlan2AddInterventionView>(R.id.add_intervention_view)!!
    }

    /**
     * Runs after the adapter property above has been initialised, since Kotlin runs initialisers
     * in declaration order.
     */
    init {
        adapter.setSelectionEnabled(true)
        adapter.setSelectAllMode(true)

        adapter.setSelectionListener(activity)
    }

    companion object
}

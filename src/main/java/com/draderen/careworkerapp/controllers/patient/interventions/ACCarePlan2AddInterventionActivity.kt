/*
 * Runs a screen where the worker picks interventions for one care plan from a sectioned,
 * selectable list and hands the picked ones back as the activity result. createIntent packs the
 * care plan id, pre-selected ids and disabled ids, and readArguments unpacks them before the
 * lazily built injector supplies the presenter and adapter. setUpViews gives any cached
 * interventions to the presenter and asks it to load, and the presenter answers through
 * showInterventions. The adapter's selection callbacks keep the apply button in step. Loaded data
 * and the current selection survive recreation through saveState and restoreState, and
 * getResultItems reads back the returned list.
 */
package com.draderen.careworkerapp.controllers.patient.interventions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CarePlanApplyBinding
import app.sectionlist.SectionListAdapter
import app.sectionlist.ACSectionListItemWrapper
import app.sectionlist.SelectableRecyclerAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.core.data.serializers.SerializableBundleSerializer

class ACCarePlan2AddInterventionActivity :
    ACSessionActivity(),
    IACCarePlan2InterventionListContract.View,
    SelectableRecyclerAdapter.OnSelectionChangedListener<ACSectionListItemWrapper<ACCarePlan2Intervention>> {

    /**
     * Ids to pre-select: the ids of a restored selection when there is one, otherwise the ids
     * passed in the intent.
     */
    private var preSelectedItemIds: ArrayList<Int>? = null
    /**
     * Ids shown as selected but locked; they come only from the intent.
     */
    private var disabledItemIds: ArrayList<Int>? = null

    /**
     * Selection restored from saved state; when present it takes priority over preSelectedItemIds
     * in showInterventions.
     */
    private var selectedItems: List<ACCarePlan2Intervention>? = null
    /**
     * Interventions already known, either restored or read from the launch bundle; handed to the
     * presenter before loading starts.
     */
    private var interventions: List<ACCarePlan2Intervention>? = null

    private lateinit var binding: CarePlanApplyBinding

    /**
     * Stays -1 until readArguments runs, and any value of 0 or below makes readArguments throw.
     */
    private var carePlanId = -1

    /**
     * Built on first access with whatever carePlanId holds then, so presenter and viewAdapter must
     * not be touched before readArguments has set the id, or the injector would keep -1.
     */
    private val injector: IACCarePlan2InterventionListContract.Injector by lazy {
        ACCarePlan2InterventionListInjector(this, carePlanId)
    }

    private val presenter: IACCarePlan2InterventionListContract.Presenter by lazy {
        injector.getPresenter()
    }

    /**
     * Shared adapter from the injector; it holds the selection state that getSelectedItems reads.
     */
    private val viewAdapter: SectionListAdapter<ACCarePlan2Intervention> by lazy {
        injector.getInterventionSource()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_recycler_view
    }

    /**
     * Opening slides up from the bottom with a close icon as the up button, and finish pairs this
     * with a slide down.
     */
    override fun setupActionBar(actionBar: ActionBar) {
        super.setupActionBar(actionBar)

        overridePendingTransition(R.anim.slide_up_from_bottom, R.anim.hold)
        actionBar.setHomeAsUpIndicator(R.drawable.close_24dp_white)
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    override fun finish() {
        super.finish()

        overridePendingTransition(0, R.anim.slide_down_from_top)
    }

    override fun bindViews(layoutResId: Int) {
        super.bindViews(layoutResId)

        binding = CarePlanApplyBinding.bind(getContentView())
    }

    override fun readArguments(bundle: Bundle?) {
        super.readArguments(bundle)

        // A list that is already filled, for instance by restoreState, is kept rather than
        // replaced by the bundle's.
        interventions = interventions ?: SerializableBundleSerializer.getList(
            bundle,
            ACCarePlan2Intervention::class.java
        )

        carePlanId = bundle?.getInt("ACCarePlan2AddInterventionActivity.care_plan_id", -1) ?: -1

        if (carePlanId <= 0) {
            throw ACActivityMissingDataException("Care Plan ID")
        }

        // Ids from a restored selection take priority; with none, the intent's list is used, and
        // both may be null.
        preSelectedItemIds = selectedItems?.map { item -> item.id }?.let {
            ArrayList(it)
        } ?: bundle?.getIntegerArrayList(
            "ACCarePlan2AddInterventionActivity.pre_selected_item_ids"
        )

        disabledItemIds = bundle?.getIntegerArrayList(
            "ACCarePlan2AddInterventionActivity.disabled_item_ids"
        )
    }

    override fun restoreState(state: Bundle) {
        super.restoreState(state)

        // Reads the list under the serializer's default key, matching the putList call in
        // saveState.
        interventions = SerializableBundleSerializer.getList(state, ACCarePlan2Intervention::class.java)

        selectedItems = SerializableBundleSerializer.getListByKey(
            state,
            "ACCarePlan2AddInterventionActivity.selected_items"
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        setupOptionsMenu(menu)

        return true
    }

    override fun refreshData() {
        super.refreshData()

        viewAdapter.showLoading()
        presenter.refreshInterventions()
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)

        // Loaded data goes under the default key and the selection under its own key, so
        // restoreState can read each one back separately.
        SerializableBundleSerializer.putList(presenter.getData(), outState)

        val selectedItems = getSelectedItems()
        SerializableBundleSerializer.putCollectionLimited(
            selectedItems,
            outState,
            "ACCarePlan2AddInterventionActivity.selected_items"
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
    }

    override fun setUpViews() {
        super.setUpViews()

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = viewAdapter

        // The result is set before finish so the caller receives the chosen interventions.
        binding.applyButton.setOnClickListener {
            returnResult(getSelectedItems())
            finish()
        }

        // Cached interventions, possibly null, are handed over before loading is requested.
        presenter.setData(interventions)
        presenter.loadInterventions()
    }

    override fun showLoading(loading: Boolean?) {
        // A null flag counts as not loading.
        viewAdapter.setLoading(loading ?: false)
    }

    override fun showInterventions(items: List<ACSectionListItemWrapper<ACCarePlan2Intervention>>) {
        viewAdapter.replaceItems(items)

        // disabled items are shown as already selected and cannot be toggled
        disabledItemIds?.let { disabledIds ->
            val disabledItems = items.filter { item ->
                item.data?.id in disabledIds
            }

            // For example, with disabled ids [3] and pre-selected ids [5], rows 3 and 5 both end
            // up selected, and row 3 is also disabled.
            viewAdapter.setItemsEnabled(disabledItems, false)
            viewAdapter.setItemsSelected(disabledItems, true)
        }

        (selectedItems?.map { item -> item.id } ?: preSelectedItemIds)?.let { ids ->
            val selectedItems = items.filter { it.data?.id in ids }
            // Restored selection ids are used first and the intent's pre-selection otherwise;
            // header rows without data never match.
            viewAdapter.setItemsSelected(selectedItems, true)
        }

        // A full refresh runs after the bulk changes, and then the apply button's visibility is
        // recomputed from the new selection.
        viewAdapter.notifyDataSetChanged()
        refreshEmptyState()
    }

    override fun onSelectionChanged(
        adapter: SelectableRecyclerAdapter<ACSectionListItemWrapper<ACCarePlan2Intervention>>,
        item: ACSectionListItemWrapper<ACCarePlan2Intervention>,
        selected: Boolean
    ) {
        // Every toggle re-checks whether the apply button should show.
        refreshEmptyState()
    }

    private fun refreshEmptyState() {
        // Zero selected rows gives GONE and one or more gives VISIBLE.
        binding.applyButton.visibility = if (getSelectedItems().isEmpty()) View.GONE else View.VISIBLE
    }

    private fun getSelectedItems(): List<ACCarePlan2Intervention> {
        // Header and subsection rows carry no data and are dropped, so only the selected
        // interventions remain.
        return viewAdapter.getSelectedItems().mapNotNull { item -> item.data }
    }

    private fun returnResult(items: List<ACCarePlan2Intervention>) {
        val savedState = Bundle()
        // Written under the serializer's default key so that getResultItems can read it with
        // getList.
        SerializableBundleSerializer.putList(items, savedState)

        val intent = Intent().putExtras(savedState)
        setResult(Activity.RESULT_OK, intent)
    }

    companion object {
        /**
         * Builds the launch intent; the care plan id must be positive, or readArguments throws
         * ACActivityMissingDataException.
         */
        fun createIntent(
            context: Context,
            carePlanId: Int,
            selectedItemsIds: ArrayList<Int>,
            disabledItemsIds: ArrayList<Int>
        ): Intent {
            val bundle = Bundle()
            bundle.putInt(
                "ACCarePlan2AddInterventionActivity.care_plan_id",
                carePlanId
            )
            bundle.putIntegerArrayList(
                "ACCarePlan2AddInterventionActivity.pre_selected_item_ids",
                selectedItemsIds
            )
            bundle.putIntegerArrayList(
                "ACCarePlan2AddInterventionActivity.disabled_item_ids",
                disabledItemsIds
            )

            return Intent(context, ACCarePlan2AddInterventionActivity::class.java).putExtras(bundle)
        }

        /**
         * Reads the list that returnResult stored in the result intent's extras.
         */
        fun getResultItems(intent: Intent): List<ACCarePlan2Intervention?> {
            return SerializableBundleSerializer.getList(intent.extras, ACCarePlan2Intervention::class.java)
        }
    }
}

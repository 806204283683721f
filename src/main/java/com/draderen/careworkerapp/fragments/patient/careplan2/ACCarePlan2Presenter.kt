/*
 * Drives the care plan screen for one patient: it loads the plan through the CarePlan2Service with
 * a filter created on first use, gives the view a list data source built from the plan's
 * diagnoses, goals and interventions, and reacts to item actions from that list. The cached plan
 * field decides the refresh path: refresh redraws a cached plan, while reset clears it so that
 * refresh fetches again. Archiving an item, filtering by an item and a successful upload flush
 * each end in reset. After detachView releases the service and drops the view and router, the safe
 * calls make every later view or router call do nothing.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2

import callback.CompletionCallback
import callback.ResultCallback
import careplan.ui.CarePlan2ItemListener
import careplan2.CarePlan2Service
import com.draderen.careworkerapp.controllers.base.IACBasePresenter
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2DiagnosisDataHolder
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2GoalDataHolder
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2InterventionDataHolder
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.exceptions.ACOfflineNotSupportedException
import com.draderen.httpclient.exception.HttpConnectionException
import com.draderen.httpclient.exception.HttpStatusException
import device.OfflineAccess
import app.data.model.ValueHolder
import app.upload.UploadQueue

/** Presenter of the care plan screen. */
class ACCarePlan2Presenter(
    private val patientId: Int,
    private val config: ACCarePlan2Config,
    view: IACCarePlan2Contract.View?,
    private var router: IACCarePlan2Contract.Router?,
    private val adapter: CarePlan2Service,
    private val uploadQueue: UploadQueue,
    private val connectionHelper: OfflineAccess
) : IACBasePresenter, CarePlan2ItemListener {

    /**
     * Set to null in detachView, so callbacks that arrive after detaching reach no view.
     */
    var view: IACCarePlan2Contract.View? = view
        private set

    /**
     * Cached plan; while it is null, refresh has to fetch the plan from the service.
     */
    var plan: ACCarePlan2? = null
    /**
     * Only read in this class: it gates the edit controls and is passed to setListData.
     */
    var isEditable = false

    var filter: ACCarePlan2Filter? = null
    /**
     * The filter is created on first use with the statuses active and completed. Later calls
     * return the same instance, so changes such as the item set in onFilter stay in place across
     * fetches and resets.
     */
    private fun ensureFilter(): ACCarePlan2Filter {
        if (filter == null) {
            filter = ACCarePlan2Filter()
            filter!!.statuses = listOf("active", "completed")
        }
        return filter!!
    }

    /** Display an error. */
    private fun onFetchError(e: Throwable) {
        // Loading is switched off first, whatever the error type.
        view?.showLoading(false)

        // A connection error only hides progress and shows no message. A 404 status goes to
        // showSaveSuccess, the same call used when a fetch returns no plan. Any other status or
        // exception goes to showError.
        when (e) {
            is HttpConnectionException -> view?.hideProgress()
            is HttpStatusException -> when (e.statusCode) {
                404 -> view?.showSaveSuccess()
                else -> view?.showError(e)
            }
            else -> view?.showError(e)
        }
    }

    private fun fetchPlan() {
        view?.showLoading(true)

        // The filter is handed to the service before loadById, so the fetch uses the current
        // statuses and item.
        adapter.setFilter(ensureFilter())
        adapter.loadById(patientId, object : ResultCallback<ACCarePlan2> {
            override fun error(e: Throwable) = onFetchError(e)
            override fun onResult(holder: ValueHolder<ACCarePlan2>) {
                view?.showLoading(false)

                // A result without data is handled like the 404 case in onFetchError.
                val plan = holder.data
                if (plan == null) {
                    view?.showSaveSuccess()
                } else showPlan(plan)
            }
        })
    }

    /** Display the given plan. */
    private fun showPlan(plan: ACCarePlan2) {
        // The plan is cached first, so refresh can redraw it and navigateToPlan has a plan to
        // open.
        this.plan = plan

        view?.showCarePlan(plan)

        // Each section's items are wrapped in their own holder, and the config is passed along
        // with them.
        val dataSource = ACCarePlan2ListViewDataSource(
            config,
            ACCarePlan2DiagnosisDataHolder(plan.diagnoses),
            ACCarePlan2GoalDataHolder(plan.goals),
            ACCarePlan2InterventionDataHolder(plan.interventions)
        )

        view?.setListData(dataSource, isEditable)

        updateEditControls()
    }

    /** Show/hide the proper controls in the edit toolbar. */
    private fun updateEditControls() {
        // The first flag is true only when editing is on and a plan is loaded with at least one
        // section enabled in config; the second flag reflects connectivity.
        view?.showLoadingState(
            isEditable && hasDisplayableSections(plan),
            connectionHelper.isValid
        )
    }

    /** Enable/disable the buttons based on whether filters are empty. */
    private fun updateFilterControls() {
        // Buttons are enabled once the filter has a value set; this call also creates the default
        // filter if none exists yet.
        view?.setButtonsEnabled(!ensureFilter().isEmpty, connectionHelper.isValid)
    }

    /** Check whether the interface has any sections that can be displayed/edited. */
    fun hasDisplayableSections(plan: ACCarePlan2?): Boolean {
        // For example, with a loaded plan and only displayGoals true, this returns true; with no
        // plan it returns false whatever the config says.
        return plan != null &&
                (config.displayInterventions || config.displayGoals || config.displayDiagnoses)
    }

    /** Ask for confirmation, then archive the given item. */
    override fun <T : IACCarePlan2Item> onArchive(item: T) {
        // The confirmation callback from the view gates the save; if the user declines, nothing
        // happens.
        view?.showItemMenu(item) { confirmed ->
            if (confirmed) {
                view?.showLoading(true)
                // On success, reset drops the cached plan so the list is fetched again. On
                // failure, the current plan stays and the error is shown.
                adapter.saveItem(item, object : CompletionCallback {
                    override fun onComplete() {
                        view?.showLoading(false)
                        this@ACCarePlan2Presenter.reset()
                    }

                    override fun error(e: Throwable) {
                        view?.showLoading(false)
                        view?.showError(e)
                    }
                })
            }
        }
    }

    override fun detachView() {
        // The service is released before the view and router references are dropped.
        adapter.release()
        view = null
        router = null
    }

    /** Open the current plan with the current filter. */
    fun navigateToPlan() {
        // Does nothing until a plan has been loaded.
        plan?.let { router?.openCarePlan(it, ensureFilter()) }
    }

    /** Let the user pick which item to display. */
    fun showItemTypeFilter() {
        val types = ArrayList<String>()

        // Types are added in the fixed order diagnosis, goal, intervention, and only for sections
        // enabled in config; with goals and interventions on, the list is [goal, intervention].
        if (config.displayDiagnoses) types.add("diagnosis")
        if (config.displayGoals) types.add("goal")
        if (config.displayInterventions) types.add("intervention")

        // Nothing is shown when no section is enabled.
        if (types.size > 0) view?.showWarnings(types)
    }

    /** Require a connection, then notify the view. */
    fun syncCarePlan() {
        try {
            // Being offline shows up as an ACOfflineNotSupportedException, which is shown as an
            // error instead of showEmptyState.
            connectionHelper.requireOnline()
            view?.showEmptyState()
        } catch (e: ACOfflineNotSupportedException) {
            view?.showError(e)
        }
    }

    /** Refresh the interface for the currently selected plan. */
    fun refresh() {
        updateFilterControls()

        // A cached plan is redrawn without a network call; otherwise a fetch is started.
        plan?.let { showPlan(it) } ?: run { fetchPlan() }
    }

    /** Reset the view, then refresh the data. */
    fun reset() {
        // Clearing the cache before refresh forces fetchPlan to run.
        plan = null

        view?.hideLoading()
        refresh()
    }

    /** Reload the plan after the uploads were flushed, unless care plan items are still pending. */
    fun onUploadsFlushed(wasSuccessful: Boolean) {
        // A failed flush leaves the screen as it is.
        if (!wasSuccessful) return

        // The queues are reloaded first so that pendingUploads reflects the flush.
        uploadQueue.reloadQueues()

        // If pendingUploads is null, nothing happens. If even one pending upload has the dataType
        // care_plan_library_item, the method returns before the reload.
        uploadQueue.pendingUploads?.let {
            if (!it.isEmpty()) {
                for (upload in it) {
                    if (upload.dataType == "care_plan_library_item") return
                }
            }

            // The old plan and its edit controls are cleared from the view before reset fetches
            // again.
            view?.apply {
                showLoadingState(false, false)
                showCarePlan(null)
            }

            reset()
        }
    }

    /** Forward the given URL to the router. */
    override fun openUrl(url: String) {
        router?.navigateToItem(url)
    }

    /** Display an item in the app for the user. */
    override fun <T : IACCarePlan2Item> onResolve(item: T) {
        router?.openItem(item)
    }

    /** Show the details of the given item. */
    override fun <T : IACCarePlan2Item> onEdit(item: T) {
        view?.showItemDetails(item)
    }

    /** Use the given item as a filter then reset the plan. */
    override fun <T : IACCarePlan2Item> onFilter(item: T) {
        // The filter's item becomes this item. Because the filter instance persists, the item
        // stays set through the reset and any later fetches.
        ensureFilter().item = AutocompleteItem(item.id, item.name, null, item.itemType)
        reset()
    }

    /**
     * Both control groups are recomputed from the presenter's current filter, plan, isEditable
     * property and connectivity.
     */
    fun onStateChanged(isEditable: Boolean) {
        updateFilterControls()
        updateEditControls()
    }
}

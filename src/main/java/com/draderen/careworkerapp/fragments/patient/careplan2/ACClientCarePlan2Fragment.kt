/*
 * Shows one client's care plan as a list and acts as both the view and the router for an
 * ACCarePlan2Presenter. onFragmentCreated checks the view permission, restores the plan and the
 * library flag from saved state, and builds the presenter with an upload queue, a connection
 * helper and an HTTP adapter. It then passes the presenter the plan, the filter and the edit
 * right, and wires the buttons to it. The presenter calls back into the methods here, which start
 * the item, filter and library activities with request codes. onActivityResult routes each result
 * back by code into a reset, a new filter or the library flag. The plan, the filters and
 * libraryItemAdded are shared state, written to the bundle in onSaveState.
 */
package com.draderen.careworkerapp.fragments.patient.careplan2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.CarePlanListBinding2
import callbacks.SubmitCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.patient.careplan2.ACCarePlan2CompleteItemActivity
import com.draderen.careworkerapp.data_legacy.http.adapter.careplan2.ACCarePlan2HttpAdapter
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Filter
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2Item
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment
import com.draderen.careworkerapp.fragments.patient.careplan2.data.ACCarePlan2ListViewDataSource
import com.draderen.careworkerapp.fragments.patient.careplan2library.CarePlanLibraryActivity
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACApiPermissionException
import network.ConnectionHelper
import app.dialog.Dialogs
import app.careplan.filter.CarePlanFilterBuilder
import app.net.json.Form2SubmissionMapper
import app.services.ApplicationServices
import app.upload.UploadQueue

/**
 * The fragment implements both contract roles, so the presenter gets this same instance as its
 * view and as its router.
 */
class ACClientCarePlan2Fragment : ACClientPageFragment(), IACCarePlan2Contract.View,
    IACCarePlan2Contract.Router {

    /**
     * Stays null until onFragmentCreated; every use goes through a safe call, so events that
     * arrive before creation do nothing.
     */
    private var presenter: ACCarePlan2Presenter? = null
    private var _binding: CarePlanListBinding2? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; any access outside that window, such as a
     * late dialog callback, throws a NullPointerException.
     */
    private val binding: CarePlanListBinding2
        get() = _binding!!
    /**
     * Assigned in onFragmentCreated before anything reads it; showCarePlan reads this and
     * carePlanLibraryPermissions to decide whether the library button is visible.
     */
    private lateinit var carePlanPermissions: IACPermission
    private lateinit var carePlanLibraryPermissions: IACPermission
    /**
     * Set from the library activity's result and passed to presenter.onUploadsFlushed; reset()
     * clears it and the bundle keeps it under "extra_library_item_added".
     */
    private var libraryItemAdded = false
    /**
     * Holds the last plan given to showCarePlan; startItemForm takes its id with !!, so an item
     * form opened before any plan arrives throws.
     */
    private var carePlan: ACCarePlan2? = null
    private var currentFilters: ACCarePlan2Filter? = null
    /**
     * Maps each item type key to its configured label; buildMap keeps insertion order, so this
     * runs goal, intervention, diagnosis. showItemDetails looks up forward and startItemForm looks
     * up in reverse. If two labels are equal, the reverse lookup always yields the first key: with
     * goal and diagnosis both labelled "Plan", it picks "goal".
     */
    private val localizedOptions: Map<String, String> by lazy {
        buildMap {
            put("goal", userConfig.carePlanConfig.goalLabel)
            put("intervention", userConfig.carePlanConfig.interventionLabel)
            put("diagnosis", userConfig.carePlanConfig.diagnosisLabel)
        }
    }
    /**
     * Lazy because it needs requireContext(), which only works once the fragment is attached.
     */
    private val filterFormHelper: CarePlanFilterBuilder by lazy { CarePlanFilterBuilder(requireContext()) }

    override fun getTitle(): String =
        requireContext().getString(R.string.care_plan)

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)
        carePlanPermissions = getPermission(ACPermissionType.CARE_PLAN_2)
        carePlanLibraryPermissions = getPermission(ACPermissionType.CARE_PLAN_2_LIBRARY)
        // The check runs before the presenter exists, so a user without view rights gets the
        // exception and no presenter, listeners or network objects are built.
        if (!carePlanPermissions.view()) {
            throw ACApiPermissionException(getString(R.string.error_feature_invalid_permission))
        }
        // Restores the plan from the bundle only when no plan is held already, so a plan set
        // earlier in this instance wins.
        if (savedInstanceState != null && carePlan == null) {
            carePlan = SerializableBundleSerializer.getSerializable(
                savedInstanceState,
                ACCarePlan2::class.java
            )
        }
        // The nullable cast with a false fallback makes a bundle without the key read as "no
        // library item added".
        if (savedInstanceState != null) {
            libraryItemAdded =
                SerializableBundleSerializer.getSerializableByKey(
                    savedInstanceState,
                    "extra_library_item_added"
                ) as Boolean? ?: false
        }
        // The upload queue is registered with the core services and reloaded before the presenter
        // receives it.
        presenter = ACCarePlan2Presenter(
            patientId = client.id.toInt(),
            config = userConfig.carePlanConfig,
            view = this,
            router = this,
            uploadQueue = UploadQueue(ApplicationServices.adapterParams())
                .also { ApplicationServices.getCoreServices().register(it) }
                .also { it.reloadQueues() },
            connectionHelper = ConnectionHelper(
                requireContext().applicationContext,
                userSettings,
                R.string.offline_not_supported_exception,
            ),
            adapter = ACCarePlan2HttpAdapter(ApplicationServices.adapterParams(), requestScope),
        )
        // These are pushed after construction, so the presenter starts with whatever plan and
        // filter were restored and with edit rights taken from the permission.
        presenter?.plan = carePlan
        presenter?.filter = currentFilters
        presenter?.isEditable = carePlanPermissions.edit()
        // List events go straight to the presenter, and the list shows the refresh state until
        // data is delivered.
        binding.carePlanListView.listener = presenter
        binding.carePlanListView.setRefreshing(true)
        binding.filterButton.setOnClickListener {
            presenter?.navigateToPlan()
        }
        binding.fabAddItem.setOnClickListener {
            presenter?.showItemTypeFilter()
        }
        binding.careplanLibraryButton.setHeaderImageVisibility(false)
        // The click handler for the library row is the inflated arrow action view, and it asks the
        // presenter to sync the plan.
        binding.careplanLibraryButton.inflateActionView(R.layout.view_image_arrow_right) {
            presenter?.syncCarePlan()
        }
    }

    override fun onConnectionChanged(isConnected: Boolean) {
        super.onConnectionChanged(isConnected)
        presenter?.onStateChanged(isConnected)
    }

    /**
     * Success and failure report the same thing, so the presenter learns the uploads have flushed
     * whatever the outcome.
     */
    override fun onUploadSuccess(upload: ACUpload?) {
        super.onUploadSuccess(upload)
        presenter?.onUploadsFlushed(libraryItemAdded)
    }

    override fun onUploadFailed(upload: ACUpload?, t: Throwable?) {
        super.onUploadFailed(upload, t)
        presenter?.onUploadsFlushed(libraryItemAdded)
    }

    /**
     * Resets the base page and the presenter and also clears the library flag; onItemFormResult
     * resets only the presenter and keeps the flag.
     */
    override fun reset() {
        super.reset()
        presenter?.reset()
        libraryItemAdded = false
    }

    override fun navigateToItem(url: String) {
        ACIntentUtil.openUrl(activity, url)
    }

    /**
     * The result arrives as REQUEST_COMPLETE_ITEM and leads to onItemFormResult.
     */
    override fun <T : IACCarePlan2Item> openItem(item: T) {
        startActivityForResult(
            ACCarePlan2CompleteItemActivity.createIntent(
                requireContext(),
                item,
                activeSessionUuid
            ), REQUEST_COMPLETE_ITEM
        )
    }

    /**
     * carePlan?.id is null when no plan has been shown yet; the library activity's result sets
     * libraryItemAdded in onActivityResult.
     */
    override fun showEmptyState() {
        val sessionHolder = buildArguments()
        startActivityForResult(
            CarePlanLibraryActivity.createIntent(
                requireContext(),
                sessionHolder,
                carePlan?.id
            ), REQUEST_COPY_FROM_LIBRARY
        )
    }

    /**
     * Item types that are not keys of localizedOptions have no label, so the tap is ignored.
     */
    override fun showItemDetails(item: IACCarePlan2Item) {
        val s = localizedOptions[item.itemType]
        if (s != null) {
            startItemForm(s, item)
        }
    }

    /**
     * Turns the label back into its type key; first() throws NoSuchElementException if s is not a
     * configured label, which callers avoid by passing values from the map. The goal branch always
     * uses REQUEST_ADD_ITEM_FORM, and onActivityResult handles the add and edit codes the same
     * way.
     */
    private fun startItemForm(s: String, item: IACCarePlan2Item?) {
        setProgressVisible(true)
        val carePlanType = localizedOptions.filter { it.value == s }.keys.first()
        when (carePlanType) {
            "goal" -> {
                startActivityForResult(
                    CarePlanItemFormActivity.createIntent(
                        requireContext(),
                        carePlanType,
                        s,
                        client.id.toInt(),
                        carePlan!!.id,
                        false,
                        item,
                        carePlan?.diagnoses?.map { AutocompleteItem(it.id, it.name) }
                    ), REQUEST_ADD_ITEM_FORM
                )

            }

            "diagnosis" -> {
                // Unlike the goal branch, this falls back to an empty list when the plan has no
                // diagnoses.
                startActivityForResult(
                    CarePlanItemFormActivity.createIntent(
                        requireContext(),
                        carePlanType,
                        s,
                        client.id.toInt(),
                        carePlan!!.id,
                        false,
                        item,
                        carePlan?.diagnoses?.map { AutocompleteItem(it.id, it.name) } ?: emptyList()
                    ), if (item == null) {
                        REQUEST_ADD_ITEM_FORM
                    } else {
                        REQUEST_EDIT_ITEM_FORM
                    }
                )
            }

            "intervention" -> {
                // Intervention forms get the plan's goals, with descriptions, as choices, and goal
                // approval is enabled only when the user has the "DocumentApprovalFeature"
                // feature.
                val autocompleteItems =
                    carePlan?.goals?.map { AutocompleteItem(it.id, it.name, it.description) }
                val enableGoalsApproval =
                    userPermissions.hasFeature("DocumentApprovalFeature")
                startActivityForResult(
                    CarePlanItemFormActivity.createIntent(
                        requireContext(),
                        carePlanType,
                        s,
                        client.id.toInt(),
                        carePlan!!.id,
                        enableGoalsApproval,
                        item,
                        autocompleteItems
                    ),
                    if (item != null) REQUEST_EDIT_ITEM_FORM
                    else REQUEST_ADD_ITEM_FORM
                )
            }
        }
    }

    /**
     * Progress is shown through the list's load-more indicator, not a separate spinner.
     */
    fun setProgressVisible(visible: Boolean) {
        binding.carePlanListView.setLoadingMore(visible)
    }

    override fun hideLoading() {
        binding.carePlanListView.setLoading()
    }

    /**
     * buildFilterForm returns a pair whose first and second parts go into the generic form intent,
     * with Apply and Clear as the button labels.
     */
    override fun openCarePlan(carePlan: ACCarePlan2, currentFilters: ACCarePlan2Filter) {
        val formData =
            filterFormHelper.buildFilterForm(carePlan.id, client.id.toInt(), currentFilters)
        startActivityForResult(
            ACGenericForm2Activity.buildIntent(
                requireContext(),
                activeSessionUuid,
                formData.first,
                formData.second,
                null,
                null,
                0,
                getString(R.string.apply),
                getString(R.string.action_clear),
                false,
                null,
            ),
            REQUEST_MODIFY_FILTERS
        )
    }

    override fun setListData(items: ACCarePlan2ListViewDataSource, isCompleted: Boolean) {
        binding.carePlanListView.showData(items, isCompleted)
    }

    override fun showLoading(show: Boolean) {
        setProgressVisible(show)
    }

    /**
     * Add and edit results with RESULT_OK trigger a full reset and then reach super. Filter and
     * complete results return early and skip super. A library result with no data or no extra
     * leaves the flag false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_ADD_ITEM_FORM,
            REQUEST_EDIT_ITEM_FORM -> if (resultCode == Activity.RESULT_OK) {
                reset()
            }

            REQUEST_MODIFY_FILTERS -> {
                handleFilterResult(resultCode, data)
                return
            }

            REQUEST_COMPLETE_ITEM -> {
                onItemFormResult(resultCode)
                return
            }

            REQUEST_COPY_FROM_LIBRARY -> {
                libraryItemAdded = data?.getBooleanExtra("extra_library_item_added",false) ?: false
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onItemFormResult(resultCode: Int) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        presenter?.reset()
    }

    /**
     * A cancelled form, a missing intent or a missing submission leaves the filter unchanged. The
     * new filter is stored in the fragment and in the presenter before reset(), so the reload uses
     * it.
     */
    private fun handleFilterResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val submission = ACGenericForm2Activity.getSubmissionFromIntent(data) ?: return
        val filter = filterFormHelper.deserializeFilter(submission, Form2SubmissionMapper())
        currentFilters = filter
        presenter?.filter = filter
        reset()
    }

    /**
     * The labels follow the map's order, not the order of filtered, and keys not in the map are
     * dropped. The dialog's chosen index points into filteredLabels; choosing index 1 of [goal
     * label, intervention label] opens the intervention form.
     */
    override fun showWarnings(filtered: java.util.ArrayList<String>) {
        val filteredLabels =
            localizedOptions.filter { filtered.contains(it.key) }.map { it.value }
        Dialogs.showSingleChoice(
            context,
            getString(R.string.add_new_care_plan_item),
            filteredLabels,
            null
        ) {
            startItemForm(filteredLabels[it], null)
        }
    }

    /**
     * The library button appears only when the presenter reports displayable sections and the user
     * can view the library and edit the plan.
     */
    override fun showCarePlan(carePlan: ACCarePlan2?) {
        this.carePlan = carePlan
        val hasPermissionForLibrary = carePlanLibraryPermissions.view()
        val hasPermissionForLibraryAdd =
            hasPermissionForLibrary && carePlanPermissions.edit()
        binding.careplanLibraryButton.visibility =
            if (presenter?.hasDisplayableSections(carePlan) == true && hasPermissionForLibraryAdd == true)
                View.VISIBLE
            else View.GONE
    }

    override fun showSaveSuccess() {
        binding.carePlanListView.showNoActiveCarePlan()
    }

    /**
     * Archive answers the callback with true and Cancel with false.
     */
    override fun <T : IACCarePlan2Item> showItemMenu(item: T, callback: SubmitCallback) {
        val title = String.format(getString(R.string.format_archive_name), item.name)
        val message = getString(R.string.archive_care_plan_item_confirmation)
        Dialogs.showHtmlDialog(
            context,
            title,
            message,
            R.string.archive,
            { _, _ -> callback.onResult(true) },
            R.string.cancel,
            { _, _ -> callback.onResult(false) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = CarePlanListBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The presenter is detached in onDestroy, not onDestroyView, so it stays attached while the
     * view is recreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    /**
     * The filter and the plan are stored by class, the plan taken from the presenter's copy; the
     * flag is stored under its own key.
     */
    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        SerializableBundleSerializer.putSerializable(currentFilters, outState)
        SerializableBundleSerializer.putSerializable(presenter?.plan, outState)
        SerializableBundleSerializer.putSerializableWithKey(
            libraryItemAdded,
            outState,
            "extra_library_item_added"
        )
    }

    /**
     * This cast to Boolean is not nullable, so a bundle without the flag key throws here, while
     * onFragmentCreated falls back to false.
     */
    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        carePlan = SerializableBundleSerializer.getSerializable(
            savedInstanceState,
            ACCarePlan2::class.java
        )
        libraryItemAdded = SerializableBundleSerializer.getSerializableByKey(
            savedInstanceState,
            "extra_library_item_added"
        ) as Boolean
        currentFilters = SerializableBundleSerializer.getSerializable(
            savedInstanceState,
            ACCarePlan2Filter::class.java
        )
    }

    override fun showError(error: Throwable) {
        super.showError(error)
    }

    /**
     * Each time the page appears, the presenter refreshes and re-checks uploads with the current
     * library flag, then a page view event is tracked.
     */
    override fun notifyPageAppeared() {
        super.notifyPageAppeared()
        presenter?.refresh()
        presenter?.onUploadsFlushed(libraryItemAdded)
        eventTracker.trackEvent(
            PageViewEvent.FormEvent.CAREPLAN.event,
            analyticsExtras2,
        )
    }

    companion object {

        /**
         * Each request code is distinct, and onActivityResult uses them to route results.
         */
        private const val REQUEST_COMPLETE_ITEM = 30001
        private const val REQUEST_MODIFY_FILTERS = 30002
        private const val REQUEST_COPY_FROM_LIBRARY = 30003
        private const val REQUEST_ADD_ITEM_FORM = 30004
        private const val REQUEST_EDIT_ITEM_FORM = 30005

    }

    /**
     * Show and hide animate the add button, and its enabled state is set on its own whatever show
     * is.
     */
    override fun showLoadingState(show: Boolean, enabled: Boolean) {
        if (show) {
            binding.fabAddItem.show()
        } else {
            binding.fabAddItem.hide()
        }
        binding.fabAddItem.setEnabled(enabled)
    }

    /**
     * The filter icon follows addItemsEnabled, while filterEnabled controls only whether the
     * button can be clicked; the button is shown in every case.
     */
    override fun setButtonsEnabled(addItemsEnabled: Boolean, filterEnabled: Boolean) {
        val filterImage =
            if (addItemsEnabled) R.drawable.filter_active_24dp_white else R.drawable.filter_24dp_white
        binding.filterButton.setEnabled(filterEnabled)
        binding.filterButton.setImageResource(filterImage)
        binding.filterButton.show()
    }

    /**
     * Ending progress is shown as the list's connectivity error view.
     */
    override fun hideProgress() {
        binding.carePlanListView.showConnectivityError()
    }
}

/*
 * Shows the signed-in user's caseload as a paged, searchable list and opens a visit hub for the
 * client the user picks. The activity asks the presenter to load, page or filter, and the
 * presenter answers through showCaseloads, which merges each page into caseloads and pushes it
 * into the recycler adapter. The fields caseloads, currentPage, totalCount, searchQuery and
 * showFullCaseload are shared by every path: resetList clears them, and onSaveState and
 * onRestoreSavedState carry them across recreation. onInitialize relies on onBindViews having
 * bound the views, and reload, clearSearch and setEmptyState rely on onCreateOptionsMenu having
 * set searchMenuItem.
 */
package com.draderen.careworkerapp.controllers.caseload

import android.app.SearchManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACSessionActivity
import com.draderen.careworkerapp.controllers.base.VisitHubActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceSummary
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView
import com.draderen.careworkerapp.views.widgets.list.item.ACListView
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.gson.ACSerializableSizeException
import com.draderen.core.exceptions.ACOfflineNotSupportedException
import app.data.CaseloadDataAdapter
import app.dialog.Dialogs
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import requests.LoadRequest
import app.sectionlist.DataAdapter
import app.sectionlist.ListViewAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.services.ApplicationServices
import app.session.ClientSession

class ACCaseLoadListActivity : ACSessionActivity(), IACCaseLoadContract.View, SearchView.OnQueryTextListener, DataAdapter.OnLoadMoreListener<ACCaseload>, SelectableRecyclerAdapter.OnItemClickListener<ACCaseload> {

    /**
     * Switches between the user's own caseload and the full caseload. It is passed to the
     * presenter on every page and filter request and is kept across recreation.
     */
    private var showFullCaseload = false
    private var loadRequest: LoadRequest<ACCaseload>? = null

    @Inject
    lateinit var userContext: ACUserContext

    private lateinit var viewAdapter: SelectableRecyclerAdapter<ACCaseload>
    private lateinit var fullCaseloadView: TextView
    private lateinit var searchMenuItem: MenuItem
    private lateinit var presenter: IACCaseLoadContract.Presenter

    /**
     * Null means nothing has been loaded yet. onInitialize uses this to decide whether to show the
     * loading row, and showCaseloads uses it to decide whether to start a fresh list.
     */
    private var caseloads: ArrayList<ACCaseload>? = null
    /**
     * Counts the pages received. showCaseloads increments it before checking it, so the first
     * result leaves it at 1.
     */
    private var currentPage = 0
    private var totalCount = 0
    /**
     * Set only after the search delay has passed. While it is non-empty the list is filtered, and
     * onSaveState does not write it.
     */
    private var searchQuery = ""
    private var searchJob: Job? = null
    /**
     * Runs on the main thread. SupervisorJob keeps a failed search job from cancelling the scope,
     * and onDestroy cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Lazy, so the permission is read only after injection, when onInitialize first uses it.
     */
    private val canViewFullCaseload by lazy {
        userContext.permissions.getPermission(ACPermissionType.FULL_CASELOAD).view()
    }

    private val comparator = Comparator<ACCaseload> { o1, o2 ->
        o1.fullName.compareTo(o2.fullName, ignoreCase = true)
    }

    override fun onInitialize() {
        super.onInitialize()

        val dataAdapter = CaseloadDataAdapter(ApplicationServices.getServices(), requestTag)
        if (userContext.user == null) {
            showError(ACActivityMissingDataException("Missing user data"))
            return
        }

        // The presenter is created only when a user exists; onDestroy checks isInitialized for the
        // case where it was not.
        presenter = ACCaseLoadPresenter(this, dataAdapter, userContext.user!!.id.toInt())

        setTitle(getSessionManager().currentUser.fullName)
        // Shows the loading row only when no list was restored from saved state.
        viewAdapter.setLoading(caseloads == null)
        fullCaseloadView.visibility = if (canViewFullCaseload) View.VISIBLE else View.GONE
        updateFullCaseloadText()

        // A restored, non-empty list is shown again without a new request. An empty or missing
        // list waits for the presenter instead.
        caseloads?.takeIf { it.isNotEmpty() }?.let { displayCaseloads(it, totalCount) }

        analytics.logEvent(PageViewEvent.CASELOAD.event, null)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_case_load_list
    }

    override fun onBindViews(layoutResId: Int) {
        super.onBindViews(layoutResId)

        fullCaseloadView = findViewById(R.id.full_caseload_view)
        fullCaseloadView.setOnClickListener { toggleFullCaseload() }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // This local is the RecyclerView and shadows the adapter field, so the field is reached
        // through this.viewAdapter below.
        val viewAdapter: ACRecyclerView = findViewById(R.id.caseload_list_view)

        this.viewAdapter = object : ListViewAdapter<ACCaseload>() {
            override fun bindListItem(listItem: ACListView?, item: ACCaseload?) {
                listItem?.bindItem(item)
            }
        }
        this.viewAdapter.setLoadMoreListener(this)
        this.viewAdapter.setClickListener(this)

        viewAdapter.layoutManager = LinearLayoutManager(this)
        viewAdapter.adapter = this.viewAdapter
    }

    override fun onCreateContent(savedInstanceState: Bundle?) {
        super.onCreateContent(savedInstanceState)
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    /**
     * resetList clears the list and asks the presenter for the first page. The empty view is then
     * hidden and the loading row shown until results arrive.
     */
    override fun reload() {
        super.reload()
        resetList()
        showEmptyView(false)
        clearSearch()
        viewAdapter.showLoading()
    }

    private fun resetList() {
        viewAdapter.items.clear()
        // caseloads is set to null after this call, so the next showCaseloads treats the result as
        // a first page.
        presenter.loadCaseload()
        caseloads = null
        currentPage = 0
        totalCount = 0
        searchQuery = ""
    }

    override fun refreshCaseloads() {
        reload()
    }

    override fun onRestoreSavedState(savedInstanceState: Bundle?) {
        super.onRestoreSavedState(savedInstanceState)
        // Called on every start; only a recreated screen has a saved list.
        savedInstanceState ?: return

        // Restores the list and counters written by onSaveState, including the full-caseload
        // toggle.
        caseloads = SerializableBundleSerializer.getList(savedInstanceState, ACCaseload::class.java)
        currentPage = savedInstanceState.getInt(EXTRA_CURRENT_PAGE)
        totalCount = savedInstanceState.getInt(EXTRA_TOTAL_COUNT)
        showFullCaseload = savedInstanceState.getBoolean(EXTRA_SHOW_FULL_CASELOAD)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)

        try {
            // Only an unfiltered list is written, so a filtered result is never restored as the
            // whole caseload.
            if (searchQuery.isEmpty()) {
                SerializableBundleSerializer.putListOrThrow(caseloads, outState)
            }
            outState.putInt(EXTRA_CURRENT_PAGE, currentPage)
            outState.putInt(EXTRA_TOTAL_COUNT, totalCount)
            outState.putBoolean(EXTRA_SHOW_FULL_CASELOAD, showFullCaseload)
        } catch (ignored: ACSerializableSizeException) {
        }
    }

    // ================= CASELOAD SELECTION FLOW =================

    override fun onItemClick(adapter: SelectableRecyclerAdapter<ACCaseload>?, item: ACCaseload?) {
        item?.let { onCaseloadSelected(it) }
    }

    private fun onCaseloadSelected(caseload: ACCaseload) {
        val services = caseload.activeServices
        when {
            // One active service opens the hub directly. Several services ask the user to choose
            // one, and none shows an error.
            services.size == 1 -> openVisitHub(caseload, services[0].id.toInt())
            services.size > 1 -> showServicePicker(caseload, services)
            else -> showErrorMessage(R.string.error_service_not_found)
        }
    }

    private fun showServicePicker(caseload: ACCaseload, services: List<ACServiceSummary>) {
        val items = services.map { it.description }
        Dialogs.showSingleChoice(
            this,
            getString(R.string.action_select_service),
            items,
            null
        ) { choice ->
            choice?.let {
                // choice is an index into items, which maps services in the same order, so
                // services[it] is the chosen service.
                openVisitHub(caseload, services[it].id.toInt())
            }
        }
    }

    private fun openVisitHub(caseload: ACCaseload, serviceId: Int) {
        // Starts the hub with the client's name, the client id and the chosen service id; the
        // remaining session fields are null.
        startActivity(
            VisitHubActivity.createIntent(
                this,
                ClientSession(
                    caseload.fullName,
                    caseload.id.toInt(),
                    serviceId,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )
        )
    }

    // ================= ACTIONS =================

    private fun toggleFullCaseload() {
        try {
            // Throws when offline, before the toggle flips, so the current mode and list stay
            // unchanged.
            connectionHelper.requireOnline()
            showFullCaseload = !showFullCaseload
            updateFullCaseloadText()
            refreshCaseloads()
        } catch (e: ACOfflineNotSupportedException) {
            showErrorMessage(e.message ?: getString(R.string.offline_not_supported_exception))
        }
    }

    private fun updateFullCaseloadText() {
        fullCaseloadView.setText(
            if (showFullCaseload) R.string.view_my_caseload
            else R.string.view_full_caseload
        )
    }

    // ================= SEARCH & LOADING =================

    override fun onLoadMore(adapter: DataAdapter<ACCaseload>?) {
        // Asks for the page after the last one received. For example, after the first page
        // currentPage is 1, so page 2 is requested.
        presenter.setCaseloadSelected(currentPage + 1, showFullCaseload)
    }

    override fun showCaseloads(items: List<ACCaseload>, count: Int) {
        currentPage++
        totalCount = count

        // Later pages are appended to the existing list; a first page, or a missing list, replaces
        // it. Items are appended only while the adapter holds fewer than totalCount.
        if (currentPage > 1 && this.caseloads != null) {
            if (viewAdapter.items.size < totalCount) {
                this.caseloads?.addAll(ArrayList(items))
            }
        } else {
            this.caseloads = ArrayList(items)
        }

        viewAdapter.replaceItems(this.caseloads)
        viewAdapter.notifyDataSetChanged()
        // For example, with a total of 45 in pages of 20, the loading row stays after 20 and 40
        // items and goes away at 45. An empty page also turns it off.
        viewAdapter.setLoading(items.isNotEmpty() &&
                viewAdapter.items.size < totalCount)

        showEmptyView(this.caseloads.isNullOrEmpty())
    }

    /**
     * Used for a restored list. It sets totalCount but leaves currentPage as it was restored, so
     * the next onLoadMore continues from the saved page.
     */
    private fun displayCaseloads(caseloads: List<ACCaseload>, total: Int) {
        totalCount = total
        this.caseloads = ArrayList(caseloads)

        viewAdapter.setLoading(caseloads.isNotEmpty() &&
                caseloads.size < total)

        viewAdapter.replaceItems(this.caseloads)
        viewAdapter.notifyDataSetChanged()
        showEmptyView(this.caseloads.isNullOrEmpty())
    }

    override fun setEmptyState(disabled: Boolean) {
        // While the empty state is active, both the full-caseload toggle and search are disabled.
        fullCaseloadView.isEnabled = !disabled
        searchMenuItem.isEnabled = !disabled
    }

    override fun showError(e: Throwable) {
        super.showError(e)
        // Stops the loading row so the list does not wait for a page that failed.
        viewAdapter.setLoading(false)
    }

    override fun showErrorMessage(error: String?) {
        error?.let { showErrorText(it) }
    }

    private fun ACListView.bindItem(caseload: ACCaseload?) {
        // Null items are skipped, leaving the row as it was.
        caseload ?: return
        setTitle(caseload.fullName)
        loadImage(caseload.photoUrl, R.drawable.ic_avatar_image, true)
    }

    private fun clearSearch() {
        resetList()
        loadRequest?.cancel()
        // Collapses the search field, and invalidateOptionsMenu rebuilds the menu.
        searchMenuItem.collapseActionView()
        invalidateOptionsMenu()
    }

    // ================= MENU / SEARCH =================

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.inflateMenu(R.menu.menu_caseload, menu)
        configureMenu(menu)

        // Stored for reload, clearSearch and setEmptyState, which all need the menu to exist
        // first.
        searchMenuItem = menu.findItem(R.id.action_search)
        val searchView = searchMenuItem.actionView as SearchView
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView.setOnQueryTextListener(this)
        return true
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // Returning false leaves submit handling to the SearchView.
        return false
    }

    override fun onQueryTextChange(s: String): Boolean {
        // Ignores a change that matches the query already applied.
        if (searchQuery == s) {
            return false
        }

        resetList()
        // Cancelling the pending job means only the last text within 300 ms is filtered. For
        // example, typing "ann" quickly sends only "ann" to filterCaseload.
        searchJob?.cancel()

        // Debounce typing before filtering the caseload
        searchJob = scope.launch {
            delay(300)
            searchQuery = s
            presenter.filterCaseload(searchQuery, showFullCaseload)
        }

        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope drops any pending search before it can reach a detached presenter.
        scope.cancel()
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
    }

    companion object {
        /**
         * These keys connect onSaveState and onRestoreSavedState.
         */
        private const val EXTRA_CURRENT_PAGE = "caseload_list_activity.extra_current_page"
        private const val EXTRA_TOTAL_COUNT = "caseload_list_activity.extra_total_count"
        private const val EXTRA_SHOW_FULL_CASELOAD =
            "caseload_list_activity.extra_show_full_caseload"
    }
}

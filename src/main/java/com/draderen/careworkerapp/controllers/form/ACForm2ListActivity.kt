/*
 * Shows a client's list of forms one page at a time, with search, and opens the form the user
 * taps. `readExtras` requires a client and sets up the repository: a count of 10, a "name" filter
 * and the "active" label. The adapter's load-more callback calls `loadPage`, and each result is
 * appended through `showItems`. Items, page and total are saved and restored across recreation,
 * and `initButtons` shows the restored items again. Search text is debounced on a main-thread
 * handler before it becomes the name filter and a `reload()`.
 */
package com.draderen.careworkerapp.controllers.form

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ListCallback
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.base.ACClientActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.views.form.ACForm2ListAdapter
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.forms.builder.FormResumeHelper
import app.forms2.ACForm2Repository
import app.forms2.Form2Editor
import javax.inject.Inject
import app.data.model.PagedList
import app.sectionlist.DataAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.services.ApplicationServices
import app.worksession.WorkSessionManager

class ACForm2ListActivity : ACClientActivity(), SearchView.OnQueryTextListener, DataAdapter.OnLoadMoreListener<ACForm2>, SelectableRecyclerAdapter.OnItemClickListener<ACForm2> {

    //region data members
    private var currentPage: Int = 0
    /**
     * Total reported by the last `PagedList`; compared with the adapter's size to decide whether
     * more pages remain.
     */
    private var totalCount: Int = 0

    /**
     * Required; `readExtras` throws if it is absent, which is why later code uses `client3!!`.
     */
    private var client3: ACClient? = null
    /**
     * Optional, like `visit`; both may be null and are passed on as-is to the work session and the
     * form intent.
     */
    private var service: ACService? = null
    private var visit: ACVisit? = null

    @Inject
    lateinit var workSessionHelper: WorkSessionManager

    //region data
    private lateinit var dataSource: Form2Editor

    private lateinit var viewAdapter: ACForm2ListAdapter
    /**
     * Null means nothing has been loaded since the last reload; after `showItems` it is the
     * adapter's own list, so saving it saves exactly what is displayed.
     */
    private var items: ArrayList<ACForm2>? = null
    /**
     * Main-looper handler, so the debounced search runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    //endregion

    //region INIT
    override fun getLayoutId(): Int {
        return R.layout.activity_recycler_view
    }

    override fun readExtras(bundle: Bundle?) {
        super.readExtras(bundle)

        this.client3 = SerializableBundleSerializer.getSerializable(bundle, ACClient::class.java)
        if (this.client3 == null) throw ACActivityMissingDataException(getString(R.string.error_patient_not_found))
        this.visit = SerializableBundleSerializer.getSerializable(bundle, ACVisit::class.java)
        this.service = SerializableBundleSerializer.getSerializable(bundle, ACService::class.java)

        // Page size 10 is set here; `loadPage` only changes the page through `limit`.
        dataSource = ACForm2Repository(ApplicationServices.adapterParams(), httpTag).apply {
            setCount(10)
            filterBy("name", true)
            setLabel("active")
        }
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        super.restoreInstanceState(savedInstanceState)

        items = SerializableBundleSerializer.getList(savedInstanceState, ACForm2::class.java)
        // Falls back to the current values, which are 0 on a fresh instance.
        currentPage = savedInstanceState.getInt(EXTRA_PAGE, currentPage)
        totalCount = savedInstanceState.getInt(TOTAL_COUNT, totalCount)
    }

    override fun saveState(outState: Bundle) {
        super.saveState(outState)

        // The list is written first, so if it throws, page and total are skipped too and restore
        // falls back to 0.
        try {
            SerializableBundleSerializer.putListOrThrow(items, outState)
            outState.putInt(EXTRA_PAGE, currentPage)
            outState.putInt(TOTAL_COUNT, totalCount)
        } catch (ignored: Exception) {}
    }

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    override fun initBindings(code: Int) {
        super.initBindings(code)

        this.viewAdapter = createViewAdapter()
    }

    override fun initButtons() {
        super.initButtons()

        // With restored items, loading stays on only while the adapter holds fewer than
        // `totalCount`; with no items, loading is always shown.
        viewAdapter.setLoading(if(items != null) viewAdapter.items.size < totalCount else true)
        if (items != null) showItems(items!!, totalCount)
    }
    //endregion

    //region RV

    /**
     * @param items : will be copied
     */
    private fun showItems(items: List<ACForm2>, count: Int) {
        // `count` is the full result size, not this page's size.
        totalCount = count

        // Appends only while below the total, so a response that arrives after the list is full is
        // dropped. For example, total 25 and size 25: a late page is ignored.
        if (viewAdapter.items.size < totalCount) viewAdapter.items.addAll(items)
        this.items = viewAdapter.items as ArrayList<ACForm2>

        // An empty page stops paging even when the total claims more. For example, total 25 with
        // 20 shown after a page of 10 keeps loading on.
        viewAdapter.setLoading(items.isNotEmpty() && viewAdapter.items.size < totalCount)
        viewAdapter.notifyDataSetChanged()

        showEmptyView(this.items!!.isEmpty())
    }
    //endregion

    override fun reload() {
        super.reload()

        // Clearing `items` and the page makes the next load start from page 1 with nothing
        // restored.
        items = null
        currentPage = 0

        showEmptyView(false)
        viewAdapter.showLoading()
    }

    private fun createViewAdapter(): ACForm2ListAdapter {
        val viewAdapter = ACForm2ListAdapter()

        viewAdapter.setLoadMoreListener(this)
        viewAdapter.setClickListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = viewAdapter

        return viewAdapter
    }

    private fun loadPage(page: Int) {
        currentPage = page

        // Releases the previous request before the new page limit is set.
        this.dataSource.release()
        dataSource.limit(page)

        dataSource.load(object : ListCallback<ACForm2> {
            override fun onSuccess(holder: PagedList<ACForm2>) {
                showItems(holder.data, holder.size)
            }

            override fun error(e: Throwable) {
                showError(e)
                // Turns loading off so the adapter stops asking for more after a failure.
                viewAdapter.setLoading(false)
            }
        })
    }

    private fun openForm(form: ACForm2) {
        // Throws instead of returning; `onItemClick` catches the exception and shows it as an
        // error.
        if (form.requiresClockIn && !isClockedIn()) {
            throw ACActivityMissingDataException(getString(R.string.error_feature_requires_clockin))
        }

        // May return null, hence the safe call on `uuid` below.
        val workSession = workSessionHelper.getOrCreateWorkSession(service, visit)

        val intent: Intent = FormActivity.buildFormIdIntent(
                this,
                client3!!.id.toInt(),
                service?.id,
                visit?.id,
                workSession?.uuid,
                form.id!!,
                clientName = client3?.preferredAndFullName
        )

        // Launched with `REQUEST_EDIT_FORM` so `onActivityResult` can recognise the result.
        FormResumeHelper(this, form.id!!, client3!!.id.toInt(), form.schemaId).launch(this, intent, REQUEST_EDIT_FORM)
    }

    //region listeners

    override fun onLoadMore(adapter: DataAdapter<ACForm2>) {
        loadPage(currentPage + 1)
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // A saved form closes this list and passes OK back to its caller.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_FORM) {
            setResult(RESULT_OK)
            finish()
        }
        //reload list on success or cancel
        if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
            // Runs for any request code, and also after OK, even though the activity is already
            // finishing.
            reload()
        }
    }

    //allow form opening
    override fun onItemClick(adapter: SelectableRecyclerAdapter<ACForm2>, item: ACForm2) {
        try {
            openForm(item)
        } catch (ex: Exception) {
            showError(ex)
        }
    }
    //endregion

    //region search
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.inflateMenu(R.menu.menu_search, menu)

        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val actionSearch = getSystemService(SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(actionSearch.getSearchableInfo(componentName))

        searchView.setQuery("", false)
        searchView.setOnQueryTextListener(this)

        return true
    }

    override fun onQueryTextChange(s: String): Boolean {
        // Cancels any pending search, so only the last change runs. For example, typing "a", "ab",
        // "abc" quickly reloads once, 600 ms after "abc".
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            dataSource.setName(s)
            reload()
        }, 600)

        return false
    }

    override fun onQueryTextSubmit(s: String): Boolean {
        // Returning false leaves submit to the SearchView's default handling; searching is driven
        // only by text changes.
        return false
    }

    override fun onDestroy() {
        // Drops a pending debounced search so it cannot run after destroy.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
    //endregion

    companion object {
        private const val EXTRA_PAGE = "ACForm2ListActivity.extra_page"
        private const val TOTAL_COUNT = "ACForm2ListActivity.total_count"

        private const val REQUEST_EDIT_FORM = 6001
    }
}

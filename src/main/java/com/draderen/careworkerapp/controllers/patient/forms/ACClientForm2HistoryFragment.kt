/*
 * Shows one client's form submissions as a paged list, and shows it only when the user has view
 * permission for form history. onFragmentCreated builds the request, the repositories and the
 * adapter. The adapter's load-more callback drives loadPage, which fetches the next page for the
 * client and passes the results to updateList to append. The submissions list, pageIndex and
 * totalCount are shared state: onSaveState writes them, onRestoreState reads them back and onReset
 * clears them. An OK result from the form list screen triggers that reset.
 */
package com.draderen.careworkerapp.controllers.patient.forms

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.binding.PatientFormHistoryBinding
import app.data.model.PagedList
import app.form.local.SubmissionRepository
import app.form.remote.SubmissionListRequest
import app.sectionlist.DataAdapter
import app.sectionlist.SelectableRecyclerAdapter
import app.services.ApplicationServices
import analytics.AnalyticsHelper
import upload.db.UploadDao

import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.form.ACForm2ListActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailActivity
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.data.serializers.gson.ACSerializableSizeException

import callback.ListCallback

class ACClientForm2HistoryFragment : ACClientPageFragment(), SelectableRecyclerAdapter.OnItemClickListener<ACForm2Submission>, DataAdapter.OnLoadMoreListener<ACForm2Submission> {

    private var binding: PatientFormHistoryBinding? = null

    /**
     * Throws if read before onCreateView sets binding or after onDestroyView clears it, so
     * setUpAdapter, called from onFragmentCreated, needs the view to be inflated already.
     */
    private val dataBinding: PatientFormHistoryBinding
        get() = binding!!

    private lateinit var viewAdapter: ACForm2SubmissionListViewAdapter

    private lateinit var dataSource: SubmissionListRequest
    private lateinit var submissionRepository: SubmissionRepository
    private lateinit var draftRepository: UploadDao

    /**
     * Holds the adapter's own item list once updateList has run; null means nothing has loaded
     * yet, and notifyPageAppeared uses that to choose between the loading state and a redraw.
     */
    private var submissions: ArrayList<ACForm2Submission>? = null

    private var canViewHistory = false

    /**
     * The last page requested: onLoadMore asks for pageIndex + 1, so the first load after a reset
     * requests page 1.
     */
    private var pageIndex = 0
    /**
     * The size reported by the last successful response; updateList stops appending and turns
     * loading off once the adapter holds this many items.
     */
    private var totalCount = 0

    override fun getTitle(): String = requireContext().getString(R.string.tab_form_history)

    override fun onFragmentCreated(bundle: Bundle?) {
        super.onFragmentCreated(bundle)

        canViewHistory = getPermission(ACPermissionType.FORM_HISTORY).view()

        dataSource = SubmissionListRequest(ApplicationServices.adapterParams(), requestScope)

        submissionRepository = SubmissionRepository(dbHelper)
        draftRepository = UploadDao(dbHelper)

        viewAdapter = setUpAdapter()
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)

        // Reads the same keys that onSaveState writes; if that save was skipped, the current
        // values are kept as defaults.
        submissions = SerializableBundleSerializer.getList(savedInstanceState, ACForm2Submission::class.java)
        pageIndex = savedInstanceState.getInt("ACClientForm2HistoryFragment.PageExtra", pageIndex)
        totalCount = savedInstanceState.getInt("ACClientForm2HistoryFragment.TotalCount", totalCount)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PatientFormHistoryBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        dataBinding.addButton.setOnClickListener(::onAddClick)

        dataBinding.draftsButton.root.visibility = View.GONE
    }

    @SuppressLint("RestrictedApi")
    override fun onFragmentStart() {
        super.onFragmentStart()

        // The list and the help text are mutually exclusive, and the permission is read once, in
        // onFragmentCreated.
        dataBinding.itemsRecyclerView.visibility = if (canViewHistory) View.VISIBLE else View.GONE
        dataBinding.helpText.visibility = if (canViewHistory) View.GONE else View.VISIBLE
        if (!canViewHistory) {
            dataBinding.helpText.text = getString(R.string.not_allowed_view_submissions)
        }
        dataBinding.addButton.visibility = View.GONE
        dataBinding.itemsRecyclerView.setBottomOffsetEnabled(true)
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)

        try {
            SerializableBundleSerializer.putListOrThrow(submissions, outState)
            outState.putInt("ACClientForm2HistoryFragment.PageExtra", pageIndex)
            outState.putInt("ACClientForm2HistoryFragment.TotalCount", totalCount)
        }
        catch (ex: ACSerializableSizeException) {
            // The page state is dropped when the list is too large to save.
        }
    }

    override fun onReset() {
        super.onReset()

        // Returns to the first-page state so the next load-more requests page 1 again.
        submissions = null
        pageIndex = 0

        viewAdapter.showLoading()
    }

    override fun notifyPageAppeared() {
        super.notifyPageAppeared()

        if (submissions == null) {
            viewAdapter.setLoading(true)
        }
        else {
            updateList(submissions!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 10001 is the request code that openFormList uses, so only a successful return from the
        // form list reloads the history.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            onReset()
        }
    }

    override fun onLoadMore(adapter: DataAdapter<ACForm2Submission>) {
        loadPage(pageIndex + 1)
    }

    override fun onItemClick(adapter: SelectableRecyclerAdapter<ACForm2Submission>, obj: ACForm2Submission?) {
        // Every field is read null-safely because the click listener may deliver a null
        // submission.
        val intent = FormSubmissionDetailActivity.createIntent(requireContext(), obj?.id, obj?.formId, obj?.formName, obj?.createUser?.userId, obj?.pdfUrl,obj?.printJobId)
        intent.putExtras(buildArguments())
        startActivity(intent)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun onAddClick(v: View) {
        openFormList()
    }

    private fun setUpAdapter(): ACForm2SubmissionListViewAdapter {

        val adapter = ACForm2SubmissionListViewAdapter(requireContext(), userPermissions, buildArguments(), userId)

        val recyclerView = dataBinding.itemsRecyclerView
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        adapter.setLoadMoreListener(this)
        adapter.setClickListener(this)

        dataBinding.itemsRecyclerView.adapter = adapter

        return adapter
    }

    private fun loadPage(page: Int) {

        pageIndex = page

        val count = PAGE_SIZE

        dataSource.setAccountId(client.id)
        dataSource.filterBy("created_at", false)
        // The page index goes to limit and PAGE_SIZE goes to setCount; for example, the second
        // load-more sends limit 2 with count 10.
        dataSource.limit(pageIndex)
        dataSource.setCount(count)
        dataSource.load(object : ListCallback<ACForm2Submission> {

            override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                // The response may arrive after the fragment has left its activity, in which case
                // nothing is updated or tracked.
                if (activity == null) {
                    return
                }

                totalCount = holder.size

                updateList(holder.data)

                val event = PageViewEvent.FormEvent.formHistory(totalCount, analyticsExtras2)
                AnalyticsHelper.trackEvent(event.event, event.extra)
            }

            override fun error(e: Throwable) {
                showError(e)

                viewAdapter.setLoading(false)

                val event = PageViewEvent.FormEvent.FORM_HISTORY
                AnalyticsHelper.trackEvent(event.event, analyticsExtras2)
            }
        })
    }

    private fun updateList(list: List<ACForm2Submission>) {

        // Appends only while the adapter holds fewer than totalCount items. The equality check
        // stops notifyPageAppeared from re-adding submissions when that list is already the
        // adapter's own list.
        if (viewAdapter.size() < totalCount) {
            if (viewAdapter.items != list) {
                viewAdapter.items.addAll(list)
            }
        }

        // From here on, submissions and the adapter share one list, which is what onSaveState
        // stores.
        submissions = viewAdapter.items as ArrayList<ACForm2Submission>

        // Loading stays on only for a non-empty page below the total. With a total of 25, pages of
        // 10 and 10 leave 20 items and keep it on; a final page of 5 reaches 25 and turns it off.
        viewAdapter.setLoading(!list.isEmpty() && viewAdapter.size() < totalCount)
        viewAdapter.notifyDataSetChanged()

        updateEmptyState(submissions!!.isEmpty())
    }

    private fun openFormList() {
        val intent = Intent(activity, ACForm2ListActivity::class.java)
        intent.putExtras(buildArguments())
        // Uses the request code that onActivityResult checks, so an OK result resets the list.
        startActivityForResult(intent, 10001)
    }

    companion object {

        /**
         * Sent as the per-request count in loadPage.
         */
        private const val PAGE_SIZE = 10
    }
}

/*
 * Shows one day's schedule as a sectioned list: visits in section 0, time off in section 1 and
 * offer visits in section 2, with a total-hours figure in a separate time layout. A parent
 * fragment or the host activity supplies the data source, the visit edit delegate and an optional
 * schedule delegate, which are attached in onAttachDelegates. load runs one main-thread coroutine
 * that awaits four callback-based fetches in turn, and each fetch caches its result in a field and
 * pushes it into the adapter. The cached fields are written out in saveState, read back in
 * onFragmentCreated/onRestoreState, and replayed into the adapter on start. A per-visit popup menu
 * shows actions gated by scheduling permissions and hands the chosen action to the edit delegate
 * or to an activity.
 */
package com.draderen.careworkerapp.fragments.schedule

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.data.model.PagedList
import app.data.model.ValueHolder
import app.datetime.LocalizedDateFormatter
import app.sectionlist.DataAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.activities.worksession.ACWorkSessionListActivity
import com.draderen.careworkerapp.controllers.patient.IACVisitEditDelegate
import com.draderen.careworkerapp.data_legacy.model.IACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.views.schedule.list.ScheduleVisitAdapter
import com.draderen.careworkerapp.views.schedule.widget.ACScheduleTimeLayout
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACAndroidPermissionException
import com.draderen.core.util.DateUtil
import com.draderen.core.util.tryCatchSuspend
import com.draderen.httpclient.exception.HttpAuthException
import schedule.visit.VisitCardStyle
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import callback.ListCallback
import callback.ResultCallback

/**
 * The lint warning is suppressed because every adapter change here ends in a full
 * notifyDataSetChanged redraw.
 */
@SuppressLint("NotifyDataSetChanged")
class ACScheduleFragment : ACPagerFragment(),
    ScheduleVisitAdapter.VisitActionListener,
    ScheduleVisitAdapter.SelectableChecker,
    DataAdapter.OnLoadMoreListener<IACVisit>,
    ScheduleVisitAdapter.OptionsListener,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        @JvmStatic
        fun newInstance(date: Date): ACScheduleFragment {
            val args = Bundle()
            args.putString("ACScheduleFragment.extra_date", DateUtil.formatIsoDate(date))
            val fragment = ACScheduleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var timeLayout: ACScheduleTimeLayout? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Required: onAttachDelegates throws if neither the parent fragment nor the activity provides
     * it. Every fetch and the selectability check go through it.
     */
    private var dataSource: IACScheduleDataSource? = null
    /**
     * Optional, unlike the other two collaborators; it stays null when neither parent implements
     * the interface, and the click callbacks then do nothing.
     */
    private var delegate: IACScheduleDelegate? = null

    private var adapter: ScheduleVisitAdapter? = null
    /**
     * Assigned in onOptionsClick before updateMenuItems runs, so updateMenuItems must only be
     * reached through onOptionsClick.
     */
    private lateinit var popupMenu: PopupMenu
    private var visitEditDelegate: IACVisitEditDelegate? = null
    /**
     * Null until fetchTotalWorkHours succeeds or a saved value is restored.
     */
    private var totalWorkHours: Double? = null
    var date: Date? = null
        private set
    var visits: List<ACVisit>? = null
    var timeOffs: List<ACTimeOff>? = null
    var offerVisits: List<ACScheduleOfferVisit>? = null

    /**
     * Lazy, so userPermissions is first read when a menu is built, not when the fragment is
     * constructed.
     */
    private val schedulePermissions: ACSchedulingPermissions by lazy {
        userPermissions.schedulePermission()
    }

    private val coroutineExceptionHandler by lazy {
        CoroutineExceptionHandler { context, throwable ->
            "Coroutine exception: $throwable in $context"
        }
    }

    private val job = SupervisorJob()
    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. Once the job is
     * cancelled, on destroy or after an auth error, later launches from this scope start already
     * cancelled, so load no longer fetches anything.
     */
    private val scope = CoroutineScope(job + Dispatchers.Main + coroutineExceptionHandler)

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)

        // The date is restored only when a saved bundle exists.
        savedInstanceState?.let { bundle ->
            date = DateUtil.parseIsoDate(bundle.getString("ACScheduleFragment.extra_date"))
        }

        // The null checks keep lists that were already assigned through the public properties from
        // being replaced by bundle contents.
        if (visits == null)
            visits = SerializableBundleSerializer.getList(
                savedInstanceState, ACVisit::class.java
            )

        if (timeOffs == null)
            timeOffs = SerializableBundleSerializer.getList(
                savedInstanceState, ACTimeOff::class.java
            )

        if (offerVisits == null)
            offerVisits = SerializableBundleSerializer.getList(
                savedInstanceState, ACScheduleOfferVisit::class.java
            )

        // The hours are stored as a generic serializable and cast back to the nullable Double that
        // was saved.
        if (totalWorkHours == null)
            totalWorkHours = SerializableBundleSerializer.getSerializableByKey(
                savedInstanceState, "ACScheduleFragment.extra_total_work_hours"
            ) as Double?
    }

    override fun onAttachDelegates() {
        super.onAttachDelegates()
        // A parent fragment takes priority over the activity. If neither implements the interface,
        // attachment fails with ClassCastException.
        visitEditDelegate = if (parentFragment is IACVisitEditDelegate) {
            parentFragment as IACVisitEditDelegate
        } else if (activity is IACVisitEditDelegate) {
            activity as IACVisitEditDelegate
        } else {
            throw ClassCastException("Parent must implement IACVisitEditDelegate")
        }

        dataSource = if (parentFragment is IACScheduleDataSource) {
            parentFragment as IACScheduleDataSource
        } else if (activity is IACScheduleDataSource) {
            activity as IACScheduleDataSource
        } else {
            throw ClassCastException("Parent must implement IACScheduleDataSource")
        }

        // There is no else branch that throws here; a missing schedule delegate is allowed.
        if (parentFragment is IACScheduleDelegate) {
            delegate = parentFragment as IACScheduleDelegate
        } else if (activity is IACScheduleDelegate) {
            delegate = activity as IACScheduleDelegate
        }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        // setUpAdapter also attaches the adapter to the RecyclerView, so the list is wired before
        // any data is pushed.
        adapter = setUpAdapter(view)
        timeLayout = view.findViewById(R.id.schedule_time_layout)

        // The refresh layout is looked up as nullable, so a layout without it still works; only
        // onRefresh depends on it.
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout?>(
            R.id.swipe_refresh_layout
        )?.apply {
            setOnRefreshListener(this@ACScheduleFragment)
        }
    }

    override fun onFragmentStart() {
        super.onFragmentStart()
        // Replays the cached lists into the fixed section indices that the fetch methods also use:
        // 0 for visits, 1 for time off, 2 for offers.
        setVisits(visits, 0)
        setVisits(timeOffs, 1)
        setVisits(offerVisits, 2)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the shared job stops any in-flight fetch coroutine, so a late callback cannot
        // update a destroyed fragment through a suspended load.
        job.cancel()
        scope.cancel()
    }

    override fun onDestroyView() {
        // View references are dropped with the view. onViewReady recreates them, and every later
        // use goes through ?. calls.
        timeLayout = null
        adapter = null
        swipeRefreshLayout = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return super.inflateLayout(inflater, container, savedInstanceState, R.layout.fragment_schedule)
    }

    override fun onRefresh() {
        // The swipe spinner is hidden at once; a forced refresh shows the adapter's own loading
        // row instead.
        swipeRefreshLayout?.isRefreshing = false
        refreshData(true)
    }

    override fun notifyPageAppeared() {
        super.notifyPageAppeared()
        // A page that becomes visible asks for a non-forced refresh.
        refreshData(false)
    }

    override fun onLoadMore(adapter: DataAdapter<IACVisit>) {
        load()
    }

    override fun onVisitClick(adapter: ScheduleVisitAdapter, item: IACVisit) {
        // Only visits and offer visits are forwarded; time-off items and clicks with no delegate
        // are ignored.
        val delegate = this.delegate ?: return
        when (item) {
            is ACVisit -> delegate.onVisitSelected(this, item)
            is ACScheduleOfferVisit -> delegate.onOfferVisitSelected(this, item)
        }
    }

    override fun onVisitSelectionChanged(adapter: ScheduleVisitAdapter, item: IACVisit, isSelected: Boolean) {
        val delegate = this.delegate ?: return
        // Selection changes are reported only for ACVisit items, which matches isSelectable never
        // allowing any other type.
        if (item is ACVisit) {
            delegate.onVisitUpdated(this, item, isSelected)
        }
    }

    /**
     * Shows the error and clears the loading row. An HttpAuthException also cancels the shared
     * job, which stops all further loading from this fragment's scope.
     */
    private fun handleLoadError(e: Exception) {
        showError(e)
        adapter?.setLoading(false)
        if (e is HttpAuthException) {
            job.cancel()
        }
    }

    /**
     * An item is selectable only if it is an ACVisit, is cancellable, and the data source's
     * permissions allow cancelling at its lock state. Example: a cancellable visit with isLocked
     * true, where cancel(true) returns false, is not selectable. A missing data source or missing
     * permissions also give false.
     */
    override fun isSelectable(item: IACVisit): Boolean {
        var selectable: Boolean = false
        if (item is ACVisit) {
            selectable = item.isCancellable
            if (selectable) {
                val permissions = dataSource?.getSchedulingPermissions()
                selectable = permissions?.cancel(item.isLocked) ?: false
            }
        }
        return selectable
    }

    /**
     * The lists are saved without explicit keys and read back by element class; the hours use an
     * explicit key.
     */
    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        SerializableBundleSerializer.putList(visits, outState)
        SerializableBundleSerializer.putList(timeOffs, outState)
        SerializableBundleSerializer.putList(offerVisits, outState)
        SerializableBundleSerializer.putSerializableWithKey(
            totalWorkHours, outState, "ACScheduleFragment.extra_total_work_hours"
        )
    }

    override fun onOptionsClick(anchor: View, visit: ACVisit) {
        // The status is computed once and captured by both the menu setup and the click listener,
        // so both see the same state.
        val status = VisitCardStyle(requireContext(), visit).status
        popupMenu = PopupMenu(context, anchor).apply {
            inflate(R.menu.menu_schedule_visit_actions)
            setOnMenuItemClickListener { onMenuItemSelected(visit, status, it) }
        }
        popupMenu.run {
            updateMenuItems(visit, status)
            show()
        }
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        visits = SerializableBundleSerializer.getList(savedInstanceState, ACVisit::class.java)
        timeOffs = SerializableBundleSerializer.getList(savedInstanceState, ACTimeOff::class.java)
        offerVisits = SerializableBundleSerializer.getList(
            savedInstanceState, ACScheduleOfferVisit::class.java
        )
        totalWorkHours = SerializableBundleSerializer.getSerializableByKey(
            savedInstanceState, "ACScheduleFragment.extra_total_work_hours"
        ) as Double?
    }

    /**
     * Sets which menu items are visible from the permissions and the visit's state, then fills in
     * the titles for the call and session items.
     */
    private fun updateMenuItems(visit: ACVisit, status: VisitCardStyle.VisitStatus) {
        val isLocked = visit.isLocked
        // Session count
        val sessionCount = visit.workSessions.count()

        popupMenu.menu.run {

            findItem(R.id.action_clock_out).isVisible = status == VisitCardStyle.VisitStatus.IN_PROGRESS
            findItem(R.id.action_edit).isVisible = schedulePermissions.edit()
            findItem(R.id.action_cancel).isVisible = schedulePermissions.cancel(isLocked)
            findItem(R.id.action_hold).isVisible = schedulePermissions.cancel(isLocked)
            findItem(R.id.action_delete).isVisible = schedulePermissions.delete(isLocked)
            findItem(R.id.action_call).isVisible = getPermission(
                ACPermissionType.PHONE_NUMBERS).view()
            // The session item is visible when the visit has any session, or is IN_PROGRESS or
            // COMPLETE. Example: zero sessions with COMPLETE is visible; zero sessions with any
            // other status is hidden.
            findItem(R.id.action_view_session).isVisible = (
                    (sessionCount > 0) || (status == VisitCardStyle.VisitStatus.IN_PROGRESS ||
                setOf(VisitCardStyle.VisitStatus.COMPLETE).contains(status)))
            findItem(R.id.action_clock_out).isVisible = (
                    status == VisitCardStyle.VisitStatus.IN_PROGRESS)
            findItem(R.id.action_edit).isVisible = schedulePermissions.edit()
            findItem(R.id.action_cancel).isVisible = schedulePermissions.cancel(isLocked)
            findItem(R.id.action_hold).isVisible = schedulePermissions.cancel(isLocked)
            findItem(R.id.action_delete).isVisible = schedulePermissions.delete(isLocked)
            findItem(R.id.action_call).isVisible = (getPermission(
                ACPermissionType.PHONE_NUMBERS).view())
            findItem(R.id.action_view_session).isVisible = ((sessionCount > 0) ||
                    (status == VisitCardStyle.VisitStatus.IN_PROGRESS || setOf(
                VisitCardStyle.VisitStatus.COMPLETE).contains(status)))
            // Assign and unassign depend on isAssigned, so at most one of them can be visible for
            // a given visit.
            findItem(R.id.action_unassign).isVisible = (
                    schedulePermissions.unAssign(isLocked) && visit.isAssigned)
            findItem(R.id.action_assign).isVisible = (
                    schedulePermissions.assign(isLocked) && !visit.isAssigned)
        }

        // set call text
        val text = visit.clientPhoneNumber?.let {
            String.format(getString(R.string.action_call_format), visit.clientPhoneNumber)
        } ?: run {
            // With no client phone number, the call item stays visible when permitted but is
            // disabled and shows the not-found text.
            popupMenu.menu.findItem(R.id.action_call).isEnabled = false
            getString(R.string.action_call_not_found)
        }
        // The title is set on both branches: the formatted number, or the not-found text.
        popupMenu.menu.findItem(R.id.action_call).title = text

        // set view sessions text
        if ((sessionCount > 0) || (status == VisitCardStyle.VisitStatus.IN_PROGRESS)) {
            // More than one session gets the plural title. Otherwise the single session's date
            // range goes into the title.
            if (sessionCount > 1) {
                popupMenu.menu.findItem(R.id.action_view_session).setTitle(
                    R.string.action_view_sessions
                )
            } else
            {
                // An in-progress visit uses the session clock's current session, which it may
                // create. Otherwise the first stored session is used, which exists because this
                // branch requires sessionCount > 0 when the visit is not in progress.
                val workSession = if (status == VisitCardStyle.VisitStatus.IN_PROGRESS) {
                    sessionClock.getOrCreateWorkSession(null, visit)
                } else {
                    visit.workSessions.get(0)
                }

                // If no session is available, the format still runs, with a null date text.
                val dateText = if (workSession != null) {
                    LocalizedDateFormatter.formatDateRange(
                        activity,
                        R.string.format_schedule_list_date,
                        R.string.format_schedule_list_time_day_overlap,
                        workSession.startDate!!,
                        workSession.endDate)
                } else {
                    null
                }

                // A COMPLETE visit with no sessions skips this whole block and keeps the item's
                // title from the menu resource.
                popupMenu.menu.findItem(R.id.action_view_session).title = String.format(
                    getString(R.string.action_view_session_format),
                    dateText
                )
            }
        }
    }

    /**
     * Returns true for every handled id so the popup treats the click as consumed; unknown ids
     * return false.
     */
    private fun onMenuItemSelected(visit: ACVisit, status: VisitCardStyle.VisitStatus, item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_assign -> {
                visitEditDelegate?.onVisitUpdated(visit)
                true
            }
            R.id.action_edit -> {
                visitEditDelegate?.onVisitDeleted(visit)
                true
            }
            R.id.action_call -> {
                dialPhone(visit.clientPhoneNumber)
                true
            }
            R.id.action_directions -> {
                ACIntentUtil.openDirections(activity, visit.address, visit.location)
                true
            }
            R.id.action_hold -> {
                visitEditDelegate?.onVisitCompleted(visit)
                true
            }
            R.id.action_delete -> {
                visitEditDelegate?.onVisitRescheduled(visit)
                true
            }
            R.id.action_cancel -> {
                visitEditDelegate?.onVisitStarted(visit)
                true
            }
            R.id.action_clock_out -> {
                visitEditDelegate?.onVisitCancelled(visit)
                true
            }
            R.id.action_view_session -> {
                // The filter passed to the session list is 1 for an in-progress visit and 2 for
                // any other status.
                val isActive = (status == VisitCardStyle.VisitStatus.IN_PROGRESS)
                val filter = (if (isActive) 1 else 2)
                openWorkSessions(filter)
                true
            }
            R.id.action_unassign -> {
                visitEditDelegate?.onVisitSaved(visit)
                true
            }
            else -> false
        }
    }

    /**
     * Turns the callback-based visit load into a suspend call. On success it caches the list,
     * redraws section 0, then resumes with the data. Errors resume by throwing. With no data
     * source, nothing resumes the continuation, and the coroutine waits until the job is
     * cancelled.
     */
    private suspend fun fetchVisits(): List<ACVisit> {
        return suspendCancellableCoroutine { continuation ->
            dataSource?.loadVisits(this, date, object : ListCallback<ACVisit> {
                override fun onSuccess(holder: PagedList<ACVisit>) {
                    visits = holder.data
                    setVisits(visits, 0)
                    continuation.resume(holder.data, null)
                }

                override fun error(e: Throwable) {
                    continuation.resumeWithException(e)
                }
            })
            // Cancellation only logs; it does not detach the pending callback.
            continuation.invokeOnCancellation {
                logger.debug("ACScheduleFragment", "Visit job cancelled")
            }
        }
    }

    /**
     * Same pattern as fetchVisits, for offer visits in section 2.
     */
    private suspend fun fetchOffers(): List<ACScheduleOfferVisit> {
        return suspendCancellableCoroutine {  continuation ->
            dataSource?.loadOfferVisits(this, date, object : ListCallback<ACScheduleOfferVisit> {
                override fun onSuccess(holder: PagedList<ACScheduleOfferVisit>) {
                    offerVisits = holder.data
                    setVisits(offerVisits, 2)
                    continuation.resume(holder.data, null)
                }

                override fun error(e: Throwable) {
                    continuation.resumeWithException(e)
                }
            })
            continuation.invokeOnCancellation {
                logger.debug("ACScheduleFragment", "Offers job cancelled")
            }
        }
    }

    /**
     * Same pattern as fetchVisits, for time off in section 1.
     */
    private suspend fun fetchTimeOff(): List<ACTimeOff> {
        return suspendCancellableCoroutine {  continuation ->
            dataSource?.loadTimeOffs(this, date, object : ListCallback<ACTimeOff> {
                override fun onSuccess(holder: PagedList<ACTimeOff>) {
                    timeOffs = holder.data
                    setVisits(timeOffs, 1)
                    continuation.resume(holder.data, null)
                }

                override fun error(e: Throwable) {
                    continuation.resumeWithException(e)
                }
            })
            continuation.invokeOnCancellation {
                logger.debug("ACScheduleFragment", "Time off job cancelled")
            }
        }
    }

    private suspend fun fetchTotalWorkHours(): Double {
        return suspendCancellableCoroutine {  continuation ->
            timeLayout?.setTime("-")
            dataSource?.loadEmployeeTimeSummaries(this, date,
                object : ResultCallback<ACEmployeeTimeSummary> {
                    override fun onResult(holder: ValueHolder<ACEmployeeTimeSummary>) {
                        totalWorkHours = holder.value.totalHours
                        timeLayout?.setTime(totalWorkHours)
                        continuation.resume(holder.value.totalHours, null)
                    }

                    override fun error(e: Throwable) {
                        continuation.resumeWithException(e)
                    }
                })
            continuation.invokeOnCancellation {
                logger.debug("ACScheduleFragment", "Work hours job cancelled")
            }
        }
    }

    private fun load() {
        scope.launch {
            // The fetches run one after another on the main dispatcher: each starts only after the
            // previous one resumes. Each failure goes to handleLoadError.
            tryCatchSuspend(::fetchVisits) {
                handleLoadError(it)
            }

            tryCatchSuspend(::fetchOffers) {
                handleLoadError(it)
            }

            tryCatchSuspend(::fetchTimeOff) {
                handleLoadError(it)
            }

            tryCatchSuspend(::fetchTotalWorkHours) {
                handleLoadError(it)
            }
        }
    }

    override fun reload() {
        super.reload()
        refreshData(true)
    }

    /**
     * Traced from the condition: load runs only when forceReload is false and the adapter is
     * either absent or already holds items. Every other case, including any forced refresh, only
     * shows the adapter's loading row.
     */
    fun refreshData(forceReload: Boolean) {
        // Hides the empty state before loading; setVisits shows it again if every section turns
        // out empty.
        updateEmptyState(false)

        if (!forceReload && adapter?.getItems()?.isEmpty() != true) {
            load()
        } else {
            adapter?.showLoading()
        }
    }

    private fun setUpAdapter(view: View): ScheduleVisitAdapter {
        // The label lets the nested RecyclerView apply block assign this adapter instead of the
        // RecyclerView's own adapter property.
        return ScheduleVisitAdapter(userContext.permissions).apply visitAdapter@{
            setVisitActionListener(this@ACScheduleFragment)
            setOptionsListener(this@ACScheduleFragment)
            setLoadMoreListener(this@ACScheduleFragment)
            view.findViewById<RecyclerView>(R.id.recycler_view)?.apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = this@visitAdapter
            }
        }
    }

    /**
     * Clears loading, replaces one section, redraws the whole list, and shows the empty state only
     * when all sections together hold no items.
     */
    private fun setVisits(list: List<IACVisit>?, section: Int) {
        adapter?.setLoading(false)

        adapter?.setVisits(list, section)
        adapter?.notifyDataSetChanged()

        updateEmptyState(adapter?.getItems()?.isEmpty() == true)
    }

    fun setSelectable(selectable: Boolean) {
        // Passes this fragment as the checker, so isSelectable decides which rows can be selected.
        adapter?.setSelectionMode(selectable, this)
        adapter?.notifyDataSetChanged()
    }

    fun refreshList() {
        adapter?.clearSelection()
        adapter?.notifyDataSetChanged()
    }

    fun applyFilterOpen() {
        // Sorts the list by client name.
        adapter?.setSortOrder(ScheduleVisitAdapter.CLIENT_NAME_ORDER)
        adapter?.notifyDataSetChanged()
    }

    fun applyFilterClosed() {
        // Sorts the list by date, then client.
        adapter?.setSortOrder(ScheduleVisitAdapter.DATE_CLIENT_ORDER)
        adapter?.notifyDataSetChanged()
    }

    fun search(query: String?) { adapter?.filter(query) }

    /**
     * If dialing throws a permission exception, the first missing permission is requested with
     * request code 5004; the call itself is not retried here.
     */
    private fun dialPhone(phoneNumber: String) {
        try {
            ACIntentUtil.dialPhone(activity, phoneNumber)
        } catch (e: ACAndroidPermissionException) {
            requestPermission(e.permissions[0], 5004)
        }
    }

    private fun openWorkSessions(filter: Int) {
        // Opens the work session list with the status filter from onMenuItemSelected; the result
        // comes back under request code 5003.
        val intent = Intent(activity, ACWorkSessionListActivity::class.java)
        intent.putExtra("status_filter", filter)
        startActivityForResult(intent, 5003)
    }
}

/*
 * Shows the signed-in worker's schedule one day at a time. A pager fragment scrolls through a
 * window of days computed from the user config, and each day's schedule fragment asks this
 * activity for that day's visits, schedule offers, time-offs and a one-day time summary. Taps on
 * visit cards lead either to confirm dialogs that assign, unassign or delete a visit through
 * visitController, or to child activities for cancelling, holding, editing, clocking out or the
 * visit hub. Assign, unassign and delete set pendingAction and pendingVisit before sending, and
 * the shared visitEditListener reads them to show a completion message and reload, or to resend
 * after a reason code. A contextual action mode lets several visits be checked and passed to the
 * cancel screen together.
 */
package com.draderen.careworkerapp.controllers.schedule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.base.VisitHubActivity;
import com.draderen.careworkerapp.controllers.patient.IACVisitEditDelegate;
import com.draderen.careworkerapp.controllers.schedule.map.ACScheduleMapActivity;
import com.draderen.careworkerapp.controllers.schedule.offers.ACScheduleOfferDetailActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitCancelActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitCreateActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitEditActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitHoldActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACVisitReasonCodeActivity;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException;
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitPreconditionException;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACTimeOff;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.offers.ACScheduleOfferVisit;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions;
import com.draderen.careworkerapp.data_legacy.model.worksession.ACWorkSessionClockOutParams;
import com.draderen.careworkerapp.fragments.schedule.ACScheduleFragment;
import com.draderen.careworkerapp.fragments.schedule.ACSchedulePagerFragment;
import com.draderen.careworkerapp.fragments.schedule.IACScheduleDataSource;
import com.draderen.careworkerapp.fragments.schedule.IACScheduleDelegate;
import com.draderen.careworkerapp.fragments.schedule.IACSchedulePageDataSource;
import com.draderen.careworkerapp.fragments.schedule.IACSchedulePageListener;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.exceptions.ACOfflineNotSupportedException;
import com.draderen.core.util.DateUtil;
import com.draderen.core.util.FeatureFlagsKt;
import com.draderen.core.util.FeatureFlag2;

import app.session.ClientSession;
import app.dialog.Dialogs;
import app.scheduler.adapter.EmployeeTimeSummaryQueryBuilder;
import app.scheduler.adapter.ScheduleOfferQuery;
import app.scheduler.adapter.ScheduleOfferQueryBuilder;
import app.scheduler.adapter.VisitDataAdapter;
import app.scheduler.adapter.VisitQuery;
import app.data.model.PagedList;
import app.data.model.ValueHolder;
import app.forms.SchedulerCodeAdapter;
import app.forms.TimeSummaryAdapter;
import app.forms.VisitCallback;
import app.services.ApplicationServices;
import schedule.visit.VisitCardStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import callback.ListCallback;
import callback.ResultCallback;

public class ACScheduleListActivity extends ACSessionActivity implements IACSchedulePageListener, IACSchedulePageDataSource, IACScheduleDelegate, IACScheduleDataSource, IACVisitEditDelegate {
    /**
     * Keys that onRestoreState reads ISO date strings from in the saved bundle. When a lookup
     * leaves a date null, a default is computed from the user config instead.
     */
    private static final String EXTRA_INITIAL_DATE = "ACScheduleListActivity.extra_initial_date";
    private static final String EXTRA_START_DATE = "ACScheduleListActivity.extra_start_date";
    private static final String EXTRA_END_DATE = "ACScheduleListActivity.extra_end_date";
    /**
     * Values of pendingAction. finishVisitAction uses them to pick a completion message, and
     * applyPendingVisitAction uses them to pick which request to resend.
     */
    private static final String VISIT_ACTION_ASSIGN = "VISIT_ACTION_ASSIGN";
    private static final String VISIT_ACTION_UNASSIGN = "VISIT_ACTION_UNASSIGN";
    private static final String VISIT_ACTION_DELETE = "VISIT_ACTION_DELETE";

    /**
     * pagerFragment is found in findFragments and cleared in onDestroy. scheduleFragment instead
     * arrives through onScheduleFragmentReady, so it stays null until the first page reports in.
     */
    private ACSchedulePagerFragment pagerFragment;
    private ACScheduleFragment scheduleFragment;

    /**
     * The first day the pager shows and the bounds of the scrollable range. All three are set in
     * onRestoreState and handed to the pager through getVisibleDate, getStartDate and getEndDate.
     */
    private Date initialDate;
    private Date startDate;
    private Date endDate;

    /**
     * Visits checked in multi-select mode. Single-visit actions replace it with a one-element set,
     * and it is reset to an empty set when the action mode ends.
     */
    private Set<ACVisit> selectedVisits;
    private ActionMode actionMode;
    /**
     * The visit and action of the last assign, unassign or delete. They are kept so a precondition
     * failure can open the reason code screen for that visit and, on its OK result, resend the
     * same assign or unassign.
     */
    private ACVisit pendingVisit;
    private String pendingAction;
    private ACSchedulingPermissions schedulingPermissions;
    private IACPermission scheduleOfferPermission;
    /**
     * Event name and parameters sent by trackScheduleEvent; eventParams starts as null.
     */
    String scheduleEvent = PageViewEvent.SCHEDULE.getEvent();
    Map<String, String> eventParams = null;

    /**
     * Two separate visit adapters. visitsRequest is refiltered for each day loaded, while
     * visitController only saves and updates single visits, so the day filters set on one are not
     * shared with the other.
     */
    private VisitQuery visitsRequest;
    private VisitQuery visitController;
    private ScheduleOfferQueryBuilder scheduleOfferController;
    private SchedulerCodeAdapter timeOffController;
    private EmployeeTimeSummaryQueryBuilder timeSummaryController;

    /**
     * Shared result handler for assign, unassign and delete. Every branch first hides the loading
     * indicator that the request methods turned on.
     */
    private VisitCallback visitEditListener = new VisitCallback() {
        @Override
        public void onConflict(final ACHttpVisitConflictException exception) {
            showLoading(false);
            exception.showConflictDialog(ACScheduleListActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    showLoading(true);
                    exception.applyOverride();
                }
            });
        }

        @Override
        public void onPreconditionFailed(final ACHttpVisitPreconditionException exception) {
            showLoading(false);
            exception.showPreconditionDialog(ACScheduleListActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    openReasonCodeActivity();
                }
            });
        }

        @Override
        public void error(Throwable error) {
            showLoading(false);
            showError(error);
        }

        // On success, finishVisitAction picks the message from pendingAction and reloads the data.
        @Override
        public void onResult(ValueHolder<ACVisit> result) {
            showLoading(false);
            finishVisitAction();
        }
    };

    @Override
    protected void onRestoreState(Bundle savedState) throws Exception {
        super.onRestoreState(savedState);

        if (savedState != null) {
            initialDate = DateUtil.parseIsoDate(savedState.getString(EXTRA_INITIAL_DATE));

            startDate = DateUtil.parseIsoDate(savedState.getString(EXTRA_START_DATE));
            endDate = DateUtil.parseIsoDate(savedState.getString(EXTRA_END_DATE));
        }

        // With no saved start, the window opens a configured number of days back from now. For
        // example, a past range of 7 on the 10th gives a start on the 3rd at the current time of
        // day.
        if (startDate == null) {
            Calendar startDateCal = Calendar.getInstance();
            startDateCal.add(Calendar.DAY_OF_YEAR, sessionPresenter.getUserConfig().getSchedulePastRange() * -1);
            startDate = startDateCal.getTime();
        }

        // With no saved end, the window reaches forward by the configured future range. For
        // example, 14 days from the 10th ends on the 24th at the current time of day.
        if (endDate == null) {
            Calendar endDateCal = Calendar.getInstance();
            endDateCal.add(Calendar.DAY_OF_YEAR, sessionPresenter.getUserConfig().getScheduleFutureRange());
            endDate = endDateCal.getTime();
        }

        // Today is shown first only when it lies strictly inside the window; otherwise the pager
        // starts at the window's first day.
        if (initialDate == null) {
            Date currentDate = new Date();
            if (currentDate.before(endDate) && currentDate.after(startDate)) {
                initialDate = currentDate;
            } else {
                initialDate = startDate;
            }
        }
        visitController = new VisitDataAdapter(ApplicationServices.getServices(), getSessionStore());

        selectedVisits = new HashSet<>();
        schedulingPermissions = sessionPresenter.getPermissions().schedulePermission();

        // Filtered to the signed-in user here, and again in every loadVisits call, because
        // loadVisits calls clearVisits before setting its filters.
        visitsRequest = new VisitDataAdapter(ApplicationServices.getServices(), getSessionStore());
        visitsRequest.byEmployeeId(sessionPresenter.getUserId());
        scheduleOfferPermission = sessionPresenter.getPermissions().getPermission(ACPermissionType.SCHEDULE_OFFER);
        scheduleOfferController = new ScheduleOfferQuery(ApplicationServices.getServices(), getSessionStore());
        timeOffController = new SchedulerCodeAdapter(ApplicationServices.getServices(), getSessionStore());
        timeOffController.setEmployeeId(sessionPresenter.getUserId());
        // The time summary adapter receives the user id in its constructor, while the time-off
        // adapter gets it through setEmployeeId.
        timeSummaryController = new TimeSummaryAdapter(ApplicationServices.getServices(), sessionPresenter.getUserId(), getSessionStore());

        // Menu item visibility depends on the dates and permissions set above, so the menu is
        // rebuilt now.
        invalidateOptionsMenu();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_schedule_list;
    }

    @Override
    protected void findFragments(int savedState) throws Exception {
        super.findFragments(savedState);

        pagerFragment = (ACSchedulePagerFragment) getSupportFragmentManager().findFragmentById(R.id.schedule_pager_fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both fragment references. Anything that reaches scheduleFragment after this finds
        // it null.
        pagerFragment = null;
        scheduleFragment = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The today and create items are adjusted on each rebuild. Support items are added only
        // when shouldShowOptionsMenu allows, and the return value reports whether inflation
        // succeeded.
        boolean success = super.inflateMenu(R.menu.menu_scheduler, menu);
        updateTodayMenu(menu);
        updateCreateVisitMenu(menu);

        if (shouldShowOptionsMenu()) {
            addSupportMenu(menu);
        }

        return success;
    }

    /**
     * Shows the today item only while the current moment lies strictly between the window bounds.
     * Before onRestoreState sets those bounds, the item keeps its inflated visibility.
     */
    protected void updateTodayMenu(Menu menu) {
        MenuItem todayItem = menu.findItem(R.id.action_calendar_today);

        if (startDate == null || endDate == null) {
            return;
        }

        Date currentDate = new Date();
        todayItem.setVisible(currentDate.after(startDate) && currentDate.before(endDate));
    }

    @Override
    protected void trackScheduleEvent() throws Exception {
        // The base class tracks first, then the schedule page-view event is sent with eventParams.
        super.trackScheduleEvent();

        analyticsSink.trackEvent(scheduleEvent, eventParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Create visit takes its client from getClientForNewVisit, which returns null here and can
        // be overridden. Today scrolls the pager to the current date, and cancel visits enters
        // multi-select mode.
        switch (item.getItemId()) {
            case R.id.action_map:
                openMap();
                return true;
            case R.id.action_create_visit:
                ACClient selectedClient = getClientForNewVisit();
                openCreateVisit(selectedClient);
                return true;
            case R.id.action_calendar_today:
                showDate(new Date());
                return true;
            case R.id.action_cancel_visits:
                setCancelMode(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled here. 2001 and 2002/2003 call the overridable hooks and
        // return without reaching super. 2005 (reason code entered) resends the pending action.
        // 2006 (back from the visit hub) scrolls to today and still falls through to super. Any
        // other result code, or an OK for another request code such as 2004, goes straight to
        // super.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 2001:
                        onVisitCreated();
                        return;
                    case 2002:
                        onVisitListChanged();
                        return;
                    case 2003:
                        onVisitListChanged();
                        return;
                    case 2005:
                        applyPendingVisitAction();
                        return;
                    case 2006: {
                        showDate(new Date());
                        break;
                    }
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVisitSaved(ACVisit visit) {
        // asks for confirmation before unassigning the visit
        this.pendingVisit = visit;

        // Cancel has no listener, so dismissing sends nothing; only OK sends the unassign request
        // for this visit.
        Dialogs.showResHtmlDialog(this, R.string.visit_unassign_confirm_title, R.string.visit_unassign_confirm_message, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unassignVisitRequest(visit);
            }
        }, android.R.string.cancel, null);
    }

    @Override
    public void onVisitSelected(ACScheduleFragment scheduleFragment, ACVisit visit) {
        // Opens the visit hub for the tapped visit with no index; an OK result from it scrolls to
        // today.
        openVisitHub(visit, null);
    }

    @Override
    public void onVisitUpdated(ACScheduleFragment scheduleFragment, ACVisit visit, boolean isChecked) {
        // a visit was checked or unchecked in multi-select mode
        if (isChecked) {
            selectedVisits.add(visit);
        } else {
            selectedVisits.remove(visit);
        }
        // The title count follows the set size. Because selectedVisits is a HashSet, checking the
        // same visit twice counts once under ACVisit's equality.
        updateActionModeTitle(actionMode, selectedVisits.size());
    }

    @Override
    public void onVisitUpdated(ACVisit visit) {
        // asks for confirmation before assigning the visit to the current user
        this.pendingVisit = visit;

        Dialogs.showResHtmlDialog(this, R.string.visit_assign_confirm_title, R.string.visit_assign_confirm_message, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // OK assigns the visit to the signed-in user through assignVisitToEmployee.
                assignVisitToEmployee(visit);
            }
        }, android.R.string.cancel, null);
    }

    @Override
    public void onVisitRescheduled(ACVisit visit) {
        // asks for confirmation before deleting the visit
        pendingVisit = visit;
        // OK passes the visit to deleteVisitRequest, which records a pending delete before
        // sending.
        Dialogs.showResHtmlDialog(this, R.string.visit_delete_confirm_title, R.string.visit_delete_confirm_message, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteVisitRequest(visit);
            }
        }, android.R.string.cancel, null);
    }

    @Override
    public void onVisitStarted(ACVisit visit) {
        // The single visit goes into a fresh set, replacing any multi-select set; request 2002
        // opens the cancel screen with it.
        selectedVisits = new HashSet<>(Arrays.asList(visit));
        startVisitActivity(selectedVisits, 2002);
    }

    @Override
    public void onVisitCompleted(ACVisit visit) {
        // Request 2003 opens the hold screen with this one visit.
        selectedVisits = new HashSet<>(Arrays.asList(visit));
        startVisitActivity(selectedVisits, 2003);
    }


    @Override
    public void onVisitDeleted(ACVisit visit) {
        // Request 2004 opens the edit screen with only this visit. onActivityResult has no case
        // for 2004, so its result goes to super.
        selectedVisits = new HashSet<>(Arrays.asList(visit));
        startVisitActivity(selectedVisits, 2004);
    }

    @Override
    public void onVisitCancelled(ACVisit visit) {
        // Builds clock-out parameters from the work session returned by getOrCreateWorkSession,
        // marking the schedule as the source and passing whether the visit card allows virtual
        // care.
        VisitCardStyle visitCardStyle = new VisitCardStyle(this, visit, sessionPresenter.getPermissions());
        ACWorkSessionClockOutParams params = new ACWorkSessionClockOutParams(
                sessionPresenter.getSessionState().getOrCreateWorkSession(null, visit),
                PageViewEvent.ClockOutEvent.ClockOutSource.ScheduleSource.INSTANCE,
                visitCardStyle.canUseVirtualCare(),
                null, null, visit);
        // With the location-try-again flag on, the online clock-out controller is used; otherwise
        // the offline controller takes the same parameters.
        if (FeatureFlagsKt.isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN)) {
            getOnlineClockOutController().clockOut(params);
        } else {
            getOfflineClockOutController().clockOutWithParams(params);
        }
    }

    @Override
    public void onOfferVisitSelected(ACScheduleFragment fragment, ACScheduleOfferVisit visit) {
        // Offer details open without waiting for a result, keyed only by the offer id.
        Intent intent = new Intent(this, ACScheduleOfferDetailActivity.class);
        intent.putExtra("ACScheduleOfferDetailActivity.ExtraOfferId", visit.getScheduleOfferId());
        startActivity(intent);
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        super.onDateSelected(selectedDate);
        // Rebuilds the menu after the base class handles the newly selected date.
        invalidateOptionsMenu();
    }

    protected ACClient getClientForNewVisit() {
        return null;
    }

    /**
     * Load visits to be displayed on the schedule
     */
    @Override
    public void loadVisits(ACScheduleFragment fragment, Date date, final ListCallback<ACVisit> callback) {
        // Clears the adapter's previous query, reapplies the user filter and bounds the request to
        // the whole given day. For example, any time on the 5th loads from the start to the end of
        // the 5th.
        visitsRequest.clearVisits();

        visitsRequest.byEmployeeId(sessionPresenter.getUserId());
        visitsRequest.byStartDate(DateUtil.startOfDay(date))
                .byEndDate(DateUtil.endOfDay(date))
                .load(callback);
    }

    /**
     * Load schedule offers only for the given date, if permitted
     */
    @Override
    public void loadOfferVisits(ACScheduleFragment fragment, Date date, final ListCallback<ACScheduleOfferVisit> callback) {
        Date now = new Date();
        Date endOfDay = DateUtil.endOfDay(date);

        // don't fetch if there is no permission to view offers or if the day is already over
        if (!scheduleOfferPermission.view() || !endOfDay.after(now)) {
            callback.onSuccess(new PagedList<ACScheduleOfferVisit>(new ArrayList<ACScheduleOfferVisit>()));
            return;
        }

        Date startDate = DateUtil.startOfDay(date);
        // For today the range begins at the current moment instead of midnight. For example, at
        // 14:00 today it runs from 14:00 to the end of the day, while tomorrow uses its full day.
        startDate = startDate.before(now) ? now : startDate;

        scheduleOfferController
                .byStartDate(startDate)
                .byEndDate(endOfDay)
                .fetchVisits(callback);
    }

    /**
     * Load time-offs to display on the schedule
     */
    @Override
    public void loadTimeOffs(ACScheduleFragment fragment, Date date, final ListCallback<ACTimeOff> callback) {
        // Requests time-offs for the whole given day in one call.
        timeOffController.getTimeOff(DateUtil.startOfDay(date), DateUtil.endOfDay(date), callback);
    }

    @Override
    public void loadEmployeeTimeSummaries(ACScheduleFragment fragment, Date date, final ResultCallback<ACEmployeeTimeSummary> callback) {
        // Sets the day start and passes the string "one_day" through byEmployee before loading
        // with a null id. The adapter already holds the user id from its constructor.
        timeSummaryController.byStartDate(DateUtil.startOfDay(date));
        timeSummaryController.byEmployee("one_day");
        timeSummaryController.loadById(null, callback);
    }

    @Override
    public void onScheduleFragmentReady(ACScheduleFragment scheduleFragment) {
        // Keeps the latest page reported by the pager and titles the screen with its date. Later
        // menu actions such as map, create and cancel act on this fragment.
        this.scheduleFragment = scheduleFragment;
        updateTitle(scheduleFragment.getDate());
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public Date getVisibleDate() {
        // initialDate is fixed in onRestoreState and is not updated as the pager scrolls.
        return initialDate;
    }

    @Override
    public ACSchedulingPermissions getSchedulingPermissions() {
        return schedulingPermissions;
    }

    /**
     * Called after an OK result from the cancel (2002) or hold (2003) screen.
     */
    protected void onVisitListChanged() {
        // Hook for subclasses; does nothing by default
    }

    /**
     * Called after an OK result from the create screen (2001).
     */
    protected void onVisitCreated() {
        // Hook for subclasses; does nothing by default
    }

    @Override
    protected void onReceiveIntent(Intent intent) {
        super.onReceiveIntent(intent);

        // A work-session-changed broadcast reloads both the base data and the current day's
        // schedule.
        if ("com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged".equals(intent.getAction())) {
            reloadSchedule();
        }
    }

    @Override
    public void onSessionRefresh() {
        super.onSessionRefresh();

        // Menu visibility depends on the session's permissions, so it is recomputed after a
        // refresh.
        invalidateOptionsMenu();
    }

    /**
     * Enabling starts the action mode with actionModeCallback and makes the list selectable. Both
     * steps require scheduleFragment to be set.
     */
    private void setCancelMode(boolean enabled) {
        if (enabled) {
            startActionMode(actionModeCallback);
        }
        scheduleFragment.setSelectable(enabled);
    }

    private void reloadSchedule() {
        refreshData();
    }

    private void updateTitle(Date date) {
        // Formats dates like "Tue, 5 Mar" in the app locale, with a new formatter on each call.
        SimpleDateFormat humanReadable = new SimpleDateFormat("EEE, d MMM", ACApplication.getAppLocale());
        String formattedDate = humanReadable.format(date);
        setTitle(formattedDate);
    }

    protected void openCreateVisit(ACClient selectedClient) {
        // Without a ready schedule fragment the new visit starts now; otherwise it starts on the
        // fragment's day. The start goes in as epoch milliseconds under start_date_timestamp, and
        // the client (null by default) goes under facility.
        Date startDate = scheduleFragment == null ? new Date() : scheduleFragment.getDate();

        Intent intent = new Intent(this, ACVisitCreateActivity.class);
        Bundle bundle = new Bundle();
        SerializableBundleSerializer.putSerializableWithKey(selectedClient, bundle, "facility");
        bundle.putLong("start_date_timestamp", startDate.getTime());
        intent.putExtras(bundle);

        startActivityForResult(intent, 2001);
    }

    private void openMap() {
        // The map needs the loaded visits and offers of the current page, so nothing happens
        // before a schedule fragment has reported.
        if (null == scheduleFragment) {
            return;
        }

        Intent intent = new Intent(this, ACScheduleMapActivity.class);
        Bundle bundle = new Bundle();
        SerializableBundleSerializer.putListUnlimited(scheduleFragment.getVisits(), bundle);
        SerializableBundleSerializer.putListUnlimited(scheduleFragment.getOfferVisits(), bundle);
        bundle.putString(ACScheduleMapActivity.TITLE_STATE_KEY, getTitle().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showDate(Date date) {
        // Also sets the title directly, because within this class the title is otherwise updated
        // only when a page reports ready.
        pagerFragment.scrollToDate(date);
        updateTitle(date);
    }

    /**
     * Callback for multi-select cancel mode. It stores the live ActionMode so onVisitUpdated can
     * update its title.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            MenuInflater inflater = actionMode.getMenuInflater();
            inflater.inflate(R.menu.menu_scheduler_action_mode_cancel, menu);

            ACScheduleListActivity.this.actionMode = actionMode;

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Each prepare resets the title to a count of 0, whatever selectedVisits holds.
            updateActionModeTitle(actionMode, 0);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.action_cancel_visits) {
                // An empty selection just closes the mode. Otherwise the selected visits are
                // copied into a list and sent to the cancel screen under 2002 before finish
                // triggers onDestroyActionMode, which replaces selectedVisits.
                if (!selectedVisits.isEmpty()) {
                    startVisitActivity(selectedVisits, 2002);
                }

                actionMode.finish();
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            // Turns selection off, refreshes the list, empties the selection and drops the stored
            // mode.
            scheduleFragment.setSelectable(false);
            scheduleFragment.refreshList();

            selectedVisits = new HashSet<ACVisit>();
            ACScheduleListActivity.this.actionMode = null;
        }
    };

    private void updateActionModeTitle(ActionMode actionMode, int count) {
        if (actionMode != null) {
            // The count fills the bulk-cancel title format; for example, 3 checked visits puts 3
            // into its placeholder.
            actionMode.setTitle(String.format(getString(R.string.visit_cancel_bulk_title_format), count));
        }
    }

    protected void updateCreateVisitMenu(Menu menu) {
        // Until permissions are loaded the item keeps its inflated visibility. After that it is
        // shown only with create permission.
        if (schedulingPermissions == null) {
            return;
        }

        MenuItem createVisitMenuItem = menu.findItem(R.id.action_create_visit);
        if (createVisitMenuItem != null) {
            createVisitMenuItem.setVisible(schedulingPermissions.create());
        }
    }

    protected void updateCancelVisitsMenu(Menu menu) {
        // Once permissions are loaded, the cancel item is shown without checking any specific
        // permission.
        if (schedulingPermissions == null) {
            return;
        }

        MenuItem cancelVisitsMenuItem = menu.findItem(R.id.action_cancel_visits);
        if (cancelVisitsMenuItem != null) {
            cancelVisitsMenuItem.setVisible(true);
        }
    }

    protected ACScheduleFragment getCurrentScheduleFragment() {
        return scheduleFragment;
    }

    /**
     * Maps a request code to a child screen. 2002 (cancel) and 2003 (hold) receive the whole
     * collection as a list. 2004 (edit) receives only the first visit, so the collection must not
     * be empty. 2005 opens no screen and resends the pending action. Any other code opens the edit
     * screen with an empty bundle.
     */
    private void startVisitActivity(Collection<ACVisit> visits, int requestCode) {
        Intent intent;
        Bundle bundle = new Bundle();

        switch (requestCode) {
            case 2002:
                intent = new Intent(this, ACVisitCancelActivity.class);
                SerializableBundleSerializer.putList(new ArrayList<ACVisit>(visits), bundle);
                break;
            case 2003:
                intent = new Intent(this, ACVisitHoldActivity.class);
                SerializableBundleSerializer.putList(new ArrayList<ACVisit>(visits), bundle);
                break;
            case 2004:
                ACVisit visit = visits.iterator().next();
                intent = new Intent(this, ACVisitEditActivity.class);
                SerializableBundleSerializer.putSerializable(visit, bundle);
                break;
            case 2005:
                applyPendingVisitAction();
                return;
            default:
                intent = new Intent(this, ACVisitEditActivity.class);
                break;
        }
        intent.putExtras(bundle);

        startActivityForResult(intent, requestCode);
    }

    private void openReasonCodeActivity() {
        // The reason code screen is built for pendingVisit, so that field must still hold the
        // visit whose request failed.
        Intent reasonCodeIntent = ACVisitReasonCodeActivity.createIntent(this, pendingVisit, null);
        startActivityForResult(reasonCodeIntent, 2005);
    }

    protected void openVisitHub(ACVisit visit, Integer index) {
        // The hub receives a client session built from the visit's client name, client id, service
        // id and visit id, plus the optional index.
        startActivityForResult(VisitHubActivity.createIntent(this,
                new ClientSession(visit.getClientName(), visit.getClientId(), visit.getServiceId(),
                        visit.getId(), null, null, visit, index, null)), 2006);
    }

    private void applyPendingVisitAction() {
        // Only assign and unassign are resent. A pending delete, or a missing action or visit,
        // does nothing.
        if (pendingAction == null || pendingVisit == null) {
            return;
        }

        switch (pendingAction) {
            case VISIT_ACTION_ASSIGN:
                assignVisitToEmployee(pendingVisit);
                break;
            case VISIT_ACTION_UNASSIGN:
                unassignVisitRequest(pendingVisit);
                break;
        }
    }

    private void assignVisitToEmployee(ACVisit visit) {
        // Records the action first so the listener can report it. The signed-in user is set on the
        // passed visit itself, then a copy is saved. ACOfflineNotSupportedException is shown as an
        // error and clears the loading indicator.
        pendingAction = VISIT_ACTION_ASSIGN;

        visit.setEmployeeId(sessionPresenter.getUserId());
        showLoading(true);
        try {
            visitController.saveVisit(new ACVisit(visit), visitEditListener);
        } catch (ACOfflineNotSupportedException error) {
            showError(error);
            showLoading(false);
        }
    }

    private void unassignVisitRequest(ACVisit visit) {
        // Same flow as assigning, except the employee id is cleared on the visit before a copy is
        // saved.
        pendingAction = VISIT_ACTION_UNASSIGN;

        visit.setEmployeeId(null);
        showLoading(true);
        try {
            visitController.saveVisit(new ACVisit(visit), visitEditListener);
        } catch (ACOfflineNotSupportedException error) {
            showError(error);
            showLoading(false);
        }
    }

    /**
     * pendingAction is set before the request is sent, so on success finishVisitAction shows its
     * message and refreshes the list.
     */
    private void deleteVisitRequest(ACVisit visit) {
        // Unlike assign and unassign, the visit is sent unchanged and uncopied through
        // updateVisit.
        pendingAction = VISIT_ACTION_DELETE;

        showLoading(true);
        try {
            visitController.updateVisit(visit, visitEditListener);
        } catch (ACOfflineNotSupportedException error) {
            showError(error);
            showLoading(false);
        }
    }

    private void finishVisitAction() {
        // With no pending action it returns early, so a second success call shows no message.
        // Otherwise it shows the matching completion message, clears the action and reloads.
        if (pendingAction == null) {
            return;
        }

        switch (pendingAction) {
            case VISIT_ACTION_ASSIGN:
                showMessage(R.string.visit_assign_complete_message);
                break;
            case VISIT_ACTION_UNASSIGN:
                showMessage(R.string.visit_unassign_complete_message);
                break;
            case VISIT_ACTION_DELETE:
                showMessage(R.string.visit_delete_complete_message);
                break;
        }

        pendingAction = null;
        refreshData();
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // The current page is reloaded only once a schedule fragment has reported ready.
        if (scheduleFragment != null) {
            scheduleFragment.refreshData(true);
        }
    }
}

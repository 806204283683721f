/*
 * Lists the user's work sessions in a recycler view, ten per page, filtered by status through a
 * popup menu opened from a drop-down view. onCreateData builds a WorkSessionQuery for the user's
 * employee id and picks the starting filter, and onStartSession applies it and redisplays any
 * restored list. reload clears the list and sets page to 0; onLoadMore, called by the adapter,
 * then loads page + 1, and showSessions either replaces or appends. On resume the activity may
 * sync first (when connected and a feature flag is on), blocking onLoadMore until the sync ends.
 * Tapping an item opens the visit hub, and a session click clocks out online or offline depending
 * on another flag.
 */
package com.draderen.careworkerapp.controllers.activities.worksession;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.base.VisitHubActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession;
import com.draderen.careworkerapp.views.schedule.worksession.ACWorkSessionListView;
import com.draderen.careworkerapp.views.schedule.worksession.WorkSessionAdapter;
import com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.draderen.core.util.FeatureFlag2;
import com.draderen.core.util.FeatureFlagsKt;

import app.session.ClientSession;
import app.data.model.PagedList;
import app.scheduler.adapter.WorkSessionQuery;
import app.scheduler.adapter.WorkSessionQueryBuilder;
import app.sectionlist.DataAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.services.ApplicationServices;

import java.util.ArrayList;
import java.util.List;

import callback.CompletionCallback;
import callback.ListCallback;

public class ACWorkSessionListActivity extends ACSessionActivity implements DataAdapter.OnLoadMoreListener<ACWorkSession>, SelectableRecyclerAdapter.OnItemClickListener<ACWorkSession>, ACWorkSessionListView.OnSessionClickListener {
    /**
     * Bundle keys for the list, page number and filter, written by onSaveState and read by
     * onRestoreData.
     */
    private final static String extra_page = "ACWorkSessionListActivity.extra_page";
    private final static String extra_filter_id = "ACWorkSessionListActivity.extra_filter_id";
    private final static String extra_filter_title = "ACWorkSessionListActivity.extra_filter_title";

    /**
     * page is the last page requested; reload sets it to 0 so the next onLoadMore asks for page 1.
     * filterId holds a menu item id.
     */
    private int page = 0, filterId;
    private String filterTitle;
    /**
     * True only while the resume-time sync runs; it is always assigned a non-null value.
     */
    private Boolean loading = false;

    private WorkSessionAdapter adapter;
    /**
     * Null means nothing has been loaded since the last reload; the accumulated pages are kept
     * here and saved with the state.
     */
    private ArrayList<ACWorkSession> sessions;
    private WorkSessionQueryBuilder sessionLoader;
    private PopupMenu filterMenu;
    private ACDropDownView filterView;

    private boolean shouldSyncOnOpen() {
        return connectionHelper.isConnected() && FeatureFlagsKt.isEnabled(FeatureFlag2.WORK_SESSION_SYNC_ON_OPEN_ACTIVITY);
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_recycler_view; }

    /**
     * Dismissing resets the drop-down arrow; choosing a different filter applies it and reloads.
     */
    private void setupFilterMenu(){
        filterMenu = new PopupMenu(this, filterView);

        filterMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                filterView.setDirectionDown(true);
                filterMenu.dismiss();
            }
        });

        filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterView.setDirectionDown(true);

                // Picking the filter that is already active is ignored, with no reload.
                if(item.getItemId() == filterId){
                    return false;
                }

                setFilter(item.getItemId(), item.getTitle().toString());
                reload();

                return true;
            }
        });

        filterMenu.inflate(R.menu.menu_work_session_list_filters);
    }

    private WorkSessionAdapter setupRecyclerView(){
        WorkSessionAdapter adapter = new WorkSessionAdapter(this);

        adapter.setLoadMoreListener(this);
        adapter.setClickListener(this);

        RecyclerView viewsList = (RecyclerView) findViewById(R.id.recycler_view);

        viewsList.setLayoutManager(new LinearLayoutManager(this));
        viewsList.setAdapter(adapter);

        return adapter;
    }

    /**
     * The page is stored before loading so showSessions can tell whether to append; on error the
     * loading indicator is switched off, on success showSessions decides it.
     */
    private void loadPage(int page){
        this.page = page;
        sessionLoader.limit(this.page);
        sessionLoader.load(new ListCallback<ACWorkSession>() {
            @Override
            public void error(Throwable throwable) {
                showError(throwable);
                adapter.setLoading(false);
            }

            @Override
            public void onSuccess(PagedList<ACWorkSession> data) {
                showSessions(data.getItems());
            }
        });
    }

    private void setFilter(int filterId, String filterTitle){
        this.filterId = filterId;
        this.filterTitle = filterTitle;

        // Maps menu ids to query statuses: all gives null, complete gives 2, and any other id,
        // including open or 0, gives 1.
        switch (filterId){
            case R.id.action_work_sessions_filter_all: sessionLoader.byStatus(null); break;
            case R.id.action_work_sessions_filter_complete: sessionLoader.byStatus(2); break;
            default: sessionLoader.byStatus(1); break;
        }

        setTitle(filterTitle);
    }

    /**
     * With a page size of 10, 10 or 20 items keep the indicator on, 7 or 0 turn it off.
     */
    private void showSessions(List<ACWorkSession> sessions){
        // a full page of 10 means more sessions may follow
        adapter.setLoading(sessions.size() > 0 && sessions.size() % 10 == 0);

        // Pages after the first are appended; page 0 or 1 replaces the list, which also covers
        // redisplay after a reload or restore.
        if(page > 1 && this.sessions != null) {
            this.sessions.addAll(new ArrayList<>(sessions));
        } else {
            this.sessions = new ArrayList<>(sessions);
        }

        // The empty view depends on the accumulated list, not only on the page just loaded.
        showEmptyView(this.sessions.isEmpty());
        adapter.replaceItems(this.sessions);
        adapter.notifyDataSetChanged();
    }

    private void openFilterMenu(){
        filterView.setDirectionDown(false);
        filterMenu.show();
    }

    /**
     * The ClientSession carries the client name, client id, service id and visit id; its other
     * five arguments are null.
     */
    private void openVisitHub(ACWorkSession session){
        startActivity(VisitHubActivity.createIntent(this, new ClientSession(
            session.getClientName(),
            session.getClientId(),
            session.getServiceId(),
            session.getVisitId(), null, null, null, null, null))
        );
    }

    @Override
    public void onCreateData(Bundle savedState) throws Exception {
        super.onCreateData(savedState);

        // The query is built for the current user id, and byEmployeeId is then called through the
        // concrete WorkSessionQuery type.
        sessionLoader = new WorkSessionQuery(
            ApplicationServices.getServices(),
            ApplicationServices.getAppComponent().getApiClient(),
            sessionPresenter.getUserId(), ApplicationServices.getSessionComponent()
        );

        ((WorkSessionQuery) sessionLoader).byEmployeeId(sessionPresenter.getUserId());
        // Page size 10, which is the number the modulo check in showSessions relies on.
        sessionLoader.setCount(10);
        sessionLoader.filterBy("start_at", false);

        // Status 1 selects the open filter and 2 the complete filter; any other value leaves
        // filterId 0 and filterTitle null, which setFilter treats like status 1.
        int status = (savedState != null) ? savedState.getInt("status_filter", 1) : 1;

        switch (status){
            case 1:
                filterId = R.id.action_work_sessions_filter_open;
                filterTitle = getString(R.string.work_sessions_open);
                break;

            case 2:
                filterId = R.id.action_work_sessions_filter_complete;
                filterTitle = getString(R.string.work_sessions_closed);
                break;

            default: break;
        }
    }

    @Override
    public void onRestoreData(Bundle savedState) throws Exception {
        super.onRestoreData(savedState);

        sessions = SerializableBundleSerializer.getList(savedState, ACWorkSession.class);
        page = savedState.getInt(extra_page, page);
        // A missing key restores filterId 0, which setFilter maps to status 1.
        filterId = savedState.getInt(extra_filter_id, 0);
        filterTitle = savedState.getString(extra_filter_title, null);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveState(bundle);

        // Any exception while writing is caught and ignored; keys put before it stay in the
        // bundle.
        try {
            SerializableBundleSerializer.putListOrThrow(sessions, bundle);
            bundle.putInt(extra_page, page);
            bundle.putInt(extra_filter_id, filterId);
            bundle.putString(extra_filter_title, filterTitle);
        }catch (Exception e){
        }
    }

    @Override
    public void onStartSession() throws Exception {
        super.onStartSession();

        // Re-applies the filter to the query and the title before the popup menu is built.
        setFilter(filterId, filterTitle);
        setupFilterMenu();

        // The loading indicator is shown only when no list was restored.
        adapter.setLoading(sessions == null);

        if(sessions != null) {
            showSessions(sessions);
        }
    }

    @Override
    protected void onReceiveIntent(Intent intent){
        super.onReceiveIntent(intent);

        switch (intent.getAction()){
            case "com.draderen.careworkerapp.ACBroadcastConstants.ActionWorkSessionChanged":
                onSessionChanged(); break;
            default: break;
        }
    }

    public void onSessionChanged(){
        reload();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returns true whatever the base class returns, so the menu is always shown.
        setupDropDownMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // While syncing, loading blocks onLoadMore; both the completion and error callbacks clear
        // it and reload, and without a sync the list reloads at once.
        if(shouldSyncOnOpen()) {
            loading = true;
            CompletionCallback cb = new CompletionCallback() {
                @Override
                public void onComplete() {
                    loading = false;
                    reload();
                }

                @Override
                public void error(Throwable throwable) {
                    loading = false;
                    reload();
                }
            };
            getSyncManager().syncWithCallback(cb, false);
        } else {
            reload();
        }
    }

    @Override
    public void bindViews(int screenCategory) throws Exception {
        super.bindViews(screenCategory);

        adapter = setupRecyclerView();

        filterView = createDropDownView(new View.OnClickListener() {
            @Override
            public void onClick(View view) { openFilterMenu(); }
        });
    }

    @Override
    public void reload(){
        super.reload();

        // Clears the presenter's session, then drops the list and page so paging restarts from
        // page 1.
        sessionPresenter.clearSession();

        sessions = null;
        page = 0;
        showEmptyView(false);
        adapter.clear(true);
    }

    @Override
    public void onItemClick(SelectableRecyclerAdapter<ACWorkSession> adapter, ACWorkSession item) {
        openVisitHub(item);
    }

    @Override
    public void onLoadMore(DataAdapter<ACWorkSession> adapter) {
        // Calls made during the resume-time sync are dropped; the reload that follows the sync
        // starts paging again.
        if(loading) {
            return;
        }

        loadPage(page + 1);
    }

    @Override
    public void onSessionClicked(ACWorkSession session) {
        // The LOCATION_TRY_AGAIN flag decides whether the online or the offline clock-out
        // controller handles the session.
        if(FeatureFlagsKt.isEnabled(FeatureFlag2.LOCATION_TRY_AGAIN)) {
            getOnlineClockOutController().clockOut(session);
        } else {
            getOfflineClockOutController().clockOut(session);
        }
    }
}

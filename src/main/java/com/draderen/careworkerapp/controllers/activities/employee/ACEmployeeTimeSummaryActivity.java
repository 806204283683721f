/*
 * Lists an employee's work hours and their total for a period chosen from a toolbar drop-down
 * filter (one day, one week or payroll duration). A presenter loads the summary, and showSummary
 * updates the total label and the recycler adapter. Loading is started by the adapter's load-more
 * callback. The list, total, filter id and title are saved to the state bundle and read back on
 * restore or create. onStartSession reapplies the filter and redisplays any restored data instead
 * of reloading it. Choosing a different filter resets the list so the next load-more fetches the
 * new period.
 */
package com.draderen.careworkerapp.controllers.activities.employee;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.scheduler.adapter.EmployeeTimeSummaryQuery;
import app.services.ApplicationServices;
import app.sectionlist.DataAdapter;
import app.text.util.NumberFormats;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACEmployeeTimeSummary;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkHours;
import com.draderen.careworkerapp.views.schedule.widget.ACScheduleTimeLayout;
import com.draderen.careworkerapp.views.session.WorkHoursAdapter;
import com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.List;

public class ACEmployeeTimeSummaryActivity extends ACSessionActivity
        implements IACEmployeeTimeSummaryView, DataAdapter.OnLoadMoreListener<ACWorkHours> {

    /**
     * Bundle keys for the saved total and selected filter; the work-hours list is stored by
     * SerializableBundleSerializer under its own key.
     */
    private static final String extra_hours = "ACEmployeeTimeSummaryActivity.extra_total_hours";
    private static final String extra_filter_id = "ACEmployeeTimeSummaryActivity.extra_filter_id";
    private static final String extra_filter_title = "ACEmployeeTimeSummaryActivity.extra_filter_title";

    private ACScheduleTimeLayout totalHoursLayout;
    private ACEmployeeTimeSummaryPresenter presenter;
    private WorkHoursAdapter summaryAdapter;
    private ACDropDownView filterDropDown;
    private PopupMenu filterMenu;

    /**
     * Last loaded or restored results; null means nothing has been loaded yet, and reload clears
     * them back to null.
     */
    private List<ACWorkHours> workHours;
    private String totalHours;
    /**
     * Menu item id of the selected filter; 0 or less means none, and onCreateData then defaults it
     * to one week.
     */
    private int filterId;
    private String filterTitle;

    private void setupFilterMenu() {
        filterMenu = new PopupMenu(this, filterDropDown);
        // Dismissing the menu in any way flips the drop-down arrow back to pointing down.
        filterMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                filterDropDown.setDirectionDown(true);
                filterMenu.dismiss();
            }
        });

        filterMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                filterDropDown.setDirectionDown(true);
                // Picking the filter already in use returns false and skips the reload, so the
                // current list is kept.
                if (menuItem.getItemId() == filterId) {
                    return false;
                }

                selectFilter(menuItem.getItemId(), menuItem.getTitle().toString());
                // selectFilter updates the presenter's period first, so the reset list is loaded
                // for the new period.
                reload();
                return true;
            }
        });

        filterMenu.inflate(R.menu.menu_employee_time_summary_filters);
    }

    private void setupRecyclerView() {
        summaryAdapter = new WorkHoursAdapter();
        RecyclerView recyclerView = (ACRecyclerView) findViewById(R.id.time_summary_recycler_view);
        summaryAdapter.setLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(summaryAdapter);
    }

    /**
     * A dash stands in for the total until the presenter delivers the new summary.
     */
    private void loadDefaultSummary() {
        showTotalHours(getString(R.string.dash));
        presenter.loadSummary();
    }

    private void selectFilter(int filterId, String filterTitle) {
        this.filterId = filterId;
        this.filterTitle = filterTitle;

        // Filter ids are mapped to period keys. The one-day item gives "one_day" and the payroll
        // item gives "payroll_duration". Any other id, including the one-week item, falls back to
        // "one_week".
        String period = "one_week";

        if (filterId == R.id.action_time_summary_filter_one_day) {
            period = "one_day";
        }
        else if (filterId == R.id.action_time_summary_filter_payroll_duration) {
            period = "payroll_duration";
        }

        presenter.setPeriod(period);
        setTitle(filterTitle);
    }

    private void showTotalHours(String totalHours) {
        this.totalHours = totalHours;
        totalHoursLayout.setTime(totalHours);
    }

    private void showWorkHours(List<ACWorkHours> workHours) {
        this.workHours = workHours;
        // The empty view is shown only when the returned list has no entries.
        showEmptyView(workHours.isEmpty());
        summaryAdapter.setLoading(false);
        // addItems appends to what the adapter holds; reload resets the adapter, so a fresh load
        // does not add to old rows.
        summaryAdapter.addItems(workHours);

        summaryAdapter.notifyDataSetChanged();
    }

    private void showFilterMenu() {
        filterDropDown.setDirectionDown(false);
        filterMenu.show();
    }

    @Override
    protected void onStartSession() throws Exception {
        super.onStartSession();
        // Reapplies the saved or default filter to the new presenter and toolbar title. This must
        // happen before any load, because the presenter starts with no period.
        selectFilter(filterId, filterTitle);
        setupFilterMenu();

        // The loading state is set only when there is no data yet, so restored results are shown
        // directly rather than fetched again.
        summaryAdapter.setLoading(workHours == null);

        if (null != workHours) showWorkHours(workHours);
        if (null != totalHours) showTotalHours(totalHours);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // All four values are saved, so a recreated activity can show the same filter and results
        // without a network load.
        SerializableBundleSerializer.putList(workHours, outState);
        outState.putString(extra_hours, totalHours);
        outState.putInt(extra_filter_id, filterId);
        outState.putString(extra_filter_title, filterTitle);
    }

    @Override
    public void showError(Throwable error) {
        super.showError(error);
        // Clears the loading row after an error, so the list does not keep showing progress.
        summaryAdapter.setLoading(false);
    }

    @Override
    public void showSummary(ACEmployeeTimeSummary timeSummary) {
        showTotalHours(NumberFormats.getHoursFormat().format(timeSummary.getTotalHours()));
        showWorkHours(timeSummary.getWorkHours());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_employee_time_summary;
    }

    @Override
    public void reload() {
        super.reload();
        // Clears the cached results so a state save after this point does not keep the old
        // period's data.
        workHours = null;
        totalHours = null;
        showEmptyView(false);
        summaryAdapter.reset();
    }

    @Override
    public void onLoadMore(DataAdapter<ACWorkHours> dataAdapter) {
        // Every load-more request fetches the whole summary again for the current period and start
        // date; there is no paging offset.
        loadDefaultSummary();
    }

    @Override
    protected void onCreateData(Bundle data) throws Exception {
        super.onCreateData(data);

        // A field is filled from the bundle only while it is still null, so values that are
        // already set are not overwritten.
        if (null == workHours) {
            workHours = SerializableBundleSerializer.getList(data, ACWorkHours.class);
        }

        if (null == totalHours) {
            totalHours = (String) SerializableBundleSerializer.getSerializableByKey(data, extra_hours);
        }

        // With no stored filter, defaults to the one-week item and its title, which matches the
        // presenter's "one_week" fallback.
        if (filterId <= 0) {
            filterId = R.id.action_time_summary_filter_one_week;
            filterTitle = getString(R.string.hours_this_week);
        }

        EmployeeTimeSummaryQuery service = new EmployeeTimeSummaryQuery(ApplicationServices.getServices(), sessionPresenter.getUserId(), getSessionContext());
        this.presenter = new ACEmployeeTimeSummaryPresenter(this, service);
    }

    @Override
    protected void onRestoreData(Bundle restoreData) throws Exception {
        super.onRestoreData(restoreData);
        this.workHours = SerializableBundleSerializer.getList(restoreData, ACWorkHours.class);
        // A missing key gives a null total and filter id 0, which onCreateData turns into the
        // one-week default.
        this.totalHours = restoreData.getString(extra_hours, null);
        this.filterId = restoreData.getInt(extra_filter_id, 0);
        this.filterTitle = restoreData.getString(extra_filter_title, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        inflateToolbarMenu(menu);
        // Returning true makes the toolbar menu inflated above visible.
        return true;
    }

    @Override
    protected void bindViews(int viewId) throws Exception {
        super.bindViews(viewId);

        setupRecyclerView();

        totalHoursLayout = findViewById(R.id.total_working_hours);
        totalHoursLayout.setText(getString(R.string.total_hours));

        // The drop-down opens the filter menu. setupFilterMenu attaches the menu to this view in
        // onStartSession, so the view must be bound first.
        filterDropDown = addToolbarDropDown(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu();
            }
        });
    }
}

/*
 * Lists job tasks for the signed-in user, optionally limited to one client, and filtered by a
 * status chosen from a title drop-down. Tasks come from extras, saved state or a query sorted by
 * due date. Each task becomes a list row that may carry a locally stored draft submission. Tapping
 * a row opens the detail screen (request 4001), and the add button opens the create form (request
 * 4002). A successful result from either, or a "job_task" data update, reloads the list. The
 * selected filter id and title, plus the last task list, survive state saves.
 */
package com.draderen.careworkerapp.controllers.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.analytics.events.PageViewEvent;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;
import com.draderen.careworkerapp.views.widgets.imageview.ACDropDownView;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.sectionlist.ItemViewArrayAdapter;
import callback.ListCallback;
import app.data.model.PagedList;
import app.services.ApplicationServices;
import app.form.local.SubmissionRepository;
import app.reports.JobTaskQueryImpl;
import app.form2.list.FormTaskListItem;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ACJobTaskListActivity extends ACSessionActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = ACJobTaskListActivity.class.getSimpleName();

    public static final String EXTRA_FILTER_CLIENT_ID = ACJobTaskListActivity.class.getSimpleName() + ".FilterClientIdExtra";
    public static final String EXTRA_FILTER_CLIENT_NAME = ACJobTaskListActivity.class.getSimpleName() + ".FilterClientNameExtra";
    public static final String EXTRA_FILTER_INCLUDE_UNASSIGNED = ACJobTaskListActivity.class.getSimpleName() + ".FilterIncludeUnassignedExtra";
    /**
     * Bundle keys for the selected filter menu id and its title, used only in saved instance
     * state.
     */
    public static final String EXTRA_FILTER_ID = ACJobTaskListActivity.class.getSimpleName() + ".extra_filter_id";
    public static final String EXTRA_FILTER_TITLE = ACJobTaskListActivity.class.getSimpleName() + ".extra_filter_title";

    private ItemViewArrayAdapter<FormTaskListItem> adapter;
    private JobTaskQueryImpl taskService;
    private LinearLayout footerView;
    private ListView listView;
    private FloatingActionButton addButton;

    private String filterClientName = null;
    private Integer filterClientId = null;
    private int filterId;
    private String filterTitle;
    private List<ACJobTask> tasks;
    private ACDropDownView filterDropDown;


    /**
     * Maps a filter menu id to the status name sent with the query. An unknown id leaves the
     * query's previous status unchanged but still sets the title.
     */
    private void applyFilterState(int filterId, String title) {
        this.filterId = filterId;
        this.filterTitle = title;
        switch (filterId) {
            case R.id.action_tasks_filter_hold:
                taskService.setName("on_hold");
                break;
            case R.id.action_tasks_filter_closed:
                taskService.setName("closed");
                break;
            case R.id.action_tasks_filter_open:
                taskService.setName("open");
                break;
            case R.id.action_tasks_filter_rejected:
                taskService.setName("rejected");
                break;
            case R.id.action_tasks_filter_pending:
                taskService.setName("pending");
                break;
            default:
                break;
        }
        setTitle(title);
    }

    /**
     * The task list goes into the extras so the screen can show it without a first query. A client
     * id of 0 is read back in readExtras as no client filter.
     */
    public static Intent createIntent(Context context, int clientId, String clientName, boolean includeUnassigned, List<ACJobTask> taskList)
    {
        Intent it = new Intent(context, ACJobTaskListActivity.class).putExtra(EXTRA_FILTER_CLIENT_NAME, clientName)
        .putExtra(EXTRA_FILTER_CLIENT_ID, clientId).putExtra(EXTRA_FILTER_INCLUDE_UNASSIGNED, includeUnassigned);
        Bundle extras = new Bundle();
        SerializableBundleSerializer.putList(taskList, extras);
        it.putExtras(extras);
        return it;
    }

    @Override
    public void refresh() {
        super.refresh();
        loadTasks();
    }

    /**
     * A null list yields no rows and shows the empty view. The list is kept in tasks so it can be
     * saved or shown again after returning from the detail screen.
     */
    private void showTasks(List<ACJobTask> list) {
        tasks = list;
        List<FormTaskListItem> newlist = buildListItems(list, true);
        adapter.replaceItems(newlist);
        adapter.notifyDataSetChanged();
        showEmptyView(newlist.isEmpty());
    }

    private void loadTasks() {
        showLoading(true);
        // The query is re-applied on every load so each refresh asks for tasks by due date.
        taskService.filterBy("due_date", false);
        taskService.load(new ListCallback<ACJobTask>() {
            @Override
            public void onSuccess(PagedList<ACJobTask> holder) {
                showLoading(false);
                List<ACJobTask> list = holder.getItems();
                showTasks(list);
            }

            @Override
            public void error(Throwable t) {
                showLoading(false);
                showError(t);
            }
        });
    }

    /**
     * Tasks lacking a client or form id, or any task when showAddForms is false, get plain rows.
     * Others are paired with a draft found in the local database for that client and form. A
     * failed lookup is logged and treated as no draft. Rows are sorted by FormTaskListItem's own
     * ordering.
     */
    private List<FormTaskListItem> buildListItems(List<ACJobTask> tasks, boolean showAddForms) {
        List<FormTaskListItem> items = new ArrayList<>();
        if (tasks == null) {
            return items;
        }

        SubmissionRepository submissionRepository = new SubmissionRepository(dbHelper);
        ACForm2Submission submission;

        for (ACJobTask task : tasks) {

            Integer clientId = task.getClientId();
            Integer formId = task.getFormId();

            if (!showAddForms || clientId == null || formId == null) {
                items.add(new FormTaskListItem(task));
                continue;
            }

            try {
                submission = submissionRepository.findDraft(clientId, formId, null);
            } catch (Exception e) {
                submission=null;
                SentryLogcatAdapter.e(TAG, "getListItems: Error loading form submission", e);
            }
            items.add(new FormTaskListItem(task, submission));
        }
        Collections.sort(items);
        return items;
    }

    /**
     * The detail screen reads the task and the optional client filter back by class. The filter is
     * sent only when a client name was supplied.
     */
    private void openTaskDetail(ACJobTask task) {
        Intent intent = new Intent(this, ACJobTaskDetailActivity.class);
        Bundle extras = new Bundle();
        SerializableBundleSerializer.putSerializable(task, extras);
        if (filterClientName != null) {
            SerializableBundleSerializer.putSerializable(new AutocompleteItem(filterClientId, filterClientName, null), extras);
        }
        intent.putExtras(extras);
        startActivityForResult(intent, 4001);
    }

    /**
     * The drop-down arrow flips while the popup is open and is set back to pointing down whether
     * the popup is dismissed or an item is chosen.
     */
    private void showFilterPopup() {
        filterDropDown.toggleDirection();
        PopupMenu jobListFilter = new PopupMenu(this, filterDropDown);
        jobListFilter.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                filterDropDown.setDirectionDown(true);
            }
        });
        jobListFilter.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterDropDown.setDirectionDown(true);

                // Picking the filter already in use returns false and skips the reload.
                if (item.getItemId() == filterId) {
                    return false;
                }
                applyFilterState(item.getItemId(), item.getTitle().toString());
                refresh();
                return true;
            }
        });
        jobListFilter.inflate(R.menu.menu_job_task_list_filter);
        jobListFilter.show();
    }

    public void openCreateForm() {
        AutocompleteItem client = filterClientName == null ? null : new AutocompleteItem(filterClientId, filterClientName, null);
        Intent intent = ACJobTaskCreateForm2Activity.Companion.createIntent(this, client);
        startActivityForResult(intent, 4002);
    }

    @Override
    protected void setupViews() throws Exception {
        super.setupViews();

        listView.setAdapter(adapter);
        // The footer and the add button both appear only with the create-task permission.
        if (sessionPresenter.getPermissions().jobTaskPermission().create()) {
            listView.addFooterView(footerView, null, false);
        }
        addButton.setVisibility(sessionPresenter.getPermissions().jobTaskPermission().create() ? View.VISIBLE : View.GONE);

        // Re-applies the restored or default filter so the query status and title match before the
        // first load.
        applyFilterState(filterId, filterTitle);

        // A task list from extras or saved state is shown without a query; otherwise the list is
        // loaded.
        if (tasks != null) {
            showTasks(tasks);
        } else {
            loadTasks();
        }

        analytics.logEvent(PageViewEvent.TASKS.getEvent(), null);
    }

    @Override
    public void onDataUpdated(String tag) {
        if ("job_task".equals(tag)) {
            loadTasks();
        }
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);
        SerializableBundleSerializer.putList(tasks, state);
        state.putInt(EXTRA_FILTER_ID, filterId);
        state.putString(EXTRA_FILTER_TITLE, filterTitle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_task_list;
    }

    @Override
    protected void readExtras(Bundle bundle) throws Exception {
        super.readExtras(bundle);

        // Defaults to cancelled, so the caller sees success only when a child screen reported
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        boolean includeUnassigned = false;
        if (bundle != null) {
            // getInt's default is 0, so both a missing extra and an explicit 0 mean no client
            // filter.
            filterClientId = bundle.getInt(EXTRA_FILTER_CLIENT_ID, 0);
            if (filterClientId == 0) {
                filterClientId = null;
            }
            filterClientName = bundle.getString(EXTRA_FILTER_CLIENT_NAME, null);
            includeUnassigned = bundle.getBoolean(EXTRA_FILTER_INCLUDE_UNASSIGNED, false);
        }

        taskService = new JobTaskQueryImpl(ApplicationServices.getServices(), getRequestScope());
        taskService.setClientId(filterClientId);
        taskService.setCompleted(includeUnassigned);
        if (tasks == null) {
            tasks = SerializableBundleSerializer.getList(bundle, ACJobTask.class);
        }
        // With no saved filter, the screen starts on open tasks.
        if (filterId <= 0) {
            filterId = R.id.action_tasks_filter_open;
            filterTitle = getString(R.string.tasks_open);
        }

        // The adapter is created here because setupViews attaches it to the list.
        adapter = new ItemViewArrayAdapter<FormTaskListItem>(this, 0, new ArrayList<FormTaskListItem>());
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) throws Exception {
        super.restoreInstanceState(savedInstanceState);
        tasks = SerializableBundleSerializer.getList(savedInstanceState, ACJobTask.class);
        filterId = savedInstanceState.getInt(EXTRA_FILTER_ID);
        filterTitle = savedInstanceState.getString(EXTRA_FILTER_TITLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the detail screen first redraws the cached tasks. Only a successful
        // result carrying data triggers a reload and passes that result upward. This branch
        // returns without calling the superclass.
        if (requestCode == 4001) {
            showTasks(tasks);
            if (resultCode == RESULT_OK && data != null) {
                //To refresh list on detail page finish
                refresh();
                setResult(RESULT_OK, data);
            }
            return;
        }

        if (requestCode == 4002) {
            if (resultCode == RESULT_OK){
                refresh();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        setupOptionsMenu(menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads through the list's own adapter rather than the field, because adding a footer
        // makes ListView wrap the adapter and positions follow the wrapped one.
        FormTaskListItem it = (FormTaskListItem) listView.getAdapter().getItem(position);
        ACJobTask task = it.getTask();
        openTaskDetail(task);
    }


    @Override
    protected void initBindings(int layoutId) throws Exception {
        super.initBindings(layoutId);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(this);

        // The footer is inflated here but only added to the list in setupViews, depending on
        // permission.
        footerView = (LinearLayout)View.inflate(this, R.layout.list_item_footer, null);
        addButton = (FloatingActionButton) findViewById(R.id.floating_add_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass the filter client information if applied
                openCreateForm();
            }
        });

        //Uses for custom spinner instead of spinner
        filterDropDown = setupTitleDropDown(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup();
            }
        });
    }

}

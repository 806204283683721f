/*
 * Shows one job task as a read-only list of detail rows, followed by one row per task field of the
 * task's form, with buttons to close, reject or fill the report and a menu entry to edit. The task
 * arrives through extras or saved state, and readExtras throws if there is none. setupViews then
 * builds the rows, and when the form is not yet held, loadForm fetches it and appends the field
 * rows. Closing and rejecting change the task status through the data source and finish. The edit
 * form (request 4003) and the fill-report form (request 4002) report back through
 * onActivityResult, which rebuilds the rows or passes the result up.
 */
package com.draderen.careworkerapp.controllers.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.form.FormActivity;
import com.draderen.careworkerapp.data_legacy.model.form2.ACFieldType;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField;
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.IACForm2SubmissionFieldValue;
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask;
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACJobTaskPermissions;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.careworkerapp.views.widgets.list.item.SimpleListItem;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.sectionlist.ListItemArrayAdapter;
import callback.ResultCallback;
import app.datetime.LocalizedDateFormatter;
import app.dialog.Dialogs;
import app.form.remote.FormListRequest;
import app.forms.builder.FormResumeHelper;
import tasks.remote.JobTaskDataSource;
import app.data.model.ValueHolder;
import app.services.ApplicationServices;

import java.util.ArrayList;
import java.util.List;

public class ACJobTaskDetailActivity extends ACSessionActivity {

    private static final String TAG = ACJobTaskDetailActivity.class.getSimpleName();
    private ProgressBar progressBar;
    /**
     * Always the inverse of hasForm; both are set in readExtras from whether the task has a form
     * id.
     */
    private boolean noForm;
    private boolean hasForm;
    private ListView listView;
    private List<ListItem> items = new ArrayList<>();
    ListItemArrayAdapter adapter;
    private ACForm2 form;
    private ACJobTask task;
    private Button fillReportButton;
    private AutocompleteItem clientFilter;
    private JobTaskDataSource jobTaskService;


    private SimpleListItem createDetailItem(int titleResId, String value)
    {
        return new SimpleListItem(0, getString(titleResId), value);
    }

    /**
     * Rebuilds from scratch: clears the shared items list, adds seven fixed detail rows and
     * attaches a new adapter. Field rows are then appended by buildFieldItems, either at once when
     * the form is held or later from loadForm's callback.
     */
    private void buildListItems() {
        items.clear();
        items.add(createDetailItem(R.string.task_detail_current_status, task.getStatusLabel()));
        items.add(createDetailItem(R.string.task_detail_priority, task.getPriority()));
        items.add(createDetailItem(R.string.task_detail_due_date, LocalizedDateFormatter.formatDateTime(task.getDueDate())));
        items.add(createDetailItem(R.string.created_by, task.getCreatedUserName()));
        items.add(createDetailItem(R.string.task_detail_assigned_to, task.getEmployeeName()));
        items.add(createDetailItem(R.string.task_detail_account, task.getClientName()));
        items.add(createDetailItem(R.string.details, task.getDetails()));
        adapter = new ListItemArrayAdapter(this, R.layout.list_item_job_task_detail, items);
        listView.setAdapter(adapter);
        // After a restore or an edit result the form is usually already held, so no second fetch
        // is made.
        if (form == null) {
            loadForm();
        } else {
            List<ACForm2Field> taskFields= form.getTaskFields();
            buildFieldItems(taskFields);
        }
    }

    /**
     * Leaves the list with only the detail rows when the task has no client or no form id. The
     * first case also shows an error; the second returns silently.
     */
    private void loadForm(){
        if (task.getClientId() == null){
            showErrorMessage(R.string.error_patient_not_found);
            return;
        }
        if (task.getFormId() == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Keeps the fill button off while the form is loading; buildFieldItems turns it back on
        // according to hasForm.
        fillReportButton.setEnabled(false);
        FormListRequest formListRequest = new FormListRequest(ApplicationServices.getServices(), getRequestScope());
        formListRequest.setEnabled(true);
        new FormListRequest(ApplicationServices.getServices(), getRequestScope()).getForm(task.getFormId(), new ResultCallback<ACForm2>() {
            @Override
            public void onResult(ValueHolder<ACForm2> holder) {
                progressBar.setVisibility(View.GONE);
                form = holder.getValue();
                // Task fields are disabled on the fetched form, and this copy is the one later
                // saved in state and handed to FormActivity.
                form.disableTaskFields();
                buildFieldItems(form.getTaskFields());
            }

            @Override
            public void error(Throwable t) {
                progressBar.setVisibility(View.GONE);
                showError(t);
            }
        });
    }

    /**
     * Returns "--" for a missing field and for an empty preview or the literal text "null". File
     * and ENTITY fields get a "no preview" message instead of a value.
     */
    private String getFieldPreview(ACForm2SubmissionField field) {
        if (field == null) {
            return "--";
        }

        if (field.isFile() || field.getFieldType() == ACFieldType.ENTITY) {
            return getString(R.string.message_no_preview);
        }

        IACForm2SubmissionFieldValue value = field.getFieldValueAsInterface();
        String preview = value == null ? null : value.getPreviewValue();

        if (preview == null || "null".equals(preview) || preview.isEmpty()) {
            return "--";
        }

        return preview;
    }

    /**
     * Pairs each form task field with the task's submitted value of the same id. A field the task
     * has no value for therefore shows "--". The rows are appended after the detail rows, and the
     * adapter is notified because it shares the items list.
     */
    private List<ListItem> buildFieldItems(List<ACForm2Field> taskFields) {
        List<ListItem> fieldItems = new ArrayList<>();
        for (ACForm2Field taskField : taskFields) {
            ACForm2SubmissionField submissionField = task.getTaskFieldById(taskField.getId());
            fieldItems.add(new SimpleListItem(0, taskField.getLabel(), getFieldPreview(submissionField)));
        }
        items.addAll(fieldItems);
        adapter.notifyDataSetChanged();
        fillReportButton.setEnabled(hasForm);
        return fieldItems;
    }

    @Override
    protected void setupViews() throws Exception {
        super.setupViews();
        //Job permissions
        ACJobTaskPermissions jobPerms = sessionPresenter.getPermissions().jobTaskPermission();
        findViewById(R.id.job_task_close_button)
                .setEnabled(jobPerms.close());

        // Reject is enabled only with the reject permission and when the task is assigned to the
        // signed-in user. For example, employee id 12 with session user 12 enables it, while a
        // null employee id disables it.
        findViewById(R.id.job_task_reject_button)
                .setEnabled(jobPerms.reject() && task.getEmployeeId() != null &&
                        sessionPresenter.getUserId() == task.getEmployeeId().intValue());

        setTitle(task.getDescription());
        fillReportButton.setEnabled(hasForm);
        fillReportButton.setText(R.string.job_task_fill_form);
        buildListItems();
    }

    /**
     * Form and task are stored under their class types, which is how restoreInstanceState reads
     * them back.
     */
    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);
        SerializableBundleSerializer.putSerializable(form, state);
        SerializableBundleSerializer.putSerializable(task, state);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_task_detail;
    }

    @Override
    protected void readExtras(Bundle bundle) throws Exception {
        super.readExtras(bundle);
        jobTaskService = new JobTaskDataSource(ApplicationServices.getServices(),
                sessionPresenter.getUserId(), TAG);
        // A task already held is kept, so the extras do not overwrite it.
        if (task == null) {
            task = SerializableBundleSerializer.getSerializable(bundle, ACJobTask.class);
        }
        // The client filter is optional. It is only passed on to the edit form so that the form
        // can start with that client.
        if (bundle != null) {
            clientFilter = SerializableBundleSerializer.getSerializable(
                    bundle, AutocompleteItem.class);
        }
        // The task is required by every later step, so a missing task ends setup with a
        // missing-data exception.
        if (task == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_task_not_found));
        }
        hasForm = task.getFormId() != null;
        noForm = !hasForm;
    }

    @Override
    protected void restoreInstanceState(Bundle savedInstanceState) throws Exception {
        super.restoreInstanceState(savedInstanceState);
        form = SerializableBundleSerializer.getSerializable(savedInstanceState, ACForm2.class);
        task = SerializableBundleSerializer.getSerializable(savedInstanceState, ACJobTask.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the fill-report form. The result is always forwarded, but the activity only
        // closes on success. On any other result code the code falls through to the superclass.
        if (requestCode == 4002) {
            setResult(resultCode, data);
            if (resultCode == RESULT_OK) {
                finish();
                return;
            }
        }

        // Result from the edit form. The edited task replaces the current one, its description
        // becomes the title and success is reported upward. The rows are then rebuilt from the
        // held form and the new task's values.
        if (requestCode == 4003 && resultCode == RESULT_OK) {
            if (data != null) {
                Bundle extras = data.getExtras();
                task = SerializableBundleSerializer.getSerializable(extras, ACJobTask.class);
                setTitle(task.getDescription());
                setActivityResult(RESULT_OK, data);
            }
            buildListItems();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closing is refused with a dialog whenever the task has a form id, so only tasks without a
     * form can be closed here.
     */
    public void onClickCloseTask(View v) {
        if (!noForm) {
            Dialogs.showResDialog(this, R.string.error, R.string.error_report_incomplete, R.string.ok, null);
            return;
        }
        task.setStatus("closed");
        submitTask(task);
    }

    public void onClickFillReport(View v) {
        if (task.getClientId() == null) {
            showErrorMessage(R.string.error_patient_not_found);
            return;
        }
        openFillReport();
    }

    public void onClickRejectTask(View v) {
        task.setStatus("rejected");
        submitTask(task);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        inflateMenu(R.menu.menu_job_task_edit, menu);
        MenuItem editItem = menu.findItem(R.id.action_edit);
        editItem.setVisible(sessionPresenter.getPermissions().jobTaskPermission().edit());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            openEditForm();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openEditForm() {
        Intent intent = ACJobTaskEditForm2Activity.Companion.createIntent(this, task, clientFilter);
        startActivityForResult(intent, 4003);
    }

    /**
     * The form, the task and the task's client id must all be present. The launch goes through
     * FormResumeHelper, keyed by form, client, schema and task ids. The result comes back as
     * request 4002.
     */
    private void openFillReport() {
        ACForm2 localForm = form;
        if (localForm == null) {
            showErrorMessage(R.string.error_data_not_found);
            return;
        }
        ACJobTask localTask = task;
        if (localTask == null) {
            showErrorMessage(R.string.error_task_not_found);
            return;
        }
        Integer clientId = localTask.getClientId();
        if (clientId == null) {
            showErrorMessage(R.string.error_patient_not_found);
            return;
        }
        Intent intent = FormActivity.buildIntent(this, localForm, task, null);
        new FormResumeHelper(this, localForm.getId(), localTask.getClientId(), localForm.getSchemaId(), localTask.getId())
                .launch(this, intent, 4002);
    }

    /**
     * The activity finishes with RESULT_OK only if changeStatus returns without throwing. On an
     * exception the loading state is cleared and the error shown, leaving the status set on the
     * in-memory task.
     */
    private void submitTask(ACJobTask task) {
        showLoading(true);
        try {
            jobTaskService.changeStatus(task);
            setResult(RESULT_OK);
            finish();
        } catch (Exception e) {
            showLoading(false);
            showError(e);
        }
    }

    @Override
    protected void initBindings(int layoutId) throws Exception {
        super.initBindings(layoutId);
        listView = (ListView) findViewById(R.id.list_view);
        progressBar = (ProgressBar) findViewById(R.id.job_task_progress_bar);
        fillReportButton = (Button) findViewById(R.id.job_task_fill_report_button);
    }

}

/*
 * Cancels one or more scheduled visits with a cancellation code the user picks from a list fetched
 * from the server. loadExtras reads the visits, either a list or a single visit, and aborts if
 * there are none, then requests the codes. Tapping a code asks for confirmation, builds one status
 * per visit, and sends them all in a batch. The pendingStatuses map ties each visit to its status,
 * so that after the batch each visit can be matched to its error. Failures offer a retry or a
 * finish, and finishing returns the updated visits to the caller.
 */
package com.draderen.careworkerapp.controllers.schedule.visit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus;
import com.draderen.careworkerapp.views.widgets.list.ListItem;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.dialog.Dialogs;
import app.forms.SchedulerCodeAdapter;
import app.forms.VisitStatusBatchUpdater;
import app.data.model.PagedList;
import app.services.ApplicationServices;
import app.sectionlist.ListItemArrayAdapter;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.BatchCallback;
import callback.ListCallback;

public class ACVisitCancelActivity extends ACSessionActivity implements AdapterView.OnItemClickListener {

    protected List<ACVisit> visits;
    private ListView listView;
    /**
     * Kept in the saved state so that a retry or finishCancel still has the statuses after the
     * activity is recreated.
     */
    protected Map<ACVisit, ACVisitStatus> pendingStatuses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void saveState(@NonNull Bundle out) {
        super.saveState(out);
        out.putSerializable("pending_status_map", (Serializable) pendingStatuses);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void loadExtras(@NonNull Bundle arguments) throws Exception {
        super.loadExtras(arguments);

        // Set first so that a user who leaves before any cancellation finishes reports a cancelled
        // result.
        setResult(RESULT_CANCELED);

        this.visits = SerializableBundleSerializer.getList(arguments, ACVisit.class);

        // If there is no list, the code falls back to a single visit extra, so either launch form
        // yields a list.
        if (visits == null){
            visits = new ArrayList<>();

            ACVisit visit = SerializableBundleSerializer.getSerializable(arguments, ACVisit.class);
            if (visit != null) {
                visits.add(visit);
            }

        }

        if (visits.isEmpty()) {
            SentryLogcatAdapter.d(getLocalClassName(), "No visit data found in the intent extras, ABORT!");

            // abort activity
            throw new ACActivityMissingDataException(getString(R.string.error_visit_not_found));
        }

        loadCancelCodes();
    }

    @Override
    protected void restoreState(@NonNull Bundle inState) throws Exception {
        super.restoreState(inState);

        this.pendingStatuses = (Map<ACVisit, ACVisitStatus>)inState.getSerializable("pending_status_map");
    }

    @Override
    protected void initViews(int userVisibleHint) throws Exception {
        super.initViews(userVisibleHint);

        // UI components
        listView = findViewById(R.id.list_view);

        // set listeners
        listView.setOnItemClickListener(this);
    }

    protected void loadCancelCodes() {

        showLoading(true);

        new SchedulerCodeAdapter(ApplicationServices.getServices(), getSession()).getVisitCodes(true, null, new ListCallback<ACVisitCode>() {
            @Override
            public void onSuccess(@NonNull PagedList<ACVisitCode> page) {
                showLoading(false);

                showCodeList(page.getItems());
            }

            @Override
            public void error(@NonNull Throwable error) {
                showLoading(false);

                showError(error);
            }
        });
    }

    private List<ListItem> toCodeListItems(List<ACVisitCode> codes) {

        List<ListItem> items = new ArrayList<>();

        for (ACVisitCode code : codes) {
            items.add(new ACVisitCodeListItem(code));
        }

        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter set in showCodeList holds only ACVisitCodeListItem rows, so this cast
        // matches what was inserted.
        ACVisitCodeListItem item = (ACVisitCodeListItem)listView.getAdapter().getItem(position);

        confirmCancel(item.getVisitCode());
    }

    private void confirmCancel(final ACVisitCode code) {
        String message;

        // One visit uses the singular message. Otherwise the count goes in as well, so 3 visits
        // give the bulk message with 3 and the code.
        if (visits.size() == 1) {
            message = String.format(getString(R.string.visit_cancel_confirm_message_format), code.getCode());
        } else {
            message = String.format(getString(R.string.visit_cancel_bulk_confirm_message_format), visits.size(), code.getCode());
        }

        Dialogs.showHtmlDialog(this, getString(R.string.visit_cancel_confirm_title), message, android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyVisitCode(code, visits);
            }
        }, android.R.string.cancel, null);
    }

    private void applyVisitCode(final ACVisitCode code, final List<ACVisit> visits) {
        // Every visit gets a new status carrying the same chosen code, keyed by the visit so that
        // finishCancel can look it up.
        Map<ACVisit, ACVisitStatus> map = new HashMap<>();

        for (ACVisit visit : visits) {
            map.put(visit, new ACVisitStatus(visit.getId(), code));
        }

        cancelVisits(map);
    }

    private void showCodeList(List<ACVisitCode> codes) {
        listView.setAdapter(new ListItemArrayAdapter(this, R.layout.list_item_view, toCodeListItems(codes)));
    }

    protected void cancelVisits(Map<ACVisit, ACVisitStatus> statuses) {
        // Stored before sending so that the retry dialog and finishCancel can reach the same
        // statuses.
        this.pendingStatuses = statuses;

        showLoading(true);

        new VisitStatusBatchUpdater(ApplicationServices.getServices()).start(statuses.values(), new BatchCallback<ACVisitStatus>() {
            @Override
            public void onComplete(@NonNull Map<ACVisitStatus, Throwable> errors) {
                showLoading(false);

                onCancelResult(errors);
            }
        });
    }

    protected void onCancelResult(Map<ACVisitStatus, Throwable> errors) {
        showLoading(false);

        // Any failure at all goes to the error dialog. Only a fully clean batch finishes straight
        // away.
        if (!errors.isEmpty()) {
            showBulkError(errors);
        } else {
            finishCancel(errors);
        }
    }

    protected void showBulkError(final Map<ACVisitStatus, Throwable> errors) {
        // The count is the number of failed statuses, not the number of visits.
        String message = String.format(getString(R.string.visit_cancel_bulk_error_message_format), errors.size());

        Dialogs.showHtmlDialog(this, getString(R.string.error), message, R.string.retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry sends every status in pendingStatuses again, not only the ones that
                // failed.
                cancelVisits(pendingStatuses);
            }
        }, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finishCancel(errors);
            }
        });
    }

    protected void finishCancel(Map<ACVisitStatus, Throwable> errors) {
        // A visit is marked cancelled only when its status has no error. For example, with 3
        // visits and 1 failure, 2 are marked.
        for (ACVisit visit : visits) {
            Throwable error = errors.get(pendingStatuses.get(visit));

            if (error == null) {
                visit.setCancelled(true);
            }
        }

        Intent result = new Intent();
        Bundle extras = new Bundle();

        // A single visit is also put in on its own, next to the list, which is always put in.
        if (visits.size() == 1) {
            SerializableBundleSerializer.putSerializable(visits.get(0), extras);
        }

        SerializableBundleSerializer.putList(visits, extras);

        result.putExtras(extras);

        setResult(RESULT_OK, result);

        finish();
    }
}

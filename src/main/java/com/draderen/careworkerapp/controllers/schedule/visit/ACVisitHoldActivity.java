/*
 * Lists visit codes from SchedulerCodeAdapter and turns a tap into a chosen code. When the code
 * has hold reasons, a reason is also picked in a dialog. It then builds one ACVisitStatus per
 * visit and passes the map to cancelVisits. The visits field and cancelVisits come from
 * ACVisitCancelActivity; this class changes only how the code is chosen and which status is built.
 */
package com.draderen.careworkerapp.controllers.schedule.visit;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitHoldReason;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisitStatus;
import com.draderen.careworkerapp.views.widgets.list.ListItem;

import app.data.model.PagedList;
import app.forms.SchedulerCodeAdapter;
import app.sectionlist.ListItemArrayAdapter;
import app.services.ApplicationServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.ListCallback;

/**
 * Puts one or more visits on hold: the user picks an on-hold code, then one of its hold reasons
 * when it has any. Saving and the result work as in ACVisitCancelActivity.
 */
public class ACVisitHoldActivity extends ACVisitCancelActivity {

    /**
     * Only the items of the page passed to onSuccess are shown; no further page is requested here.
     */
    @Override
    protected void loadCancelCodes() {
        showLoading(true);

        new SchedulerCodeAdapter(ApplicationServices.getServices(), getSession()).getVisitCodes(null, true, new ListCallback<ACVisitCode>() {
            @Override
            public void onSuccess(@NonNull PagedList<ACVisitCode> page) {
                showLoading(false);

                showHoldCodes(page.getItems());
            }

            @Override
            public void error(@NonNull Throwable error) {
                // Loading is hidden on failure as well as on success, so the indicator is cleared
                // whichever callback runs.
                showLoading(false);

                showError(error);
            }
        });
    }

    /**
     * Keeps the order of the codes. onItemClick casts each row back to ACVisitCodeListItem, so
     * every item added here must be of that type. An empty code list gives an empty list view.
     */
    private void showHoldCodes(List<ACVisitCode> codes) {
        List<ListItem> items = new ArrayList<>();
        for (ACVisitCode code : codes) {
            items.add(new ACVisitCodeListItem(code));
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new ListItemArrayAdapter(this, R.layout.list_item_view, items));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ACVisitCodeListItem item = (ACVisitCodeListItem) parent.getAdapter().getItem(position);

        chooseReason(item.getVisitCode());
    }

    /**
     * A code without hold reasons is applied as it is; otherwise the chosen reason goes with it.
     */
    private void chooseReason(final ACVisitCode code) {
        final List<ACVisitHoldReason> reasons;
        // If reading the reasons throws, the error is shown and no visit is put on hold.
        try {
            reasons = code.getHoldReasons();
        } catch (Exception e) {
            showError(e);
            return;
        }

        if (reasons == null || reasons.isEmpty()) {
            holdVisits(code, null);
            return;
        }

        String[] names = new String[reasons.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = reasons.get(i).getName();
        }

        // names[i] comes from reasons.get(i), so the tapped index picks the matching reason.
        // Cancel only closes the dialog and holds nothing.
        new AlertDialog.Builder(this)
                .setTitle(code.getCode())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        holdVisits(code, reasons.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * With two visits and a reason, the map gets two statuses, each with that visit's id, the code
     * and the reason, all sent in one cancelVisits call. Visits that are equal as map keys share
     * one entry.
     */
    private void holdVisits(ACVisitCode code, ACVisitHoldReason reason) {
        Map<ACVisit, ACVisitStatus> map = new HashMap<>();

        for (ACVisit visit : visits) {
            map.put(visit, reason == null ? new ACVisitStatus(visit.getId(), code) : new ACVisitStatus(visit.getId(), code, reason));
        }

        cancelVisits(map);
    }
}

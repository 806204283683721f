/*
 * Shows a list of reason codes for a visit and preselects the one the visit's service already has.
 * On confirmation it assigns the chosen code through the service adapter, then returns that code
 * and the visit to the caller. Callers build the start Intent with createIntent; initialize reads
 * the visit and codes back, then injects collaborators from a session subcomponent. On session
 * start the presenter is attached and filled, and the service is fetched unless a saved state
 * already holds it.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.controllers.base.IACListComponentView;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.forms.ServiceAdapter;
import callback.CompletionCallback;
import callback.ResultCallback;
import data.source.Repository;
import app.data.model.ValueHolder;
import app.sectionlist.ListViewAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import app.services.ApplicationServices;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class ACVisitReasonCodeActivity extends ACSessionActivity implements IACListComponentView<ACReasonCode>
{
    @Inject
    protected ListViewAdapter<ACReasonCode> viewAdapter;
    @Inject
    protected RecyclerView.LayoutManager layoutManager;
    @Inject
    protected IACListComponentPresenter<ACReasonCode> presenter;
    @Inject
    protected ServiceAdapter serviceAdapter;
    @Inject
    protected Repository<ACReasonCode> dataSource;

    /**
     * Required: initialize throws when it cannot be read, so later code dereferences it without
     * checks.
     */
    protected ACVisit visit;
    /**
     * Null until loadService returns or saved state restores it; while null, highlighting is
     * skipped.
     */
    protected ACService service;

    /**
     * Filled from saved state or the launch extras; onSaveState writes back the presenter's items,
     * not this field.
     */
    private List<ACReasonCode> reasonCodes;

    public static Intent createIntent(Context context, ACVisit visit, List<ACReasonCode> reasonCodes) {
        Bundle extras = new Bundle();
        SerializableBundleSerializer.putSerializable(visit, extras);
        SerializableBundleSerializer.putList(reasonCodes, extras);
        return new Intent(context, ACVisitReasonCodeActivity.class).putExtras(extras);
    }

    @Override
    public Repository<ACReasonCode> getDataSource()
    {
        return dataSource;
    }

    @Override
    protected void initialize(@Nullable Bundle savedInstanceState) throws Exception {
        super.initialize(savedInstanceState);

        // Assigns and tests in one step; a missing visit aborts setup before injection and reports
        // the visit label as the missing item.
        if((visit = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVisit.class)) == null)
        {
            throw new ACActivityMissingDataException(this, getString(R.string.visit));
        }
        // An already filled list is kept rather than read again.
        if(reasonCodes == null)
        {
            reasonCodes = SerializableBundleSerializer.getList(savedInstanceState,ACReasonCode.class);
        }
        // Injection comes last, after the visit check, so a screen that is about to fail gets no
        // collaborators.
        ApplicationServices.getSessionComponent()
                .plus(new ACReasonCodeListModule(this))
                .inject(this);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);

        reasonCodes = SerializableBundleSerializer.getList(savedInstanceState, ACReasonCode.class);
        // Restoring the service lets onSessionStart skip loadService and highlight at once.
        service = SerializableBundleSerializer.getSerializable(savedInstanceState, ACService.class);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        inflateMenu(R.menu.menu_select, menu);
        setupMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_select:
                if(viewAdapter.getSelectedItems().isEmpty())
                {
                    showMessage(R.string.error_selection_missing);
                }
                else {
                    // Only the first item the selection yields is submitted; with none selected,
                    // the user gets a message and stays here.
                    submitReasonCode(viewAdapter.getSelectedItems().iterator().next());
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public SelectableRecyclerAdapter<ACReasonCode> getAdapter()
    {
        return viewAdapter;
    }

    @Override
    public void onContentLayoutReady(int contentViewId) throws Exception {
        super.onContentLayoutReady(contentViewId);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(viewAdapter);
    }

    private void submitReasonCode(final ACReasonCode reasonCode)
    {
        // Loading stays on after success because the screen finishes; only the error path turns it
        // off so the list can be used again.
        showLoading(true);
        serviceAdapter.assignReasonCode(visit.getServiceId(), reasonCode, new CompletionCallback() {
            @Override
            public void onComplete() {
                finishWithSelection(reasonCode);
            }

            @Override
            public void error(Throwable error) {
                showLoading(false);
                showError(error);
            }
        });
    }

    private void finishWithSelection(ACReasonCode reasonCode)
    {
        // The visit is marked before packing, so the caller receives the updated visit along with
        // the chosen code.
        visit.addOverride("override_reason_code");

        Bundle extras = new Bundle();
        SerializableBundleSerializer.putSerializable(reasonCode, extras);
        SerializableBundleSerializer.putSerializable(visit, extras);

        setResult(Activity.RESULT_OK, new Intent().putExtras(extras));
        finish();
    }

    @Override
    public void onSessionStart() throws Exception {
        super.onSessionStart();

        this.presenter.attachView(this);
        if (this.reasonCodes != null) {
            this.presenter.showItems(reasonCodes);
        }
        else {
            // With no codes at all, the list is cleared rather than shown.
            this.presenter.clear();
        }

        if (service == null) {
            loadService();
        } else {
            highlightServiceReasonCode();
        }
    }
    @Override
    public void reset()
    {
        super.reset();
        this.presenter.clear();
    }

    @Override
    protected void onSaveState(Bundle outState)
    {
        super.onSaveState(outState);
        SerializableBundleSerializer.putList(presenter.getItems(), outState);
        SerializableBundleSerializer.putSerializable(service, outState);
    }

    @Override
    @LayoutRes
    protected int getLayoutResId()
    {
        return R.layout.activity_recycler_view;
    }

    private void loadService()
    {
        // The lookup is asynchronous: until onResult runs, service is null and highlighting
        // returns early. On error the message is shown and service stays null, so nothing is
        // preselected.
        serviceAdapter.getById(this.visit.getServiceId(), new ResultCallback<ACService>()
        {
            @Override
            public void error(Throwable error) {
                showError(error);
            }
            @Override
            public void onResult(ValueHolder<ACService> result) {
                service = result.getValue();
                highlightServiceReasonCode();
            }
        });
    }

    @Override
    public void setItems(List<ACReasonCode> items)
    {
        // The highlight is recomputed from presenter.getItems(), not from the argument.
        highlightServiceReasonCode();
    }

    // Preselects the list entry matching the reason code already set on the service.
    private void highlightServiceReasonCode()
    {
        // This runs from session start, service load and setItems; it does nothing until both the
        // service and the presenter's items exist.
        if (service == null || service.getReasonCode() == null) {
            return;
        }

        List<ACReasonCode> reasonCodes = presenter.getItems();
        if (reasonCodes == null) {
            return;
        }

        // Matches names against the service's stored code and selects only the first hit: with the
        // code "Late" and items Absent, Late, Late, only the second entry is selected and the list
        // is redrawn once.
        for (ACReasonCode reasonCode : reasonCodes) {
            if (reasonCode.getName().equals(service.getReasonCode())) {
                viewAdapter.setItemSelected(reasonCode, true);
                viewAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}

/*
 * Shows one infusion's details and opens its maintenance list. initData takes the infusion from
 * args unless it was restored and fails if there is none. initForm titles the screen with the
 * infusion's location and renders it. When the maintenance list returns RESULT_OK, that result is
 * passed on to this activity's caller and refresh reloads the infusion by id. showInfusion stores
 * the loaded copy and rebuilds the formatter and the layout.
 */
package com.draderen.careworkerapp.controllers.patient.infusion;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import app.infusion.InfusionFormatter;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.views.infusion.ACInfusionDetailLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.services.ApplicationServices;

import clinical.InfusionQuery;


import io.sentry.android.core.SentryLogcatAdapter;

import callback.ResultCallback;

import app.data.model.ValueHolder;

public class ACInfusionDetailActivity
        extends ACClientActivity {

    private static final String TAG = "ACInfusionDetailActivity";

    /**
     * Request code used to recognise the maintenance list's result in onActivityResult.
     */
    private static final int REQUEST_INFUSION_MAINTENANCE = 6001;

    // Dependencies
    private InfusionQuery infusionService;

    // State
    private ACInfusion infusion;

    // User interface
    private ACInfusionDetailLayout detailLayout;
    private LinearLayout maintenanceLayout;
    private InfusionFormatter detailPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_infusion_detail;
    }

    @Override
    protected void initData(Bundle args) throws Exception {
        super.initData(args);

        // Retrieve data
        if (this.infusion == null) {
            this.infusion = SerializableBundleSerializer.getSerializable(args, ACInfusion.class);
        }
        if (this.infusion == null) {
            // Logged before throwing so the missing extras are recorded.
            SentryLogcatAdapter.d(TAG, "No infusion data found in the intent extras.");
            throw new ACActivityMissingDataException("Infusion not found");
        }

        // Create service client
        this.infusionService = new InfusionQuery(ApplicationServices.getServices(), this.getRequestScope());
    }

    @Override
    protected void restoreState(Bundle state) throws Exception {
        super.restoreState(state);

        this.infusion = SerializableBundleSerializer.getSerializable(state, ACInfusion.class);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();

        // Show data
        this.setTitle(this.infusion.getLocation());
        // The first display uses the bundled data; the service is queried only on refresh.
        this.showInfusion(this.infusion);
    }

    @Override
    protected void refresh() {
        super.refresh();

        // Reload data
        this.loadInfusion(this.infusion.getId());
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);

        SerializableBundleSerializer.putSerializable(this.infusion, state);
    }

    @Override
    protected void initPresenter(int flags) throws Exception {
        super.initPresenter(flags);

        // Initialize user interface
        this.detailLayout = this.findViewById(R.id.infusion_detail_layout);
        this.maintenanceLayout = this.findViewById(R.id.infusion_maintenance_layout);
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case REQUEST_INFUSION_MAINTENANCE:
                if (resultCode == RESULT_OK) {
                    // Refresh data
                    this.setResult(RESULT_OK, data);
                    this.refresh();
                }
                break;
            default:
                super.onActivityResult(reqCode, resultCode, data);
        }
    }

    /**
     * Takes a View so it fits the click-handler signature.
     */
    public void onClickMaintenance(View sender) {
        this.openMaintenanceList();
    }

    private void loadInfusion(String infusionId) {
        this.infusionService.loadById(infusionId, new ResultCallback<ACInfusion>() {
            @Override
            public void onResult(ValueHolder<ACInfusion> result) {
                showInfusion(result.getValue());
            }

            @Override
            public void error(Throwable error) {
                showError(error);
            }
        });
    }

    private void showInfusion(ACInfusion infusion) {
        this.infusion = infusion;
        // A new formatter is built for each infusion, because each one is created for a specific
        // infusion.
        this.detailPresenter = new InfusionFormatter(this, this.infusion);
        this.detailLayout.setInfusion(this.detailPresenter, this);
    }

    private void openMaintenanceList() {
        Intent intent = new Intent(this, ACInfusionMaintenanceListActivity.class);
        // Starts from the client presenter's saved state so the list also gets the patient, then
        // adds the infusion.
        Bundle extras = this.clientPresenter.getSavedState();
        SerializableBundleSerializer.putSerializable(this.infusion, extras);
        intent.putExtras(extras);
        this.startActivityForResult(intent, REQUEST_INFUSION_MAINTENANCE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        this.inflateMenu(menu);
        return true;
    }
}

package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.views.woundcare.ACWoundCareDetailLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Android activity for the screen of wound care details
 */

public class ACWoundCareDetailActivity extends ACClientActivity {
    //region Fields

    private static final String logTag = "ACWoundCareDetailActivity";

    /**
     * Both views are null until bindViews runs.
     */
    private ACWoundCareDetailLayout woundCareDetailLayout;
    private LinearLayout treatmentLayout;

    private ACWoundCare woundCare;

    //endregion

    //region State Handling

    static void handleTreatmentsClick(ACWoundCareDetailActivity acWoundCareDetailActivity) {
        // This is called from the click listener set in setupTitle.
        acWoundCareDetailActivity.openTreatmentList();
    }

    /**
     * Opens the treatment list activity for the current wound care.
     */
    private void openTreatmentList() {
        Intent intent = new Intent(this, ACWoundTreatmentListActivity.class);
        // Starts from the presenter's bundle and adds the wound care, so the treatment list
        // receives both.
        Bundle data = this.clientPresenter.getSavedState();
        SerializableBundleSerializer.putSerializable(this.woundCare, data);
        intent.putExtras(data);
        this.startActivity(intent);
    }

    /**
     * Sets the title of the screen and all the UI components with the clinical data.
     *
     * @throws Exception in case any resource fails to load.
     */
    @Override
    protected void setupTitle() throws Exception {
        super.setupTitle();
        // woundCare is non-null here, because onInitialize throws otherwise.
        this.setTitle(this.woundCare.getName());
        this.woundCareDetailLayout.setWoundCare(this.woundCare, this);
        // Each call to setupTitle replaces the previous listener on the same view.
        treatmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleTreatmentsClick(ACWoundCareDetailActivity.this);
            }
        });
    }

    /**
     * Gets the layout for this activity.
     *
     * @return The layout resource id.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wound_care_detail;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) throws Exception {
        super.onInitialize(savedInstanceState);
        // The wound care is read only from the incoming bundle. This class does not save it
        // itself.
        this.woundCare = SerializableBundleSerializer.getSerializable(savedInstanceState,
                ACWoundCare.class);

        if (this.woundCare == null) {
            SentryLogcatAdapter.d(logTag, "No wound care data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_wound_care_not_found));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        // Only delegates; the wound care is reloaded in onInitialize.
        super.restoreState(savedInstanceState);
    }

    /**
     * Initializes the view subcomponents and binds them.
     *
     * @throws Exception In case of failure when binding the views.
     */
    @Override
    protected void bindViews(int resource) throws Exception {
        // Here the base binding runs before the subviews are looked up.
        super.bindViews(resource);
        this.woundCareDetailLayout = findViewById(R.id.wound_care_detail_layout);
        this.treatmentLayout = findViewById(R.id.wound_treatment_layout);
    }

    //endregion
}

package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import com.draderen.careworkerapp.views.woundcare.ACWoundTreatmentDetailLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

/**
 * Shows one treatment of a wound care. Both must be present in the incoming bundle, or the screen
 * aborts.
 */
public class ACWoundTreatmentDetailActivity extends ACClientActivity {
    //region Fields

    private static final String logTag = "ACWoundTreatmentDetailActivity";

    private ACWoundTreatmentDetailLayout treatmentDetailLayout;

    private ACWoundCare woundCare;
    private ACWoundTreatment treatment;

    //endregion

    //region State Handling

    /**
     * Sets the title of the screen and all the UI components with the clinical data.
     *
     * @throws Exception in case any resource fails to load.
     */
    @Override
    protected void setupTitle() throws Exception {
        super.setupTitle();
        // The title comes from the parent wound care's name, not from the treatment.
        this.setTitle(this.woundCare.getName());
        this.treatmentDetailLayout.setWoundTreatment(this.treatment, this);
    }

    /**
     * Gets the layout for this activity.
     *
     * @return The layout resource id.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_wound_treatment_detail;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) throws Exception {
        super.onInitialize(savedInstanceState);
        // Both objects are read only from the incoming bundle. This class saves neither of them
        // itself.
        this.woundCare = SerializableBundleSerializer.getSerializable(savedInstanceState,
                ACWoundCare.class);
        this.treatment = SerializableBundleSerializer.getSerializable(savedInstanceState,
                ACWoundTreatment.class);

        // The wound care is checked first. If both objects are missing, only the wound-care error
        // is reported.
        if (this.woundCare == null) {
            SentryLogcatAdapter.d(logTag, "No wound care data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_wound_care_not_found));
        }

        if (this.treatment == null) {
            SentryLogcatAdapter.d(logTag, "No wound treatment data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_wound_treatment_not_found));
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        // Only delegates; both objects are reloaded in onInitialize.
        super.restoreState(savedInstanceState);
    }

    /**
     * Initializes the view subcomponents and binds them.
     *
     * @throws Exception In case of failure when binding the views.
     */
    @Override
    protected void bindViews(int resource) throws Exception {
        // The base binding runs first, and the detail layout stays null until the lookup below.
        super.bindViews(resource);
        this.treatmentDetailLayout = findViewById(R.id.wound_treatment_detail_layout);
    }

    //endregion
}

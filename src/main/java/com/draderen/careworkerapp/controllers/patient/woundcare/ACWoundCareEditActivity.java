/*
 * Reuses the wound care creation form to edit a stored wound care. onInitialize loads the existing
 * record and copies it into the draft. resetFields then shows the conditional fields its values
 * call for. The built record keeps the existing id and is sent with PUT.
 */
package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Collection;

/**
 * Displays the form to edit an existing wound care
 */
public class ACWoundCareEditActivity extends ACWoundCareCreateActivity {
    //region Fields

    private ACWoundCare existingWoundCare;

    //endregion

    //region State Handling

    @Override
    protected ACUpload buildUpload(ACWoundCare woundCare) {
        // The URL comes from woundCare.getId(), which buildWoundCare below has already set to the
        // existing id, since notifyFormChanged builds the record before the upload.
        ACUpload upload = super.buildUpload(woundCare);
        upload.setRequestType("PUT");
        return upload;
    }

    @Override
    protected ACWoundCare buildWoundCare(Collection<ACFormField> formFields) throws Exception {
        // Copying the id makes both the URL and the body point at the stored record instead of a
        // new one.
        ACWoundCare fields = super.buildWoundCare(formFields);
        fields.setId(this.existingWoundCare.getId());
        return fields;
    }

    /**
     * Applies the create screen's onFieldAction rules to the stored values: compression true shows
     * both compression fields, and location "other" shows location_other.
     */
    @Override
    protected void resetFields() {
        this.presenter.setFieldVisible("compression_start_date", this.existingWoundCare.getCompression());
        this.presenter.setFieldVisible("compression_type", this.existingWoundCare.getCompression());
        this.presenter.setFieldVisible("location_other", "other".equals(this.existingWoundCare.getLocation()));
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) throws Exception {
        super.onInitialize(savedInstanceState);
        // This runs after super.onInitialize, so the draft already exists when it is filled below.
        this.existingWoundCare = SerializableBundleSerializer.getSerializable(savedInstanceState,
                ACWoundCare.class);

        if (this.existingWoundCare == null) {
            SentryLogcatAdapter.d(this.getLocalClassName(), "No wound care data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_wound_care_not_found));
        }
        // replicates the existing wound care into the draft.
        this.draft.setWoundCare(this.existingWoundCare);
    }

    //endregion
}

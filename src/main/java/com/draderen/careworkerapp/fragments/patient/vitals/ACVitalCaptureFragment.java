/*
 * Form page that reads one vital measurement for a client. The client, the vital metadata and the
 * vital type are read only from the saved-state bundle during creation. Creation fails with
 * ACActivityMissingDataException when the client or the metadata is missing. The capture layout is
 * found once the view is ready and gets the metadata on start. captureVital then turns the entered
 * values into an ACVital for the client's id and the stored type.
 */
package com.draderen.careworkerapp.fragments.patient.vitals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.patient.vitals.ACVitalHistoryActivity;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVital;
import com.draderen.careworkerapp.data_legacy.model.vitals.ACVitalMetadata;
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.vitals.ACVitalCaptureLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

public class ACVitalCaptureFragment extends ACPagerFragment {

    private String vitalType;

    private ACVitalMetadata metadata;

    private ACClient client;

    private ACVitalCaptureLayout captureLayout;

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) throws Exception {
        super.onFragmentCreated(savedInstanceState);

        // With no bundle nothing is read here, so unless the fields were already set, the client
        // check below throws.
        if (savedInstanceState != null) {
            this.client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
            this.metadata = SerializableBundleSerializer.getSerializable(savedInstanceState, ACVitalMetadata.class);
            // The type is not checked like the client and metadata are, so it may be null and is
            // passed to readVital as it is.
            this.vitalType = savedInstanceState.getString(ACVitalHistoryActivity.GROUP_NAME_EXTRA);
        }

        // Required
        if (this.client == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        if (this.metadata == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_vital_type_not_found));
        }
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) throws Exception {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public void onViewReady(View view) throws Exception {
        super.onViewReady(view);

        this.captureLayout = view.findViewById(R.id.vital_capture_layout);
    }

    @Override
    public void onFragmentStart() throws Exception {
        super.onFragmentStart();

        // Setting the metadata on every start, not only once, reapplies it to the layout each time
        // the page becomes active.
        this.captureLayout.setMetadata(this.metadata);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vital_capture, null);
    }

    /**
     * Only valid after onViewReady has found the layout. Parsing and incomplete-form errors from
     * readVital propagate unchanged to the caller.
     */
    public ACVital captureVital() throws NullPointerException, NumberFormatException, ACFormIncompleteException {
        return this.captureLayout.readVital(this.client.getId(), vitalType);
    }
}

package com.draderen.careworkerapp.controllers.patient.medication;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.Collection;

/**
 * Edits an existing medication through the create form. It updates the medication in place and
 * uploads it with PUT.
 */
public class ACMedicationEditActivity extends ACMedicationCreateActivity {

    private ACMedication editedMedication;

    @Override
    protected void initFromIntent(Bundle extras) throws Exception {
        // The base call must run first, because it reads the client and creates
        // medicationFormHelper, which is filled below.
        super.initFromIntent(extras);

        // Makes sure that we have all the info that we need...
        editedMedication = SerializableBundleSerializer.getSerializable(extras, ACMedication.class);

        if (editedMedication == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_medication_not_found));
        }

        // Fills the form helper with the edited medication...
        medicationFormHelper.setMedication(editedMedication);
    }

    @Override
    protected ACMedication buildMedication(Collection<ACFormField> fields) throws Exception {
        // Update the ACMedication from the form...
        ACClinicalFormFieldHelper<ACMedication> builder = new ACClinicalFormFieldHelper<>();
        // Mutates and returns the same instance, so the upload and the activity result both carry
        // the edited object.
        editedMedication.setFields(builder, fields);

        return editedMedication;
    }

    @Override
    protected ACUpload buildUpload(ACMedication medication) {
        // An existing medication will be updated using a PUT method...
        ACUpload upload = super.buildUpload(medication);
        upload.setRequestType("PUT");
        return upload;
    }
}

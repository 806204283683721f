package com.draderen.careworkerapp.controllers.patient.medication;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiEndpoints;
import app.medicationform.MedicationFormBuilder;
import app.upload.UploadDispatcher;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.Collection;
import java.util.Map;

/**
 * Form screen that builds a new medication for one client and queues its upload. The edit screen
 * reuses it by overriding buildMedication and buildUpload.
 */
public class ACMedicationCreateActivity extends ACFormActivity {

    private ACClient client;

    private ACFormLayout formLayout;

    protected MedicationFormBuilder medicationFormHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form;
    }

    @Override
    protected void initFromIntent(Bundle extras) throws Exception {
        super.initFromIntent(extras);

        // Make sure that we have all the info that we need...
        if (client == null) {
            // A client already set is kept, and the extras are read only when none is.
            client = SerializableBundleSerializer.getSerializable(extras, ACClient.class);
        }

        // No client?
        if (client == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        // The caller gets RESULT_CANCELED unless a successful submit later sets RESULT_OK.
        setResult(RESULT_CANCELED);

        // Initializes a helper class for filling the ACMedication form...
        medicationFormHelper = new MedicationFormBuilder(this, sessionPresenter.getCurrentUser().getFullName());
    }

    @Override
    protected void saveState(Bundle extras) {
        super.saveState(extras);

        SerializableBundleSerializer.putSerializable(client, extras);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
        client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
    }

    @Override
    protected void bindViews(int layout) throws Exception {
        formLayout = (ACFormLayout) findViewById(R.id.form_layout);
        // formLayout is assigned before the base binding runs, so getFormLayout() already returns
        // it from that point on.
        super.bindViews(layout);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();
        // Changes the activity title to the patient's full name for context...
        setTitle(client.getFullName());
    }

    @Override
    public void onFieldAction(ACFormFieldLayout layout, String value) {
        if ("delivery_mode".equals(layout.getKey())) { // Medication section's delivery mode radios...
            // Only "ambulatory_pump_other" shows the free-text field, and only
            // "ambulatory_pump_pca" shows the PCA section. Any other value, including null, hides
            // both.
            presenter.setFieldVisible("delivery_mode_other", "ambulatory_pump_other".equals(value));
            presenter.setSectionVisible("section_pca", "ambulatory_pump_pca".equals(value));
        } else if ("start_date_unknown".equals(layout.getKey())) { // Medication section's "Start Date unknown" field...
            // parseBoolean gives false for null or for any text other than "true", so the date
            // field stays enabled.
            boolean unknown = Boolean.parseBoolean(value);
            presenter.setFieldVisible("start_date", !unknown);
            // Clear the selected date if the start date is unknown...
            if (unknown) {
                presenter.setFieldText("start_date", null);
            }
        } else if ("end_date_unknown".equals(layout.getKey())) { // Medication section's "End Date unknown" field...
            boolean unknown = Boolean.parseBoolean(value);
            presenter.setFieldVisible("end_date", !unknown);
            // Clear the selected date if the end date is unknown...
            if (unknown) {
                presenter.setFieldText("end_date", null);
            }
        }
    }

    private void applyDeliveryModeRules() {
        // Locates the "Delivery Mode" field from the medication section...
        ACFormFieldLayout layout = presenter.findFieldLayout("delivery_mode");

        // Fires a field action for the Medication section's "Delivery Mode" so that we can hide or show the PCA section...
        String value = layout == null ? null : layout.getValue();
        // Runs once after the sections exist, so the PCA section and the other field match the
        // value already in the form, such as a prefilled one when editing.
        if (layout != null) {
            onFieldAction(layout, value);
        }
    }

    @Override
    public void setUpForm() throws Exception {
        // Asks the Form builder for the patient medication's sections...
        presenter.setFormFields(medicationFormHelper.getSections());

        // Must follow setSections, because the delivery mode field is looked up in the new
        // sections.
        applyDeliveryModeRules();
    }

    @Override
    public ACFormLayout getFormLayout() {
        return formLayout;
    }

    protected ACMedication buildMedication(Collection<ACFormField> fields) throws Exception {
        // Create a ACMedication object from the form...
        ACClinicalFormFieldHelper<ACMedication> builder = new ACClinicalFormFieldHelper<>();
        return new ACMedication(sessionPresenter.getUserId(), client.getId(), fields, builder);
    }

    protected ACUpload buildUpload(ACMedication medication) {
        // The edit screen keeps this "medication" type and per-medication URL and only switches
        // the request to PUT.
        return new ACUpload(medication.toJson(), "medication", ApiEndpoints.medicationItemUrl(medication.getId()));
    }

    @Override
    public void notifyFormChanged() {
        // Fetches the form fields, failing if required ones are missing...
        Map<String, ACFormField> fields;
        try {
            fields = presenter.getFieldValues(true);
        } catch (ACFormIncompleteException e) {
            // Missing required fields keep the form open with a message, and the result stays
            // RESULT_CANCELED.
            showMessage(R.string.error_missing_fields);
            return;
        }

        try {
            // Build a ACMedication from the form...
            ACMedication medication = buildMedication(fields.values());

            // Starts the patient medication upload...
            UploadDispatcher.startUpload(this, buildUpload(medication), ACUploadService.class);

            // Attach the medication to the activity result...
            Intent data = new Intent();
            data.putExtras(SerializableBundleSerializer.putSerializable(medication, null));
            // RESULT_OK is set only after the upload is queued. If building or queueing throws,
            // the error is shown and the screen stays open.
            setResult(RESULT_OK, data);

            // Done
            finish();
        } catch (Exception error) {
            showError(error);
        }
    }
}

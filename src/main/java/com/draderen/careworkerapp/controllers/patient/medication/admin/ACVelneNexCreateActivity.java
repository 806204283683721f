/*
 * Collects and submits one administration record for a medication passed in the intent extras.
 * initFromIntent reads the medication and builds a PumpFormBuilder for it, which setUpForm later
 * uses to supply the form sections, plus MedicationLabels for the title. On submit,
 * notifyFormChanged reads the required fields and builds an ACMedicationAdmin tied to the current
 * user and the medication. submitAdmin then queues it through UploadDispatcher to ACUploadService
 * and finishes with RESULT_OK. The screen starts as RESULT_CANCELED, so leaving without submitting
 * reports a cancel.
 */
package com.draderen.careworkerapp.controllers.patient.medication.admin;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiEndpoints;
import app.infusion.MedicationLabels;
import app.medicationform.PumpFormBuilder;
import app.upload.UploadDispatcher;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Collection;
import java.util.Map;

public class ACVelneNexCreateActivity extends ACFormActivity {

    private static final String TAG = "ACVelneNexCreateActivity";

    private ACFormLayout formLayout;
    private ACMedication medication;
    private MedicationLabels medicationInfo;
    private PumpFormBuilder adminFormHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form;
    }

    @Override
    protected void initFromIntent(Bundle extras) throws Exception {
        super.initFromIntent(extras);

        // Set before the medication check, so a screen that aborts or is closed without submitting
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        // Read the medication from the extras...
        medication = SerializableBundleSerializer.getSerializable(extras, ACMedication.class);

        // No medication?
        if (medication == null) {
            SentryLogcatAdapter.d(TAG, "No medication data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_medication_not_found));
        }

        // Creates a medication detail label provider...
        medicationInfo = new MedicationLabels(this, medication);
        // Initializes a helper class for filling the ACMedicationAdmin form...
        adminFormHelper = new PumpFormBuilder(this, medication, sessionPresenter.getCurrentUser().getFullName());
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
    }

    @Override
    protected void bindViews(int layout) throws Exception {
        // Looked up before super.bindViews, so getFormLayout already returns this view while the
        // base class binds.
        formLayout = (ACFormLayout) findViewById(R.id.form_layout);
        super.bindViews(layout);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();
        // Changes the activity title to the medication' name for context...
        setTitle(medicationInfo.medicationSummary());
    }

    /**
     * Field changes trigger no visibility or value rules on this form.
     */
    @Override
    public void onFieldAction(ACFormFieldLayout layout, String value) {

    }

    @Override
    public void setUpForm() throws Exception {
        // Asks the Form builder for the patient medication' sections...
        presenter.setFormFields(adminFormHelper.getSections());
    }

    @Override
    public ACFormLayout getFormLayout() {
        return formLayout;
    }

    protected ACMedicationAdmin buildAdmin(Collection<ACFormField> fields) throws Exception {
        // Create a ACMedicationAdmin object from the form...
        ACClinicalFormFieldHelper<ACMedicationAdmin> builder = new ACClinicalFormFieldHelper<>();
        // The record is tied to the signed-in user's id and the medication's id, and the form
        // values are mapped onto it by the typed helper.
        return new ACMedicationAdmin(sessionPresenter.getUserId(), medication.getId(), fields, builder);
    }

    protected ACUpload buildUpload(ACMedicationAdmin admin) {
        // Posts to the medication's administration URL. "medication_admin" is the same string
        // ACVelneNexListActivity.onDataUpdated reacts to.
        return new ACUpload(admin.toJson(), "medication_admin", ApiEndpoints.ralsaVanUrl(admin.getMedicationId()));
    }

    protected void submitAdmin(ACMedicationAdmin admin) {
        // If queueing or building the result extras throws, setResult and finish are never
        // reached, so the screen stays open with RESULT_CANCELED and the error is shown.
        try {
            // Starts the medication admin upload...
            UploadDispatcher.startUpload(this, buildUpload(admin), ACUploadService.class);

            // Attach a result marker to the activity result...
            Intent data = new Intent();
            // The result extras carry the serialized string resource id rather than the record
            // itself, so a caller can rely on RESULT_OK but cannot read the administration back
            // from them.
            data.putExtras(SerializableBundleSerializer.putSerializable(R.string.medication, null));
            setResult(RESULT_OK, data);

            // Done
            finish();
        } catch (Exception error) {
            showError(error);
        }
    }

    @Override
    public void notifyFormChanged() {
        // An incomplete form only shows the missing-fields message, and nothing is built or
        // uploaded. Other exceptions thrown while building the record go to showError. Upload
        // failures are caught inside submitAdmin and do not reach these handlers.
        try {
            // Fetches the form fields, failing if required ones are missing...
            final Map<String, ACFormField> fields = presenter.getFieldValues(true);

            // Build a ACMedicationAdmin from the form...
            ACMedicationAdmin admin = buildAdmin(fields.values());

            submitAdmin(admin);
        } catch (ACFormIncompleteException e) {
            showMessage(R.string.error_missing_fields);
        } catch (Exception error) {
            showError(error);
        }
    }
}

/*
 * Collects a new treatment for one wound care and queues it for upload. onInitialize reads the
 * wound care, client and visit number from the bundle and builds the draft form for that visit.
 * setUpForm lays out its sections and hides every dependent field. onFieldAction shows or hides
 * those fields as the answers they depend on change. notifyFormChanged runs when the form is
 * submitted: it builds the treatment from the completed fields, hands it to the upload service,
 * and returns it to the caller as the result.
 */
package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiEndpoints;
import app.forms.wound.WoundTreatmentForm;
import app.upload.UploadDispatcher;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data.queue.ACUploadService;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundTreatment;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.list.ACFormMultiListLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This activity handles the creation process of a new wound care treatment
 */

public class ACWoundTreatmentCreateActivity extends ACFormActivity {
    //region Fields

    private static final String logTag = "ACWoundTreatmentCreateActivity";

    /**
     * This is the bundle key read in onInitialize; it is prefixed with the class name.
     */
    static public final String visitNumberExtra = ACWoundTreatmentCreateActivity.class.getSimpleName() + ".VisitNumberExtra";

    private ACFormLayout formLayout;

    /**
     * Stays 1 when the bundle has no visit number, because getInt falls back to the current value.
     */
    private int visitNumber = 1;

    private WoundTreatmentForm draft;

    private ACWoundCare woundCare;

    private ACClient client;

    //endregion

    //region State Handling

    /**
     * Builds the wound treatment sent by the form
     *
     * @param formFields The values from the form fields
     * @return The wound treatment built from the form
     */
    private ACWoundTreatment buildTreatment(Collection<ACFormField> formFields) throws Exception {
        // The treatment is linked to the current user and to the wound care loaded in
        // onInitialize, so woundCare must be set before this is called.
        ACClinicalFormFieldHelper<ACWoundTreatment> fieldHelper = new ACClinicalFormFieldHelper<>();
        return new ACWoundTreatment(this.sessionPresenter.getUserId(), woundCare.getId(), formFields, fieldHelper);
    }

    private ACUpload buildUpload(ACWoundTreatment treatment) {
        // The endpoint is keyed by the wound care id rather than by a treatment id, so each new
        // treatment is posted under its wound care.
        return new ACUpload(treatment, "wound_treatment", ApiEndpoints.woundTreatmentUrl(this.woundCare.getId()));
    }

    //endregion

    private void resetFields() {
        // Every dependent field starts hidden, and onFieldAction reveals them later. Length, width
        // and depth are not hidden here, so they start visible.
        this.presenter.setFieldVisible("undermining_depth", false);
        this.presenter.setFieldVisible("undermining_clock", false);

        this.presenter.setFieldVisible("tunneling_depth", false);
        this.presenter.setFieldVisible("tunneling_clock", false);

        this.presenter.setFieldVisible("amount", false);
        this.presenter.setFieldVisible("other_percentage", false);
        this.presenter.setFieldVisible("periwound_other", false);
        this.presenter.setFieldVisible("swab_date", false);
        this.presenter.setFieldVisible("off_loading_type", false);
    }

    /**
     * Checks a list of multi select option keys for a real selection.
     *
     * @param selectedOptions The selected option keys
     * @return True if at least one option is neither empty nor "na"
     */
    private boolean hasSelectedOption(List<String> selectedOptions){
        // An empty list returns false. For example, ["na"] gives false, while ["na", "serous"]
        // gives true on its second entry.
        for (String option: selectedOptions){
            if (!option.isEmpty() && !option.equals("na")){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFieldAction(ACFormFieldLayout field, String value) {
        // parseBoolean treats null or any text other than "true" as false. Ticking non_applicable
        // hides the three measurement fields, and unticking it shows them again.
        if ("non_applicable".equals(field.getKey())) {
            boolean notApplicable = Boolean.parseBoolean(value);
            this.presenter.setFieldVisible("length", !notApplicable);
            this.presenter.setFieldVisible("width", !notApplicable);
            this.presenter.setFieldVisible("depth", !notApplicable);
        } else if ("undermining".equals(field.getKey())) {
            // Only the exact option key "yes" reveals the follow-up fields. Any other value, or
            // null, hides them.
            boolean hasUndermining = "yes".equals(value);
            this.presenter.setFieldVisible("undermining_depth", hasUndermining);
            this.presenter.setFieldVisible("undermining_clock", hasUndermining);
        } else if ("tunneling".equals(field.getKey())) {
            boolean hasTunneling = "yes".equals(value);
            this.presenter.setFieldVisible("tunneling_depth", hasTunneling);
            this.presenter.setFieldVisible("tunneling_clock", hasTunneling);
        } else if ("exudate".equals(field.getKey())) {
            boolean enableExudate;
            // The amount is only asked when a multi-select holds a real choice. A field of any
            // other type always hides it.
            if(field instanceof ACFormMultiListLayout){
                enableExudate = this.hasSelectedOption(((ACFormMultiListLayout) field).getSelected());
            }else{
                enableExudate = false;
            }
            this.presenter.setFieldVisible("amount", enableExudate);
        } else if ("other".equals(field.getKey())) {
            // Any non-empty text in the other field asks for its percentage. Clearing the text
            // hides the percentage again.
            boolean hasOther = value != null && !value.isEmpty();
            this.presenter.setFieldVisible("other_percentage", hasOther);
        } else if ("periwound".equals(field.getKey())) {
            boolean isOther;
            if(field instanceof ACFormMultiListLayout){
                // The selected keys are checked for the exact key "other".
                isOther = ((ACFormMultiListLayout) field).getSelected().contains("other");
            }else{
                isOther = false;
            }
            this.presenter.setFieldVisible("periwound_other", isOther);
        } else if ("culture_sensitivity_swab".equals(field.getKey())) {
            boolean isDone = Boolean.parseBoolean(value);
            this.presenter.setFieldVisible("swab_date", isDone);
        } else if ("off_loading".equals(field.getKey())) {
            boolean isOffLoading = "yes".equals(value);
            this.presenter.setFieldVisible("off_loading_type", isOffLoading);
        }
    }

    /**
     * Sets the title of the activity to the current client's name.
     *
     * @throws Exception When the base setup fails.
     */
    @Override
    protected void setupTitle() throws Exception {
        super.setupTitle();
        setTitle(this.client.getFullName());
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        SerializableBundleSerializer.putSerializable(this.client, outState);
    }

    /**
     * Gets the layout for this activity.
     *
     * @return The layout reference id
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_form;
    }

    @Override
    public void setUpForm() throws Exception {
        // resetFields runs after the sections are set, so the fields it hides are already in the
        // form.
        this.presenter.setFormFields(this.draft.getSections());
        this.resetFields();
    }

    @Override
    public ACFormLayout getFormLayout() {
        return this.formLayout;
    }

    @Override
    public void notifyFormChanged() {
        Map<String, ACFormField> fields;
        try {
            //Collect the data from the form. If the form is not fully complete, an exception will be thrown.
            fields = this.presenter.getFieldValues(true);
        } catch (ACFormIncompleteException ex) {
            // An incomplete form only shows a message. The activity stays open so the user can
            // finish it.
            this.showErrorMessage(R.string.error_missing_fields);
            return;
        }
        try {
            // If building or queueing fails, showError runs and finish is skipped. The result
            // stays at the RESULT_CANCELED set in onInitialize.
            ACWoundTreatment woundTreatment = this.buildTreatment(fields.values());
            //The API request is handed over to the upload service.
            UploadDispatcher.startUpload(this, this.buildUpload(woundTreatment), ACUploadService.class);


            //The created wound treatment is also added to the result intent.
            Intent resultIntent = new Intent();
            // The caller receives the new treatment in the result intent, while the upload
            // continues in ACUploadService.
            resultIntent.putExtras(SerializableBundleSerializer.putSerializable(woundTreatment, null));
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception ex) {
            showError(ex);
        }
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) throws Exception {
        // The cancelled result is set first, so leaving by back returns RESULT_CANCELED unless a
        // submit succeeds.
        super.onInitialize(savedInstanceState);
        //Sets up default result code for cancelled, so that in case the user pushes the back button, the requestor will
        //know the activity was cancelled automatically.
        setResult(RESULT_CANCELED);

        // Without a bundle, woundCare stays null and the check below throws.
        if (savedInstanceState != null) {
            // Loads the visit number and the clinical data.
            this.visitNumber = savedInstanceState.getInt(visitNumberExtra, this.visitNumber);
            this.woundCare = SerializableBundleSerializer.getSerializable(savedInstanceState, ACWoundCare.class);
            this.client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
        }

        // Both required objects are checked before the draft is built, because the draft and
        // buildTreatment depend on them.
        if (this.woundCare == null) {
            SentryLogcatAdapter.d(logTag, "No wound care data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(getString(R.string.error_wound_care_not_found));
        }

        if (this.client == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        // The draft is built for the visit number read above and the current user's name.
        this.draft = new WoundTreatmentForm(this,
                this.sessionPresenter.getCurrentUser().getFullName(), this.visitNumber);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
        // Reads back the client that saveState stored.
        this.client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
    }

    @Override
    protected void bindViews(int resource) throws Exception {
        super.bindViews(resource);
        // getFormLayout returns this field, so it is null until bindViews has run.
        this.formLayout = findViewById(R.id.form_layout);
    }


    //endregion //State Handling
}

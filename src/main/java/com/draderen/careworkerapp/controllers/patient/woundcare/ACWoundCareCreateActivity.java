package com.draderen.careworkerapp.controllers.patient.woundcare;

import android.content.Intent;
import android.os.Bundle;

import app.api.ApiEndpoints;
import app.forms.wound.WoundCareForm;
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
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import java.util.Collection;
import java.util.Map;

/**
 * This activity deals with the standard logic that all activities that create wound care data should share.
 */

public class ACWoundCareCreateActivity extends ACFormActivity {
    //region Fields

    protected ACFormLayout formLayout;
    protected WoundCareForm draft;
    private ACClient client;

    //endregion

    //region State Handling

    @Override
    public void onFieldAction(ACFormFieldLayout field, String value) {
        // The keys toggled here must match the ones resetFields disables, or a field could start
        // disabled and never be re-enabled. Boolean.parseBoolean gives false for anything but
        // "true" (any case), including null, so such values disable the compression fields.
        if ("compression".equals(field.getKey())) {
            boolean isCompression = Boolean.parseBoolean(value);
            this.presenter.setFieldVisible("compression_start_date", isCompression);
            this.presenter.setFieldVisible("compression_type", isCompression);
        } else if ("location".equals(field.getKey())) {
            // The constant goes first so a null value disables location_other instead of throwing.
            boolean isOther = "other".equals(value);
            this.presenter.setFieldVisible("location_other", isOther);
        }
    }

    /**
     * Sets the title of the activity to the current client's name.
     *
     * @throws Exception When the base setup fails.
     */
    @Override
    protected void setupTitle() throws Exception {
        // The base title is replaced by the client's name. This relies on onInitialize having
        // loaded the client, which throws when it is missing.
        super.setupTitle();
        setTitle(this.client.getFullName());
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Saving the client lets restoreState and onInitialize get it back when the activity is
        // recreated.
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
        // Sections are set first, because resetFields addresses fields by key inside them.
        this.presenter.setFormFields(this.draft.getSections());
        this.resetFields();
    }

    /**
     * Builds the upload object from the tracking of the wound care form on the current screen
     *
     * @param woundCare The Ac Wound care built from the current screen
     * @return The upload object with the data to be sent to the API.
     */
    protected ACUpload buildUpload(ACWoundCare woundCare) {
        // The target URL is built from the wound care id. The edit screen reuses this and switches
        // the request type to PUT.
        return new ACUpload(woundCare.toJson(), "wound_care", ApiEndpoints.woundCareUrl(woundCare.getId()));
    }

    /**
     * Builds a wound care out of the form field values of the creation form
     *
     * @param formFields The values from the form fields
     * @return The wound care built from the form
     */
    protected ACWoundCare buildWoundCare(Collection<ACFormField> formFields) throws Exception {
        ACClinicalFormFieldHelper<ACWoundCare> fieldHelper = new ACClinicalFormFieldHelper<>();
        // The wound care is tied to the session user and the loaded client. Both must be available
        // when the form is submitted.
        return new ACWoundCare(this.sessionPresenter.getUserId(), this.client.getId(), formFields, fieldHelper);
    }

    /**
     * Disables all the fields that have a conditional visibility
     */
    protected void resetFields() {
        // Every field that onFieldAction toggles starts disabled. The edit screen overrides this
        // to reflect the stored values.
        this.presenter.setFieldVisible("compression_start_date", false);
        this.presenter.setFieldVisible("compression_type", false);
        this.presenter.setFieldVisible("location_other", false);
    }

    /**
     * Gets the form layout
     */
    @Override
    public ACFormLayout getFormLayout() {
        return this.formLayout;
    }

    @Override
    public void notifyFormChanged() {
        // Submits the form. An incomplete form only shows a message and leaves the screen open.
        Map<String, ACFormField> fields;
        try {
            //Collect the data from the form. If the form is not fully complete, an exception will be thrown.
            fields = this.presenter.getFieldValues(true);
        } catch (ACFormIncompleteException ex) {
            this.showErrorMessage(R.string.error_missing_fields);
            return;
        }
        try {
            // If building or dispatching fails, the error is shown and the screen stays open. The
            // result stays RESULT_CANCELED as set in onInitialize.
            ACWoundCare woundCare = this.buildWoundCare(fields.values());
            //The API request is handed over to the upload service.
            UploadDispatcher.startUpload(this, this.buildUpload(woundCare), ACUploadService.class);

            // The created wound care is returned to the caller, and the activity finishes only
            // after the upload has been handed over.
            Intent resultIntent = new Intent();
            resultIntent.putExtras(SerializableBundleSerializer.putSerializable(woundCare, null));
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception ex) {
            showError(ex);
        }
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) throws Exception {
        super.onInitialize(savedInstanceState);
        // A client that is already set is kept. Otherwise it is read from the incoming bundle.
        if (this.client == null) {
            this.client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
        }

        // Without a client the screen cannot be built, so it aborts with a missing-data error.
        if (this.client == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        //Sets up default result code for cancelled, so that in case the user pushes the back button, the requestor will
        //know the activity was cancelled automatically.
        setResult(RESULT_CANCELED);

        // The draft is created only after the client check passes. The edit screen relies on it
        // existing once super.onInitialize returns.
        this.draft = new WoundCareForm(this,
                this.sessionPresenter.getCurrentUser().getFullName());
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) throws Exception {
        super.restoreState(savedInstanceState);
        // This overwrites the client with the one in the saved bundle.
        this.client = SerializableBundleSerializer.getSerializable(savedInstanceState, ACClient.class);
    }

    /**
     * Binds the form layout before the base views are bound.
     *
     * @throws Exception in case binding the views fails.
     */
    @Override
    protected void bindViews(int resource) throws Exception {
        //Cache the current form layout to be able to access the components of the form that are locally held by the
        //layout
        this.formLayout = findViewById(R.id.form_layout);
        // getFormLayout returns null until the assignment above, so this order relative to the
        // base binding matters.
        super.bindViews(resource);
    }


    //endregion //State Handling
}

/*
 * Form that creates an infusion record for one patient. initData sets a cancelled result, takes
 * client5 from args unless it was restored, and builds the form definition, using the current
 * user's full name, and the query client. setUpForm loads the sections and hides the dependent
 * fields. onFieldAction then shows each of them only when its controlling field has a given value.
 * notifyFormChanged validates the fields, builds and saves the infusion, and returns it to the
 * caller with RESULT_OK.
 */
package com.draderen.careworkerapp.controllers.patient.infusion;

import android.content.Intent;
import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.infusion.forms.InfusionDeviceForm;
import app.services.ApplicationServices;

import clinical.InfusionQuery;

import java.util.Collection;
import java.util.Map;

public class ACInfusionCreateActivity
    extends ACFormActivity {

    // Dependencies
    private InfusionDeviceForm formHelper;
    private InfusionQuery infusionService;
    private ACClient client5;

    // User interface
    private ACFormLayout formLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form;
    }

    @Override
    protected void initData(Bundle args) throws Exception {
        super.initData(args);
        // Cancelled is the default, so leaving or failing returns cancelled; only a successful
        // save replaces it with RESULT_OK.
        this.setResult(RESULT_CANCELED);

        // Get data
        if (this.client5 == null) {
            this.client5 = SerializableBundleSerializer.getSerializable(args, ACClient.class);
        }

        if (this.client5 == null) {
            throw new ACActivityMissingDataException(getString(R.string.error_patient_not_found));
        }

        // Create helper
        this.formHelper = new InfusionDeviceForm(this, this.sessionPresenter.getCurrentUser().getFullName());

        // Create service client
        this.infusionService = new InfusionQuery(ApplicationServices.getServices(), this.getRequestScope());
    }

    @Override
    protected void restoreState(Bundle state) throws Exception {
        super.restoreState(state);

        this.client5 = SerializableBundleSerializer.getSerializable(state, ACClient.class);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();

        // The title shows the patient's name, which relies on client5 having been set by initData
        // or restoreState.
        this.setTitle(this.client5.getFullName());
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);

        SerializableBundleSerializer.putSerializable(this.client5, state);
    }

    @Override
    protected void initPresenter(int flags) throws Exception {
        // Assigned before the call to super, so getFormLayout already has a value during the base
        // setup.
        this.formLayout = this.findViewById(R.id.form_layout);

        super.initPresenter(flags);
    }

    @Override
    public ACFormLayout getFormLayout() {
        return this.formLayout;
    }

    @Override
    public void setUpForm() throws Exception {
        // Setup sections
        this.presenter.setFormFields(this.formHelper.getSections());
        // Each dependent field starts hidden until its controlling field picks the value that
        // reveals it.
        this.clearDependentFields();
    }

    @Override
    public void onFieldAction(ACFormFieldLayout source, String newValue) {
        // Each case pairs a controlling key with the one value that reveals its dependent field,
        // and any other value hides it. For example, device_type "other" shows device_type_other,
        // and any other choice hides it again. Other keys are ignored.
        switch(source.getKey()){
            case "device_type":
                boolean showTextField = "other".equals(newValue);
                this.presenter.setFieldVisible("device_type_other", showTextField);
                break;
            case "status":
                boolean showStatusReason = "discontinued".equals(newValue);
                this.presenter.setFieldVisible("status_reason", showStatusReason);
                break;
            case "route":
                boolean showRouteOther = "other".equals(newValue);
                this.presenter.setFieldVisible("route_other", showRouteOther);
                break;
        }
    }

    @Override
    public void notifyFormChanged() {
        Map<String, ACFormField> result;
        try {
            result = this.presenter.getFieldValues(true);
        } catch (ACFormIncompleteException e) {
            this.showErrorMessage(R.string.error_missing_fields);
            return;
        }

        try {
            ACInfusion infusion = this.buildInfusion(result.values());
            // A failure in building or saving reaches the catch below, and the activity stays open
            // with the error shown.
            this.infusionService.saveInfusion(infusion);

            Intent intent = new Intent();
            // The saved infusion is returned to the caller as serialized extras.
            Bundle extras = SerializableBundleSerializer.putSerializable(infusion, null);
            intent.putExtras(extras);

            this.setResult(RESULT_OK, intent);
            this.finish();
        } catch (Exception e) {
            this.showError(e);
        }
    }

    protected ACInfusion buildInfusion(Collection<ACFormField> formFields) throws Exception {
        ACClinicalFormFieldHelper<ACInfusion> helper = new ACClinicalFormFieldHelper<>();
        // The infusion is tied to the logged-in user's id and the patient's id.
        return new ACInfusion(this.sessionPresenter.getUserId(), this.client5.getId(), formFields, helper);
    }

    protected void clearDependentFields(){
        this.presenter.setFieldVisible("device_type_other", false);
        this.presenter.setFieldVisible("status_reason", false);
        this.presenter.setFieldVisible("route_other", false);
    }
}

/*
 * Form that records maintenance on an infusion with up to three lumens. Field keys start with a
 * prefix of the form "lumenN_", and lumens 2 and 3 sit in checkable sections. setUpForm hides
 * every amount field and the lumen 2 and 3 sections. onFieldAction shows a saline or hepalean
 * amount only when its flush answer calls for it, and a section toggle shows or hides the section
 * and re-checks that lumen's flush fields. notifyFormChanged validates the fields, builds the
 * maintenance and its lumens from the section check states, saves it and finishes with RESULT_OK.
 */
package com.draderen.careworkerapp.controllers.patient.infusion;

import android.os.Bundle;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.ACFormActivity;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusion;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.views.form.ACFormLayout;
import com.draderen.careworkerapp.views.form.exception.ACFormIncompleteException;
import com.draderen.careworkerapp.views.form.fields.ACFormFieldLayout;
import com.draderen.careworkerapp.views.form.fields.section.ACFormSectionLayout;
import com.draderen.core.data.serializers.SerializableBundleSerializer;

import app.infusion.forms.InfusionMaintenanceForm;
import app.services.ApplicationServices;

import clinical.InfusionMaintenanceQuery;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACInfusionMaintenanceCreateActivity
    extends ACFormActivity {

    private static final String TAG = "ACInfusionMaintenanceCreateActivity";

    // Dependencies
    private InfusionMaintenanceForm maintenanceHelper;
    private InfusionMaintenanceQuery maintenanceService;

    // State
    private ACInfusion infusion;

    // User interface
    private ACFormLayout formLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_form;
    }

    @Override
    protected void initData(Bundle args) throws Exception {
        super.initData(args);
        // Cancelled stays the result unless a save succeeds.
        this.setResult(RESULT_CANCELED);

        // Get data
        this.infusion = SerializableBundleSerializer.getSerializable(args, ACInfusion.class);

        if (this.infusion == null) {
            SentryLogcatAdapter.d(TAG, "No infusion data found in the intent extras, ABORT!");
            throw new ACActivityMissingDataException(this.getString(R.string.error_infusion_not_found));
        }

        // Create helper
        this.maintenanceHelper = new InfusionMaintenanceForm(
                this, this.infusion.getId(), this.sessionPresenter.getCurrentUser().getFullName());

        // Create service client
        this.maintenanceService = new InfusionMaintenanceQuery(
                ApplicationServices.getServices(), this.infusion.getId(), this.getRequestScope());
    }

    @Override
    protected void restoreState(Bundle state) throws Exception {
        super.restoreState(state);
    }

    @Override
    protected void initForm() throws Exception {
        super.initForm();

        this.setTitle(this.infusion.getLocation());
    }

    @Override
    protected void initPresenter(int flags) throws Exception {
        // Assigned before super for the same reason as in the create form: getFormLayout must
        // already have a value.
        this.formLayout = this.findViewById(R.id.form_layout);

        super.initPresenter(flags);
    }

    @Override
    public ACFormLayout getFormLayout() {
        return this.formLayout;
    }

    @Override
    public void setUpForm() throws Exception {
        // Setup fields
        this.presenter.setFormFields(this.maintenanceHelper.getSections());
        // Starts with no amount fields and with lumens 2 and 3 collapsed.
        this.resetLumenFields();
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
            // The checked state of each section decides which lumens are built. The casts assume
            // these keys resolve to section layouts.
            ACFormSectionLayout lumen2 = (ACFormSectionLayout)this.presenter.findFieldLayout("section_lumen2");
            ACFormSectionLayout lumen3 = (ACFormSectionLayout)this.presenter.findFieldLayout("section_lumen3");
            boolean isLumen2Visible = lumen2.isChecked();
            boolean isLumen3Visible = lumen3.isChecked();
            ACInfusionMaintenance maintenance = this.maintenanceHelper.createMaintenance(
                this.sessionPresenter.getUserId(),
                result.values());
            // createLumens gets both section flags along with every field value.
            maintenance.setLumens(this.maintenanceHelper.createLumens(isLumen2Visible, isLumen3Visible, result.values()));

            this.maintenanceService.saveMaintenance(maintenance, this.infusion.getId());

            this.setResult(RESULT_OK);
            this.finish();
        } catch (Exception e) {
            this.showError(e);
        }
    }

    @Override
    public void onFieldAction(ACFormFieldLayout source, String newValue){
        // Every field action goes through updateFlushField first; keys that are not flush
        // questions leave toShow null and change nothing.
        this.updateFlushField(source);
        if(source instanceof ACFormSectionLayout){
            ACFormSectionLayout section = (ACFormSectionLayout)source;
            this.updateLumenSection(source, section.isChecked());
        }
    }

    private void updateFlushField(ACFormFieldLayout source){ //TODO - refactor this
        // For example, "lumen2_flushed_with_saline" gives the prefix "lumen2_" and the key
        // "flushed_with_saline". An answer of "yes" then shows "lumen2_saline_amount".
        String lumen = this.extractLumenPrefix(source.getKey());
        String key = this.stripLumenPrefix(source.getKey());

        String toShow = null;
        boolean doShow = false;
        switch(key){
            case "flushed_with_saline":
                doShow = "yes".equals(source.getValue());
                toShow = lumen + "saline_amount";
                break;
            case "flushed_with_hepalean":
                // Either hepalean ratio reveals the amount field; any other answer hides it.
                doShow = "yes_hepalean_1:10".equals(source.getValue()) || "yes_hepalean_1:100".equals(source.getValue());
                toShow = lumen + "hepalean_amount";
                break;
        }

        if(toShow != null){
            this.presenter.setFieldVisible(toShow, doShow);
            // Hiding a field also clears it, so a hidden amount keeps no value.
            this.clearUncheckedField(toShow, doShow);
        }
    }

    private void clearUncheckedField(String key, boolean toShow) {
        if (!toShow) {
            this.presenter.clearField(key);
        }
    }

    private void updateLumenSection(ACFormFieldLayout source, boolean doShow){ //TODO - refactor this
        // The source field's name is used as the section name when showing or hiding it.
        this.presenter.setSectionVisible(source.getField().getName(), doShow, false);
        List<String> toFlush = new ArrayList<>();
        // Only when a section is shown are its two flush fields re-checked, so their amount fields
        // match answers kept while it was hidden.
        if(doShow){
            switch(source.getKey()){
                case "section_lumen2":
                    toFlush.add("lumen2_flushed_with_saline");
                    toFlush.add("lumen2_flushed_with_hepalean");
                    break;
                case "section_lumen3":
                    toFlush.add("lumen3_flushed_with_saline");
                    toFlush.add("lumen3_flushed_with_hepalean");
                    break;
            }
        }

        if(!toFlush.isEmpty()){
            for(String s : toFlush){
                ACFormFieldLayout toUpdate = this.presenter.findFieldLayout(s);
                this.updateFlushField(toUpdate);
            }
        }
    }

    private void resetLumenFields(){ //TODO - refactor this
        // Amount fields for all three lumens start hidden, and updateFlushField reveals them one
        // by one as answers come in.
        this.presenter.setFieldVisible("lumen1_saline_amount", false);
        this.presenter.setFieldVisible("lumen1_hepalean_amount", false);
        this.presenter.setFieldVisible("lumen2_saline_amount", false);
        this.presenter.setFieldVisible("lumen2_hepalean_amount", false);
        this.presenter.setFieldVisible("lumen3_saline_amount", false);
        this.presenter.setFieldVisible("lumen3_hepalean_amount", false);
        this.presenter.setSectionVisible("section_lumen2", false, false);
        this.presenter.setSectionVisible("section_lumen3", false, false);
        ACFormSectionLayout lumen2 = (ACFormSectionLayout)this.presenter.findFieldLayout("section_lumen2");
        ACFormSectionLayout lumen3 = (ACFormSectionLayout)this.presenter.findFieldLayout("section_lumen3");

        lumen2.setSectionVisible(true);
        lumen3.setSectionVisible(true);
    }

    /**
     * Returns the text after the first "lumenN_" match, or the field unchanged. For example,
     * "lumen3_flushed_with_hepalean" gives "flushed_with_hepalean".
     */
    private String stripLumenPrefix(String field){
        Matcher m = this.lumenMatcher(field);
        if(m.find()){
            int index = m.end();
            return field.substring(index);
        } else {
            return field;
        }
    }

    /**
     * Returns the matched prefix, such as "lumen1_". With no match it returns the whole field
     * instead of an empty string.
     */
    private String extractLumenPrefix(String field){
        Matcher m = this.lumenMatcher(field);
        if(m.find()){
            return field.substring(m.start(), m.end());
        } else {
            return field;
        }
    }

    /**
     * Matches "lumen", one digit and an underscore anywhere in the key, so only lumens 0 to 9 are
     * recognised. The pattern is compiled again on each call.
     */
    private Matcher lumenMatcher(String field){
        String re = "lumen\\d_";
        return Pattern.compile(re).matcher(field);
    }
}

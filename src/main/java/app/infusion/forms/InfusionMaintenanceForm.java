/*
 * Builds the field definitions for an infusion maintenance form and turns the filled-in fields
 * back into records. getSections lazily assembles five ordered sections: a summary with the
 * creator and completion time, three lumen sections, and an info section for dressing, tubing,
 * delivery and battery. Each lumen section has the same five flush fields under a lumen1_, lumen2_
 * or lumen3_ name prefix. After the form is filled, createMaintenance builds one
 * ACInfusionMaintenance from the whole field collection. createLumens builds one
 * ACInfusionMaintenanceLumen per lumen in use, selecting fields by their name prefix; both record
 * types receive the client id given to the constructor.
 */
package app.infusion.forms;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenance;
import com.draderen.careworkerapp.data_legacy.model.infusion.ACInfusionMaintenanceLumen;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.forms.builder.FormFieldBuilder;
import app.infusion.InfusionMaintenanceFormatter;

public class InfusionMaintenanceForm extends FormFieldBuilder {
    /**
     * Not used when building sections; it is passed into every maintenance and lumen record
     * created from the filled fields.
     */
    private String clientId;
    private Map<String, List<ACFormField>> sections;
    private String userName;

    public InfusionMaintenanceForm(Context context, String clientId, String userName) {
        super(context);
        this.userName = userName;
        this.clientId = clientId;
    }

    private ACFormField tubingChangedField() {
        ACFormField listField = createFieldWithFlags("tubing_changed", getResourceString(R.string.infusion_tubing_changed), "list", true, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getTubingChangedOptions(this.context));
        return listField;
    }

    private Map<String, List<ACFormField>> buildSections() throws JSONException {
        // The insertion order of this LinkedHashMap is the section order: summary, lumen1, lumen2,
        // lumen3, info.
        Map<String, List<ACFormField>> sections = new LinkedHashMap<>();
        sections.put("section_summary", summaryFields());
        sections.put("section_lumen1", lumen1Fields());
        sections.put("section_lumen2", lumen2Fields());
        sections.put("section_lumen3", lumen3Fields());
        sections.put("section_info", infoFields());
        return sections;
    }

    private List<ACFormField> infoFields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(infoSectionField());
        fields.add(siteDressingField());
        fields.add(nextDressingDueField());
        fields.add(tubingChangedField());
        fields.add(modeDeliveryField());
        fields.add(nextTubingDueField());
        fields.add(batteryChangedField());
        return fields;
    }

    private List<ACFormField> lumen1Fields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        // lumen1 passes true as the required argument of each flush helper. lumen2Fields and
        // lumen3Fields pass false for the same five fields.
        fields.add(lumen1SectionField());
        fields.add(flushReasonField("lumen1_reason_flush", true));
        fields.add(salineField("lumen1_flushed_with_saline", true));
        fields.add(salineAmountField("lumen1_saline_amount", true));
        fields.add(hepaleanField("lumen1_flushed_with_hepalean", true));
        fields.add(hepaleanAmountField("lumen1_hepalean_amount", true));
        return fields;
    }

    private List<ACFormField> lumen2Fields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        // These are the same fields as lumen1Fields under the lumen2_ prefix. Names must keep that
        // prefix, because buildLumen selects a lumen's fields by it.
        fields.add(lumen2SectionField());
        fields.add(flushReasonField("lumen2_reason_flush", false));
        fields.add(salineField("lumen2_flushed_with_saline", false));
        fields.add(salineAmountField("lumen2_saline_amount", false));
        fields.add(hepaleanField("lumen2_flushed_with_hepalean", false));
        fields.add(hepaleanAmountField("lumen2_hepalean_amount", false));
        return fields;
    }

    private List<ACFormField> lumen3Fields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(lumen3SectionField());
        fields.add(flushReasonField("lumen3_reason_flush", false));
        fields.add(salineField("lumen3_flushed_with_saline", false));
        fields.add(salineAmountField("lumen3_saline_amount", false));
        fields.add(hepaleanField("lumen3_flushed_with_hepalean", false));
        fields.add(hepaleanAmountField("lumen3_hepalean_amount", false));
        return fields;
    }

    private List<ACFormField> summaryFields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(summarySectionField());
        fields.add(dateCompleteField());
        fields.add(userNameField());
        return fields;
    }

    /**
     * Collects every field whose name contains the prefix, in the collection's iteration order,
     * and passes that subset to a new lumen record along with the client id and the prefix. The
     * match is a substring test. With prefix lumen2, both lumen2_saline_amount and a
     * section_lumen2 heading are picked up if present, while lumen1_ and info fields are not. Each
     * lumen gets its own new form helper.
     */
    private ACInfusionMaintenanceLumen buildLumen(String prefix, Collection<ACFormField> formFields) throws Exception {
        ACClinicalFormFieldHelper<ACInfusionMaintenanceLumen> formHelper = new ACClinicalFormFieldHelper<>();
        List<ACFormField> fields = new ArrayList<>();
        for (ACFormField field : formFields) {
            if (field.getName().contains(prefix)) {
                fields.add(field);
            }
        }
        // Any exception from the lumen constructor propagates unchanged through createLumens to
        // its caller.
        ACInfusionMaintenanceLumen lumen = new ACInfusionMaintenanceLumen(this.clientId, prefix, fields, formHelper);
        return lumen;
    }

    private ACFormField batteryChangedField() {
        ACFormField listField = createFieldWithFlags("battery_changed", getResourceString(R.string.infusion_battery_changed), "list", true, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getBatteryChangedOptions(this.context));
        return listField;
    }

    private ACFormField userNameField() {
        return buildField("user_name", getResourceString(R.string.created_by), "text", this.userName, false, true);
    }

    private ACFormField dateCompleteField() {
        // Defaults to the current time in ISO format. Since sections are cached, that is the time
        // of the first getSections call.
        return buildField("date_complete", getResourceString(R.string.created_date), "datetime", DateUtil.formatIsoDate(new Date()), false, true);
    }

    private ACFormField hepaleanField(String name, boolean required) {
        ACFormField listField = createFieldWithFlags(name, getResourceString(R.string.infusion_flushed_with_hepalean), "list", required, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getHepaleanFlushOptions(this.context));
        return listField;
    }

    private ACFormField salineField(String name, boolean required) {
        ACFormField listField = createFieldWithFlags(name, getResourceString(R.string.infusion_flushed_with_saline), "list", required, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getSalineFlushOptions(this.context));
        return listField;
    }

    private ACFormField hepaleanAmountField(String name, boolean required) {
        return createFieldWithFlags(name, getResourceString(R.string.infusion_hepalean_amount), "text", required, false);
    }

    private ACFormField modeDeliveryField() {
        ACFormField listField = createFieldWithFlags("mode_delivery", getResourceString(R.string.infusion_mode_of_delivery), "list", true, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getDeliveryModeOptions(this.context));
        return listField;
    }

    private ACFormField nextDressingDueField() {
        // Prefilled with the current date, already formatted to a string before buildField
        // receives it. nextTubingDueField uses the same default.
        return buildField("next_dressing_due", getResourceString(R.string.infusion_next_dressing_due), "date", DateUtil.formatDate(new Date(), "yyy-MM-dd"), false, false);
    }

    private ACFormField nextTubingDueField() {
        return buildField("next_tubing_changed_due", getResourceString(R.string.infusion_next_tubing_change_due), "date", DateUtil.formatDate(new Date(), "yyy-MM-dd"), false, false);
    }

    private ACFormField flushReasonField(String name, boolean required) {
        ACFormField listField = createFieldWithFlags(name, getResourceString(R.string.infusion_reason_for_flush), "list", required, false);
        listField.setListOptions(InfusionMaintenanceFormatter.getReasonFlushOptions(this.context));
        return listField;
    }

    private ACFormField salineAmountField(String name, boolean required) {
        return createFieldWithFlags(name, getResourceString(R.string.infusion_saline_amount), "text", required, false);
    }

    private ACFormField siteDressingField() {
        return createFieldWithFlags("site_dressing", getResourceString(R.string.infusion_site_dressing), "text", false, false);
    }

    public ACFormField summarySectionField() {
        return createSectionField("section_summary", getResourceString(R.string.maintenance_section_summary));
    }

    /**
     * lumen1 is always built, while lumen2 and lumen3 are added only when their flag is true. For
     * example, (true, false) returns [lumen1, lumen2] and (false, true) returns [lumen1, lumen3].
     * The two flags are independent, and the list keeps lumen order.
     */
    public List<ACInfusionMaintenanceLumen> createLumens(boolean requiredLumen2, boolean requiredLumen3, Collection<ACFormField> formFields) throws Exception {
        List<ACInfusionMaintenanceLumen> lumens = new ArrayList<>();
        lumens.add(buildLumen("lumen1", formFields));
        if (requiredLumen2) {
            lumens.add(buildLumen("lumen2", formFields));
        }
        if (requiredLumen3) {
            lumens.add(buildLumen("lumen3", formFields));
        }
        return lumens;
    }

    public ACInfusionMaintenance createMaintenance(int id, Collection<ACFormField> formFields) throws Exception {
        // The whole collection goes to the record unfiltered, lumen fields included, together with
        // the caller's id and this form's client id.
        ACClinicalFormFieldHelper<ACInfusionMaintenance> formFieldHelper = new ACClinicalFormFieldHelper<>();
        ACInfusionMaintenance record = new ACInfusionMaintenance(id, this.clientId, formFields, formFieldHelper);
        return record;
    }

    public Map<String, List<ACFormField>> getSections() throws JSONException {
        // Builds and stores the sections on the first call; a JSONException leaves the field null,
        // so the next call retries.
        if (this.sections == null) {
            this.sections = buildSections();
        }
        return this.sections;
    }

    public ACFormField infoSectionField() {
        return createSectionField("section_info", getResourceString(R.string.maintenance_section_info));
    }

    public ACFormField lumen1SectionField() {
        return createSectionField("section_lumen1", getResourceString(R.string.maintenance_section_lumen1));
    }

    public ACFormField lumen2SectionField() {
        return createSectionField("section_lumen2", getResourceString(R.string.maintenance_section_lumen2));
    }

    public ACFormField lumen3SectionField() {
        return createSectionField("section_lumen3", getResourceString(R.string.maintenance_section_lumen3));
    }
}

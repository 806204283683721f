/*
 * Assembles the medication form as four ordered sections of ACFormField objects; each of the last
 * three begins with a section header field. setMedication turns the medication into a JSONObject,
 * and getDefaultValue answers field-key lookups from it; without a medication, getDefaultValue
 * returns null for every key. getSections builds the sections once and keeps them, so one builder
 * serves one form. The user section takes its values from the constructor's user name and the
 * current time, not from the JSON.
 */
package app.medicationform;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.forms.builder.FormFieldBuilder;
import app.infusion.MedicationLabels;

/**
 * Builds the medication form of ACMedicationCreateActivity: the user section, the medication
 * section, the PCA section (shown only for the PCA pump delivery mode) and the discrepancy
 * section. Field keys are ACMedication's JSON keys, so the values of a medication given through
 * setMedication prefill the form that ACMedicationEditActivity shows.
 */
public class MedicationFormBuilder extends FormFieldBuilder {
    /**
     * Null until the first getSections call, then holds the cached result.
     */
    private Map<String, List<ACFormField>> sections;
    private final String userName;
    /**
     * Starts empty, so getDefaultValue returns null for every key until setMedication replaces it.
     */
    private JSONObject json = new JSONObject();

    public MedicationFormBuilder(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    /**
     * Must be called before getSections, which caches the fields it builds.
     */
    public void setMedication(ACMedication medication) {
        // If the medication's JSON text can't be parsed, the lookup object is reset to empty. This
        // also drops values from an earlier call, so the form starts blank.
        try {
            this.json = new JSONObject(medication.toJson());
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    @Override
    protected String getDefaultValue(String key) {
        // opt gives null for a missing key and JSONObject.NULL for a key stored as JSON null; both
        // become null here. Any other value becomes its string form, so a stored 2.5 gives "2.5"
        // and true gives "true".
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * Shorthand for a text field that is never read-only; the label is the resolved string for
     * labelId.
     */
    private ACFormField textField(String key, int labelId, boolean required) {
        return createFieldWithFlags(key, getResourceString(labelId), "text", required, false);
    }

    /**
     * Same as textField but of type list. The options come from one of the MedicationLabels maps,
     * built against the current context.
     */
    private ACFormField listField(String key, int labelId, Map<String, String> options, boolean required) {
        ACFormField field = createFieldWithFlags(key, getResourceString(labelId), "list", required, false);
        field.setListOptions(options);
        return field;
    }

    private List<ACFormField> userFields() {
        List<ACFormField> fields = new ArrayList<>();
        // Both fields get explicit values: the builder's userName, and the time the sections are
        // built, formatted by DateUtil.formatIsoDate. Because getSections caches, that time is
        // fixed at the first call.
        fields.add(buildField("user_name", getResourceString(R.string.created_by), "text", userName, false, true));
        fields.add(buildField("created_at", getResourceString(R.string.created_date), "datetime", DateUtil.formatIsoDate(new Date()), false, true));
        return fields;
    }

    /**
     * delivery_mode_other follows delivery_mode, and each date follows its "unknown" checkbox;
     * ACMedicationCreateActivity shows, hides and clears them by these keys.
     */
    private List<ACFormField> medicationFields() {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(createSectionField("section_medication", getResourceString(R.string.medication)));
        // Medication, status, dose and route are the only required fields of this section.
        fields.add(textField(ACMedication.KEY_MEDICATION, R.string.medication, true));
        fields.add(listField(ACMedication.KEY_STATUS, R.string.status, MedicationLabels.getStatusMap(context), true));
        fields.add(textField(ACMedication.KEY_DOSE, R.string.medication_dose, true));
        fields.add(listField(ACMedication.KEY_DOSAGE_TYPE, R.string.medication_dosage_type, MedicationLabels.getDosageTypeMap(context), false));
        fields.add(listField(ACMedication.KEY_ROUTE, R.string.medication_route, MedicationLabels.getRouteMap(context), true));
        fields.add(listField(ACMedication.KEY_DELIVERY_MODE, R.string.medication_delivery_mode, MedicationLabels.getDeliveryModeMap(context), false));
        fields.add(textField(ACMedication.KEY_DELIVERY_MODE_OTHER, R.string.other, false));
        fields.add(listField(ACMedication.KEY_MEDICATION_TYPE, R.string.medication_type, MedicationLabels.getMedicationTypeMap(context), false));
        fields.add(createFieldWithFlags(ACMedication.KEY_START_DATE_UNKNOWN, getResourceString(R.string.unknown), "checkbox", false, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_START_DATE, getResourceString(R.string.start_date), "date", false, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_END_DATE_UNKNOWN, getResourceString(R.string.unknown), "checkbox", false, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_END_DATE, getResourceString(R.string.medication_end_date), "date", false, false));
        // Built without listField because that helper fixes the type to list; its options are set
        // the same way by hand.
        ACFormField timeInstruction = createFieldWithFlags(ACMedication.KEY_TIME_INSTRUCTION, getResourceString(R.string.medication_time_instructions), "list_multiple", false, false);
        timeInstruction.setListOptions(MedicationLabels.getTimeMap(context));
        fields.add(timeInstruction);
        fields.add(textField(ACMedication.KEY_ADMINISTRATION_TIMES, R.string.medication_administration_times, false));
        fields.add(listField(ACMedication.KEY_ADMINISTERED_BY_NURSE, R.string.medication_administered_by, MedicationLabels.getAdministeredByMap(context), false));
        fields.add(createFieldWithFlags(ACMedication.KEY_HIGH_ALERT, getResourceString(R.string.medication_high_alert), "checkbox", false, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_SPECIAL_INSTRUCTIONS, getResourceString(R.string.medication_special_instructions), "textarea", false, false));
        fields.add(textField(ACMedication.KEY_ORDERING_PHYSICIAN, R.string.medication_ordering_physician, false));
        fields.add(listField(ACMedication.KEY_INFORMATION_SOURCE, R.string.medication_information_source, MedicationLabels.getInformationSourceMap(context), false));
        return fields;
    }

    /**
     * The header reuses the delivery-mode label, and every field here is optional text or
     * textarea. This section is built whatever the delivery mode.
     */
    private List<ACFormField> pcaFields() {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(createSectionField("section_pca", getResourceString(R.string.medication_delivery_mode)));
        fields.add(textField(ACMedication.KEY_CONCENTRATION, R.string.medication_concentration, false));
        fields.add(textField(ACMedication.KEY_BASAL_RATE_RANGE, R.string.medication_basal_rate_range, false));
        fields.add(textField(ACMedication.KEY_BOLUS_FREQUENCY, R.string.medication_bolus_frequency_q_mins, false));
        fields.add(textField(ACMedication.KEY_BOLUS_RATE_RANGE, R.string.medication_bolus_rate_range, false));
        fields.add(textField(ACMedication.KEY_MAX_BOLUSES, R.string.medication_max_boluses_per_hour, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_PCA_SPECIAL_INSTRUCTIONS, getResourceString(R.string.medication_special_instructions), "textarea", false, false));
        return fields;
    }

    /**
     * Every field in this section is optional.
     */
    private List<ACFormField> discrepancyFields() {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(createSectionField("section_discrepancy", getResourceString(R.string.medication_discrepancy)));
        fields.add(listField(ACMedication.KEY_DISCREPANCY, R.string.medication_discrepancy, MedicationLabels.getDiscrepancyCodeMap(context), false));
        fields.add(createFieldWithFlags(ACMedication.KEY_DISCREPANCY_NOTE, getResourceString(R.string.medication_discrepancy_notes), "textarea", false, false));
        fields.add(listField(ACMedication.KEY_DISCREPANCY_STATUS, R.string.medication_discrepancy_status, MedicationLabels.getDiscrepancyStatusMap(context), false));
        fields.add(textField(ACMedication.KEY_ADMINISTRATOR, R.string.medication_healthcare_professional_notified, false));
        fields.add(createFieldWithFlags(ACMedication.KEY_COMMENTS, getResourceString(R.string.comments), "textarea", false, false));
        return fields;
    }

    /**
     * The map keys are section names; for each of the last three sections, the key matches its
     * header field's key.
     */
    private Map<String, List<ACFormField>> buildSections() {
        // Insertion order is the order the sections are shown in.
        Map<String, List<ACFormField>> sections = new LinkedHashMap<>();
        sections.put("section_user", userFields());
        sections.put("section_medication", medicationFields());
        sections.put("section_pca", pcaFields());
        sections.put("section_discrepancy", discrepancyFields());
        return sections;
    }

    /**
     * Built on the first call and then cached, like the other form builders.
     */
    public Map<String, List<ACFormField>> getSections() {
        // Every later call returns the same map instance, so a caller that changes it changes what
        // later callers see.
        if (this.sections == null) {
            this.sections = buildSections();
        }
        return this.sections;
    }
}

/*
 * Describes the pump administration fields once, in two static maps filled in key order, and
 * builds one section of ACFormField objects from them. adminFields walks the label map in order,
 * looks up each key's type, marks date complete as required and the employee name as read-only,
 * and attaches option lists to the two list fields. getDefaultValue supplies starting values from
 * the user name, the current time and the medication. getSections builds the section once per
 * builder and caches it; the two static getters expose read-only views of the maps.
 */
package app.medicationform;

import android.content.Context;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedication;
import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicationAdmin;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.forms.builder.FormFieldBuilder;
import app.infusion.MedicationLabels;

/**
 * Builds the administration form of ACVelneNexCreateActivity for a medication given by pump.
 * Field keys are ACMedicationAdmin's JSON keys, so the filled fields become the administration;
 * the same keys, labels and types let ACVelneNexListActivity show a stored administration.
 * Concentration, dose, route and delivery mode start with the medication's values.
 */
public class PumpFormBuilder extends FormFieldBuilder {

    /**
     * Both maps are declared above the static block because Java runs static initializers in
     * textual order; declared below it, they would still be null when field() runs. LinkedHashMap
     * keeps the order of the field() calls, and that order is the form's order.
     */
    private static final Map<String, Integer> FIELD_LABEL_IDS = new LinkedHashMap<>();
    private static final Map<String, String> FIELD_TYPES = new LinkedHashMap<>();

    static {
        field(ACMedicationAdmin.KEY_CREATED_EMPLOYEE_NAME, R.string.administered_by_label, "text");
        field(ACMedicationAdmin.KEY_DATE_COMPLETE, R.string.medication_admin_date_complete, "datetime");
        field(ACMedicationAdmin.KEY_DID_NOT_ADMINISTER, R.string.medication_admin_did_not_administer, "checkbox");
        field(ACMedicationAdmin.KEY_DELIVERY_MODE, R.string.medication_delivery_mode, "list");
        field(ACMedicationAdmin.KEY_DEVICE_TYPE, R.string.infusion_label_device_type, "text");
        field(ACMedicationAdmin.KEY_ROUTE, R.string.medication_route, "list");
        field(ACMedicationAdmin.KEY_CONCENTRATION, R.string.medication_concentration, "text");
        field(ACMedicationAdmin.KEY_DOSE, R.string.medication_dose, "text");
        field(ACMedicationAdmin.KEY_DOSE_VOLUME, R.string.medication_admin_dose_volume, "text");
        field(ACMedicationAdmin.KEY_RATE, R.string.medication_admin_rate, "text");
        field(ACMedicationAdmin.KEY_HOURLY_RATE, R.string.medication_admin_hourly_rate, "text");
        field(ACMedicationAdmin.KEY_KVO_RATE, R.string.medication_admin_kvo_rate, "text");
        field(ACMedicationAdmin.KEY_INITIAL_RATE, R.string.medication_admin_initial_rate, "text");
        field(ACMedicationAdmin.KEY_PLATEAU_RATE, R.string.medication_admin_plateau_rate, "text");
        field(ACMedicationAdmin.KEY_RATE_INCREMENT, R.string.medication_admin_rate_increment, "text");
        field(ACMedicationAdmin.KEY_STEP_DURATION, R.string.medication_admin_step_duration, "text");
        field(ACMedicationAdmin.KEY_TAPER, R.string.medication_admin_taper, "text");
        field(ACMedicationAdmin.KEY_DURATION, R.string.medication_admin_duration, "text");
        field(ACMedicationAdmin.KEY_INFUSION_DURATION, R.string.infusion_duration, "text");
        field(ACMedicationAdmin.KEY_DELIVERY_CYCLE, R.string.medication_admin_delivery_cycle, "text");
        field(ACMedicationAdmin.KEY_DELIVERY_PERIOD, R.string.medication_admin_delivery_period, "text");
        field(ACMedicationAdmin.KEY_NEXT_DOSE_START_TIME, R.string.medication_admin_next_dose_start_time, "datetime");
        field(ACMedicationAdmin.KEY_BOLUS_DOSE, R.string.medication_admin_bolus_dose, "text");
        field(ACMedicationAdmin.KEY_BOLUS_DOSE_LOCKOUT, R.string.medication_admin_bolus_dose_lockout, "text");
        field(ACMedicationAdmin.KEY_MAX_BOLUS_DOSE, R.string.medication_admin_max_bolus_dose, "text");
        field(ACMedicationAdmin.KEY_BOLUS_DOSES_ATTEMPTED, R.string.medication_admin_bolus_doses_attempted, "text");
        field(ACMedicationAdmin.KEY_BOLUS_DOSES_GIVEN, R.string.medication_admin_bolus_doses_given, "text");
        field(ACMedicationAdmin.KEY_LOCK_LEVEL, R.string.medication_admin_lock_level, "text");
        field(ACMedicationAdmin.KEY_LINE_PRIMED, R.string.medication_admin_line_primed, "checkbox");
        field(ACMedicationAdmin.KEY_RESERVOIR_CHANGE, R.string.medication_admin_reservoir_bag_change, "checkbox");
        field(ACMedicationAdmin.KEY_RESIDUAL_VOLUME, R.string.medication_admin_residual_volume, "text");
        field(ACMedicationAdmin.KEY_AMOUNT_GIVEN, R.string.medication_admin_amount_given, "text");
        field(ACMedicationAdmin.KEY_TOTAL_GIVEN, R.string.medication_admin_total_given, "text");
        field(ACMedicationAdmin.KEY_COMMENT, R.string.comment, "textarea");
    }

    /**
     * Writes the same key into both maps, which keeps their key sets equal, so FIELD_TYPES.get in
     * adminFields finds a type for every label key. A key passed twice keeps its first position
     * but takes the later label and type.
     */
    private static void field(String key, int labelId, String type) {
        FIELD_LABEL_IDS.put(key, labelId);
        FIELD_TYPES.put(key, type);
    }

    private final ACMedication medication;
    private final String userName;
    private Map<String, List<ACFormField>> sections;

    public PumpFormBuilder(Context context, ACMedication medication, String userName) {
        super(context);
        this.medication = medication;
        this.userName = userName;
    }

    /**
     * Label string ids by field key, in the order the form shows the fields.
     */
    public static Map<String, Integer> getFieldLabelIds() {
        // Returns a read-only view of the static map, not a copy; put or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableMap(FIELD_LABEL_IDS);
    }

    /**
     * Form field types by field key.
     */
    public static Map<String, String> getFieldTypes() {
        return Collections.unmodifiableMap(FIELD_TYPES);
    }

    @Override
    protected String getDefaultValue(String key) {
        // Keys without a case start empty (null). The date-complete default is the time of this
        // call, formatted by DateUtil.formatIsoDate. The four medication values are read at the
        // time of the call, so the medication given to the constructor must be non-null for those
        // keys.
        switch (key) {
            case ACMedicationAdmin.KEY_CREATED_EMPLOYEE_NAME:
                return userName;
            case ACMedicationAdmin.KEY_DATE_COMPLETE:
                return DateUtil.formatIsoDate(new Date());
            case ACMedicationAdmin.KEY_DELIVERY_MODE:
                return medication.getDeliveryMode();
            case ACMedicationAdmin.KEY_ROUTE:
                return medication.getRoute();
            case ACMedicationAdmin.KEY_CONCENTRATION:
                return medication.getConcentration();
            case ACMedicationAdmin.KEY_DOSE:
                return medication.getDose();
            default:
                return null;
        }
    }

    /**
     * The list starts with the section header, followed by one field per key in FIELD_LABEL_IDS,
     * in that map's order.
     */
    private List<ACFormField> adminFields() {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(createSectionField("section_admin", getResourceString(R.string.medication_administration_details_title)));
        for (Map.Entry<String, Integer> entry : FIELD_LABEL_IDS.entrySet()) {
            String key = entry.getKey();
            // Only date complete is required and only the employee name is read-only; every other
            // field is optional and editable.
            boolean required = ACMedicationAdmin.KEY_DATE_COMPLETE.equals(key);
            boolean readOnly = ACMedicationAdmin.KEY_CREATED_EMPLOYEE_NAME.equals(key);
            ACFormField field = createFieldWithFlags(key, getResourceString(entry.getValue()), FIELD_TYPES.get(key), required, readOnly);
            // Delivery mode and route are the only entries typed list, so each list field gets its
            // options here. A new list entry in the static block needs its own branch here, or it
            // gets no options.
            if (ACMedicationAdmin.KEY_DELIVERY_MODE.equals(key)) {
                field.setListOptions(MedicationLabels.getDeliveryModeMap(context));
            } else if (ACMedicationAdmin.KEY_ROUTE.equals(key)) {
                field.setListOptions(MedicationLabels.getRouteMap(context));
            }
            fields.add(field);
        }
        return fields;
    }

    /**
     * Built on the first call and then cached, like the other form builders.
     */
    public Map<String, List<ACFormField>> getSections() {
        // The section key matches the header field key that adminFields adds. The map is created
        // and filled once; later calls return the same instance.
        if (this.sections == null) {
            this.sections = new LinkedHashMap<>();
            this.sections.put("section_admin", adminFields());
        }
        return this.sections;
    }
}

/*
 * Builds the field layout for a wound care record as two ordered sections: a user section holding
 * the creator name and a timestamp, and an info section holding the wound's details, drawings and
 * treatment plan. Once an ACWoundCare is supplied through setWoundCare, its JSON form is kept, and
 * getDefaultValue answers from it by key; before that, every default is null. Many field builders
 * pass hasWoundCare() as their last flag, so whether a record was set when getSections first runs
 * decides those flags. The sections are built once and cached, so setWoundCare has to come before
 * the first getSections call for the record to count.
 */
package app.forms.wound;

import android.content.Context;

import app.infusion.WoundCareDisplay;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.careworkerapp.data_legacy.model.woundcare.ACWoundCare;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.forms.builder.FormFieldBuilder;

public class WoundCareForm extends FormFieldBuilder {
    /**
     * Parsed copy of the record's toJson output, set only by setWoundCare; it becomes an empty
     * object when parsing fails, so every lookup then misses and yields null.
     */
    private JSONObject json;
    /**
     * Cache filled by the first getSections call and null until then.
     */
    private Map<String, List<ACFormField>> sections;
    private String createdBy;
    /**
     * Null until setWoundCare runs; hasWoundCare tests only this field.
     */
    private ACWoundCare woundCare;

    public WoundCareForm(Context context, String createdBy) {
        super(context);
        this.createdBy = createdBy;
    }

    private final ACFormField abpiField() {
        return createFieldWithFlags("abpi", getResourceString(R.string.wound_care_abpi), "text", false, hasWoundCare());
    }

    private final ACFormField acuityField() throws JSONException {
        // The options come from WoundCareDisplay through this builder's context, so the labels
        // follow that context's resources; the type, status and location lists are filled the same
        // way.
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("acuity", getResourceString(R.string.wound_care_acuity), "list", true, hasWoundCare());
        acFormFieldCreateFieldWithFlags.setListOptions(WoundCareDisplay.getAcuityLabels(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final Map<String, List<ACFormField>> buildSections() throws JSONException {
        // LinkedHashMap keeps insertion order, so anyone iterating the result meets section_user
        // before section_info.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("section_user", userFields());
        linkedHashMap.put("section_info", infoFields());
        return linkedHashMap;
    }

    private final ArrayList<ACFormField> infoFields() throws JSONException {
        // The order of the adds is the order of the fields, and the header comes first with the
        // same key as its map entry, section_info.
        ArrayList<ACFormField> arrayList = new ArrayList<>();
        arrayList.add(sectionInfoField());
        arrayList.add(nameField());
        arrayList.add(typeField());
        arrayList.add(stageField());
        arrayList.add(abpiField());
        arrayList.add(compressionField());
        arrayList.add(compressionStartDateField());
        arrayList.add(compressionTypeField());
        arrayList.add(statusField());
        arrayList.add(acuityField());
        arrayList.add(locationField());
        arrayList.add(locationOtherField());
        arrayList.add(frequencyField());
        arrayList.add(treatmentProtocolField());
        arrayList.add(totalVisitsField());
        arrayList.add(treatmentStatusField());
        arrayList.add(diagramField());
        arrayList.add(locationDrawingField());
        return arrayList;
    }

    private final ArrayList<ACFormField> userFields() throws JSONException {
        ArrayList<ACFormField> arrayList = new ArrayList<>();
        arrayList.add(createdByNameField());
        arrayList.add(createdAtField());
        return arrayList;
    }

    public boolean hasWoundCare() {
        return this.woundCare != null;
    }

    @Override // app.forms.builder.FormFieldBuilder
    protected String getDefaultValue(String defaultKey) {
        // Without a record the json field is still null, so this guard has to come before any
        // lookup.
        if (!hasWoundCare()) {
            return null;
        }
        try {
            // org.json's get throws JSONException when the key is absent, and the catch turns that
            // into null; a present value comes back as its toString, so a stored number 2 becomes
            // "2".
            Object obj = this.json.get(defaultKey);
            if (obj != null) {
                return obj.toString();
            }
            return null;
        } catch (JSONException unused) {
            return null;
        }
    }

    public Map<String, List<ACFormField>> getSections() throws JSONException {
        // The sections are built only once, so a later setWoundCare does not rebuild them: flags
        // taken from hasWoundCare and the created_at time stay as they were at the first call.
        if (this.sections == null) {
            this.sections = buildSections();
        }
        return this.sections;
    }

    private final ACFormField locationDrawingField() throws JSONException {
        return createFieldWithFlags("body_image_file_path", getResourceString(R.string.wound_care_location_drawing), "draw_body", true, hasWoundCare());
    }

    public void setWoundCare(ACWoundCare woundCare) {
        this.woundCare = woundCare;
        // The field is assigned before parsing, so hasWoundCare is true even when toJson's output
        // fails to parse and json falls back to an empty object.
        try {
            this.json = new JSONObject(woundCare.toJson());
        } catch (JSONException unused) {
            this.json = new JSONObject();
        }
    }

    private final ACFormField createdByNameField() {
        return buildField("created_by_name", getResourceString(R.string.created_by), "text", this.createdBy, false, true);
    }

    private final ACFormField createdAtField() {
        // This time is taken when the sections are built, which is the first getSections call.
        Date date = new Date();
        return buildField("created_at", getResourceString(R.string.created_date), "datetime", DateUtil.formatIsoDate(date), false, true);
    }

    private final ACFormField compressionField() {
        return createFieldWithFlags("compression", getResourceString(R.string.wound_care_compression), "checkbox", false, hasWoundCare());
    }

    private final ACFormField compressionStartDateField() {
        return createFieldWithFlags("compression_start_date", getResourceString(R.string.start_date), "date", false, hasWoundCare());
    }

    private final ACFormField compressionTypeField() {
        return createFieldWithFlags("compression_type", getResourceString(R.string.wound_care_compression_type), "text", false, hasWoundCare());
    }

    private final ACFormField diagramField() throws JSONException {
        return createFieldWithFlags("clock_image_file_path", getResourceString(R.string.wound_care_diagram), "draw_clock", false, hasWoundCare());
    }

    private final ACFormField frequencyField() {
        // Unlike most info fields, the last flag here is fixed at false and does not follow
        // hasWoundCare; the total visits, treatment protocol and treatment status fields do the
        // same.
        return createFieldWithFlags("frequency", getResourceString(R.string.frequency), "textarea", true, false);
    }

    private final ACFormField locationField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("location", getResourceString(R.string.wound_care_location), "list", true, hasWoundCare());
        acFormFieldCreateFieldWithFlags.setListOptions(WoundCareDisplay.getLocationLabels(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField locationOtherField() {
        // The field sits right after the location list but uses the generic please-specify label,
        // so only its key ties it to location.
        return createFieldWithFlags("location_other", getResourceString(R.string.please_specify), "text", false, hasWoundCare());
    }

    private final ACFormField nameField() {
        return createFieldWithFlags("name", getResourceString(R.string.wound_care_name), "text", true, hasWoundCare());
    }

    private final ACFormField sectionInfoField() {
        return createSectionField("section_info", getResourceString(R.string.information));
    }

    private final ACFormField stageField() throws JSONException {
        // This list field is built with plain createField and takes no flag arguments, unlike the
        // other list fields in this section.
        ACFormField acFormFieldCreateField = createField("stage", getResourceString(R.string.wound_care_stage), "list");
        acFormFieldCreateField.setListOptions(WoundCareDisplay.getNumberLabels(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField statusField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("wound_status", getResourceString(R.string.wound_care_status), "list", true, hasWoundCare());
        acFormFieldCreateFieldWithFlags.setListOptions(WoundCareDisplay.getStatusLabels(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField totalVisitsField() {
        return createFieldWithFlags("total_visits_permitted", getResourceString(R.string.wound_care_total_visits_permitted), "text", true, false);
    }

    private final ACFormField treatmentProtocolField() {
        return createFieldWithFlags("treatment_protocol", getResourceString(R.string.wound_care_treatment_protocol), "textarea", true, false);
    }

    private final ACFormField treatmentStatusField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("treatment_status", getResourceString(R.string.wound_care_treatment_status), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundCareDisplay.getTreatmentStatusLabels(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField typeField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("type", getResourceString(R.string.wound_care_type), "list", true, hasWoundCare());
        acFormFieldCreateFieldWithFlags.setListOptions(WoundCareDisplay.getTypeLabels(this.context));
        return acFormFieldCreateFieldWithFlags;
    }
}

/*
 * Builds the field layout for one wound treatment visit as six ordered sections: visit info,
 * measurements, wound edge, exudate, wound base and other details. Each section is a list whose
 * first entry is a header field keyed like the section itself, followed by input fields made
 * through the inherited createField, createFieldWithFlags or buildField helpers. List fields take
 * their choices from WoundOptionLabels through the builder's context. The visit number and creator
 * name come in through the constructor and are shown as prefilled values, and the completion time
 * is stamped when the sections are first built. getSections builds everything lazily and caches
 * it, so later calls return the same field objects.
 */
package app.forms.wound;

import android.content.Context;

import app.infusion.WoundOptionLabels;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import app.forms.builder.FormFieldBuilder;

public class WoundTreatmentForm extends FormFieldBuilder {
    private String createdBy;
    /**
     * Cache filled by the first getSections call; it is never cleared, so the layout is built at
     * most once for each instance.
     */
    private Map<String, List<ACFormField>> sections;
    /**
     * Supplied by the caller at construction and shown as it is; the form never computes or
     * changes it.
     */
    private int visitNumber;

    public WoundTreatmentForm(Context context, String createdBy, int visitNumber) {
        super(context);
        this.createdBy = createdBy;
        this.visitNumber = visitNumber;
    }

    private final Map<String, List<ACFormField>> buildSections() throws JSONException {
        // LinkedHashMap keeps the six sections in insertion order, and each key matches the key of
        // the header field that starts its list, for example section_edge.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("section_visit_info", getVisitInfoFields());
        linkedHashMap.put("section_measurement", getMeasurementSectionFields());
        linkedHashMap.put("section_edge", getEdgeSectionFields());
        linkedHashMap.put("section_exudate", getExudateSectionFields());
        linkedHashMap.put("section_base", getBaseSectionFields());
        linkedHashMap.put("section_other", getOtherSectionFields());
        return linkedHashMap;
    }

    private final ACFormField measurementSectionField() {
        return createSectionField("section_measurement", getResourceString(R.string.wound_treatment_section_measurement));
    }

    private final ACFormField nonApplicableField() {
        // A plain checkbox placed at the top of the measurement section, before length, width and
        // depth.
        return createField("non_applicable", getResourceString(R.string.wound_treatment_non_applicable), "checkbox");
    }

    private final ACFormField baseSectionField() {
        return createSectionField("section_base", getResourceString(R.string.wound_treatment_section_base));
    }

    private final ACFormField otherField() {
        return createField("other", getResourceString(R.string.other), "text");
    }

    private final ACFormField otherSectionField() {
        return createSectionField("section_other", getResourceString(R.string.wound_treatment_section_other_details));
    }

    private final ACFormField packingField() {
        return createField("packing", getResourceString(R.string.wound_treatment_packing), "text");
    }

    private final ACFormField visitInfoSectionField() {
        return createSectionField("section_visit_info", getResourceString(R.string.wound_treatment_section_visit_info));
    }

    private final ACFormField visitNumberField() {
        // The int is turned into text with String.valueOf, so visit 3 is prefilled as "3";
        // buildField gets the same false and true pair used for the creator name and the
        // completion date.
        return buildField("visit_number", getResourceString(R.string.wound_treatment_visit_number), "text", String.valueOf(this.visitNumber), false, true);
    }

    private final ACFormField edgeSectionField() {
        return createSectionField("section_edge", getResourceString(R.string.wound_treatment_section_edge));
    }

    private final ACFormField exudateSectionField() {
        // The header reuses the label resource of the exudate list field below it, so both show
        // the same text.
        return createSectionField("section_exudate", getResourceString(R.string.wound_treatment_exudate));
    }

    private final ACFormField patientTeachingField() {
        return createField("patient_teaching", getResourceString(R.string.wound_treatment_patient_teaching), "textarea");
    }

    private final ACFormField depthField() {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("depth", getResourceString(R.string.wound_treatment_depth), "text", true, false);
        // Sets the DECIMAL subtype on this text field; length, width and the undermining and
        // tunneling depths set the same subtype.
        acFormFieldCreateFieldWithFlags.setSubType("DECIMAL");
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField widthField() {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("width", getResourceString(R.string.wound_treatment_width), "text", true, false);
        acFormFieldCreateFieldWithFlags.setSubType("DECIMAL");
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField amountField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("amount", getResourceString(R.string.wound_treatment_amount), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.amountOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField cultureSwabField() {
        return createField("culture_sensitivity_swab", getResourceString(R.string.wound_treatment_culture_sensitivity_swab), "checkbox");
    }

    private final ACFormField underminingField() throws JSONException {
        // Undermining takes its choices from yesNoNaSecondOptions while tunneling uses
        // yesNoNaOptions, so editing one option list leaves the other field unchanged.
        ACFormField acFormFieldCreateField = createField("undermining", getResourceString(R.string.wound_treatment_undermining), "list");
        acFormFieldCreateField.setListOptions(WoundOptionLabels.yesNoNaSecondOptions(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField underminingDepthField() {
        // Shares the depth label with depthField, so only the key undermining_depth and its place
        // after the undermining list tell the two apart on screen.
        ACFormField acFormFieldCreateField = createField("undermining_depth", getResourceString(R.string.wound_treatment_depth), "text");
        acFormFieldCreateField.setSubType("DECIMAL");
        return acFormFieldCreateField;
    }

    private final ACFormField underminingClockField() {
        // The clock label is shared with tunneling_clock, so each clock field is identified only
        // by its key and position.
        return createField("undermining_clock", getResourceString(R.string.wound_treatment_oclock), "text");
    }

    private final ACFormField tunnelingField() throws JSONException {
        ACFormField acFormFieldCreateField = createField("tunneling", getResourceString(R.string.wound_treatment_tunneling), "list");
        acFormFieldCreateField.setListOptions(WoundOptionLabels.yesNoNaOptions(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField tunnelingDepthField() {
        // Same label and DECIMAL subtype as the undermining depth; the key tunneling_depth keeps
        // the two values separate.
        ACFormField acFormFieldCreateField = createField("tunneling_depth", getResourceString(R.string.wound_treatment_depth), "text");
        acFormFieldCreateField.setSubType("DECIMAL");
        return acFormFieldCreateField;
    }

    private final ACFormField tunnelingClockField() {
        return createField("tunneling_clock", getResourceString(R.string.wound_treatment_oclock), "text");
    }

    private final ACFormField exudateField() throws JSONException {
        // Uses the list_multiple type, like margins and periwound, rather than the single-choice
        // list used for amount.
        ACFormField acFormFieldCreateField = createField("exudate", getResourceString(R.string.wound_treatment_exudate), "list_multiple");
        acFormFieldCreateField.setListOptions(WoundOptionLabels.exudateOptions(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField lengthField() {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("length", getResourceString(R.string.wound_treatment_length), "text", true, false);
        acFormFieldCreateFieldWithFlags.setSubType("DECIMAL");
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField offLoadingField() throws JSONException {
        ACFormField acFormFieldCreateField = createField("off_loading", getResourceString(R.string.wound_treatment_offloading), "list");
        acFormFieldCreateField.setListOptions(WoundOptionLabels.yesNoOptions(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField periwoundField() throws JSONException {
        // Unlike the exudate list, this multi-choice field goes through createFieldWithFlags with
        // true and false, the same pair used by margins and the base colour fields.
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("periwound", getResourceString(R.string.wound_treatment_periwound), "list_multiple", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.periwoundOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField periwoundOtherField() {
        // Follows the periwound list and reuses the generic please-specify label, so its key is
        // the only link to periwound.
        return createField("periwound_other", getResourceString(R.string.please_specify), "text");
    }

    private final ACFormField offLoadingTypeField() {
        return createField("off_loading_type", getResourceString(R.string.wound_treatment_offloading_type), "text");
    }

    private final ACFormField otherPercentageField() throws JSONException {
        ACFormField acFormFieldCreateField = createField("other_percentage", getResourceString(R.string.wound_treatment_other_percent), "list");
        // percentOptions feeds four fields: black eschar, red-pink, green-yellow and this other
        // percentage, so editing that list changes all four.
        acFormFieldCreateField.setListOptions(WoundOptionLabels.percentOptions(this.context));
        return acFormFieldCreateField;
    }

    private final ACFormField marginsField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("margins", getResourceString(R.string.wound_treatment_margins), "list_multiple", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.marginOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField greenYellowField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("green_yellow", getResourceString(R.string.wound_treatment_green_yellow), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.percentOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField redPinkHyperField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("red_pink_hyper", getResourceString(R.string.wound_treatment_red_pink_hyper), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.percentOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField blackEscharField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("black_eschar", getResourceString(R.string.wound_treatment_black_eschar), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.percentOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField skinSensationField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("skin_sensation", getResourceString(R.string.wound_treatment_skin_sensation), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.skinSensationOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField painField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("pain", getResourceString(R.string.wound_treatment_pain), "list", true, false);
        // The pain choices come from numberOptions, not from a scale specific to pain.
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.numberOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField odourField() throws JSONException {
        ACFormField acFormFieldCreateFieldWithFlags = createFieldWithFlags("odour", getResourceString(R.string.wound_treatment_odour), "list", true, false);
        acFormFieldCreateFieldWithFlags.setListOptions(WoundOptionLabels.odourOptions(this.context));
        return acFormFieldCreateFieldWithFlags;
    }

    private final ACFormField swabDateField() {
        return createField("swab_date", getResourceString(R.string.wound_treatment_swab_date), "date");
    }

    private final ACFormField dateCompleteField() {
        // This timestamp is taken when the sections are first built and then cached, so it records
        // the time of the first getSections call.
        Date date = new Date();
        return buildField("date_complete", getResourceString(R.string.created_date), "datetime", DateUtil.formatIsoDate(date), false, true);
    }

    private final ACFormField createdByNameField() {
        return buildField("created_by_name", getResourceString(R.string.created_by), "text", this.createdBy, false, true);
    }

    public Map<String, List<ACFormField>> getSections() throws JSONException {
        if (this.sections == null) {
            this.sections = buildSections();
        }
        return this.sections;
    }

    private final List<ACFormField> getVisitInfoFields() {
        // The visit info fields come first: header, visit number, creator, completion date, then
        // the free-text patient teaching field.
        ArrayList arrayList = new ArrayList();
        arrayList.add(visitInfoSectionField());
        arrayList.add(visitNumberField());
        arrayList.add(createdByNameField());
        arrayList.add(dateCompleteField());
        arrayList.add(patientTeachingField());
        return arrayList;
    }

    private final List<ACFormField> getMeasurementSectionFields() throws JSONException {
        ArrayList arrayList = new ArrayList();
        arrayList.add(measurementSectionField());
        arrayList.add(nonApplicableField());
        arrayList.add(lengthField());
        arrayList.add(widthField());
        arrayList.add(depthField());
        return arrayList;
    }

    private final List<ACFormField> getEdgeSectionFields() throws JSONException {
        ArrayList arrayList = new ArrayList();
        arrayList.add(edgeSectionField());
        // Undermining and tunneling are each followed by their depth and clock fields, so each
        // pair of follow-up fields belongs to the list just before it; packing closes the section.
        arrayList.add(underminingField());
        arrayList.add(underminingDepthField());
        arrayList.add(underminingClockField());
        arrayList.add(tunnelingField());
        arrayList.add(tunnelingDepthField());
        arrayList.add(tunnelingClockField());
        arrayList.add(packingField());
        return arrayList;
    }

    private final List<ACFormField> getExudateSectionFields() throws JSONException {
        ArrayList arrayList = new ArrayList();
        arrayList.add(exudateSectionField());
        arrayList.add(exudateField());
        arrayList.add(amountField());
        return arrayList;
    }

    private final List<ACFormField> getBaseSectionFields() throws JSONException {
        ArrayList arrayList = new ArrayList();
        arrayList.add(baseSectionField());
        // The three colour percentages come before the free-text other field, which is followed by
        // its own percentage list.
        arrayList.add(blackEscharField());
        arrayList.add(redPinkHyperField());
        arrayList.add(greenYellowField());
        arrayList.add(otherField());
        arrayList.add(otherPercentageField());
        return arrayList;
    }

    private final List<ACFormField> getOtherSectionFields() throws JSONException {
        ArrayList arrayList = new ArrayList();
        // Follow-up fields sit directly after the fields they relate to: the swab date after the
        // culture swab checkbox, and the off-loading type after the off-loading list.
        arrayList.add(otherSectionField());
        arrayList.add(odourField());
        arrayList.add(marginsField());
        arrayList.add(periwoundField());
        arrayList.add(periwoundOtherField());
        arrayList.add(skinSensationField());
        arrayList.add(painField());
        arrayList.add(cultureSwabField());
        arrayList.add(swabDateField());
        arrayList.add(offLoadingField());
        arrayList.add(offLoadingTypeField());
        return arrayList;
    }
}

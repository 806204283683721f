/*
 * Builds the field definitions for an infusion device record form, grouped into named sections.
 * getSections assembles the map on its first call by running userFields and infoFields, which call
 * one small factory method per field. Each of those methods wraps a FormFieldBuilder helper with a
 * field name, a localized label from string resources, and a type such as text, list, datetime or
 * a section heading. List fields take their options from InfusionFormatter using the builder's
 * context. The two user fields are prefilled with the given user name and the current time.
 */
package app.infusion.forms;

import android.content.Context;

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
import app.infusion.InfusionFormatter;

public class InfusionDeviceForm extends FormFieldBuilder {
    /**
     * Cached result of buildSections. It stays null until getSections first succeeds, and is then
     * reused so every caller gets the same field objects.
     */
    private Map<String, List<ACFormField>> sections;
    private String userName;

    public InfusionDeviceForm(Context context, String userName) {
        super(context);
        this.userName = userName;
    }

    /**
     * The default value is the moment this runs, formatted as an ISO date. Because getSections
     * caches its map, this is the time of the first getSections call, not the time of any later
     * display.
     */
    private ACFormField createdAtField() {
        return buildField("created_at", getResourceString(R.string.created_date), "datetime", DateUtil.formatIsoDate(new Date()), false, true);
    }

    private ACFormField descriptionField() {
        return createFieldWithFlags("description", getResourceString(R.string.infusion_label_description), "text", false, false);
    }

    private ACFormField deviceSizeField() {
        return createFieldWithFlags("device_size", getResourceString(R.string.infusion_label_device_size), "text", true, false);
    }

    private ACFormField deviceTypeField() {
        // Options for each list field come from InfusionFormatter with this builder's context, so
        // their labels follow that context's resources.
        ACFormField listField = createFieldWithFlags("device_type", getResourceString(R.string.infusion_label_device_type), "list", true, false);
        listField.setListOptions(InfusionFormatter.getDeviceTypeOptions(this.context));
        return listField;
    }

    private ACFormField deviceTypeOtherField() {
        // Built with createField rather than createFieldWithFlags, so it takes that helper's
        // default flags. In infoFields it sits directly after the device type list.
        return createField("device_type_other", getResourceString(R.string.please_specify), "text");
    }

    private ACFormField sectionInfoField() {
        return createSectionField("section_info", getResourceString(R.string.infusion_information));
    }

    private ACFormField infusionMethodField() {
        ACFormField listField = createFieldWithFlags("infusion_method", getResourceString(R.string.infusion_label_infusion_method), "list", true, false);
        listField.setListOptions(InfusionFormatter.getInfusionMethodOptions(this.context));
        return listField;
    }

    private ACFormField locationField() {
        return createFieldWithFlags("location", getResourceString(R.string.infusion_label_location), "text", true, false);
    }

    private ACFormField lumenField() {
        return createFieldWithFlags("lumen", getResourceString(R.string.infusion_label_lumen), "text", true, false);
    }

    private ACFormField prnAdapterField() {
        ACFormField listField = createFieldWithFlags("prn_adapter", getResourceString(R.string.infusion_label_prn_adapter), "list", true, false);
        listField.setListOptions(InfusionFormatter.getPrnAdapterOptions(this.context));
        return listField;
    }

    private ACFormField pumpTypeField() {
        ACFormField listField = createFieldWithFlags("pump_type", getResourceString(R.string.infusion_label_pump_type), "list", true, false);
        listField.setListOptions(InfusionFormatter.getPumpTypeOptions(this.context));
        return listField;
    }

    private ACFormField statusReasonField() {
        // A free-text field with default flags, placed directly after the status list in
        // infoFields.
        return createField("status_reason", getResourceString(R.string.infusion_reason_discontinued), "text");
    }

    private ACFormField routeField() {
        ACFormField listField = createFieldWithFlags("route", getResourceString(R.string.infusion_label_route), "list", true, false);
        listField.setListOptions(InfusionFormatter.getRouteOptions(this.context));
        return listField;
    }

    private ACFormField routeOtherField() {
        return createField("route_other", getResourceString(R.string.please_specify), "text");
    }

    private ACFormField statusField() {
        ACFormField listField = createFieldWithFlags("status", getResourceString(R.string.infusion_label_status), "list", true, false);
        listField.setListOptions(InfusionFormatter.getStatusOptions(this.context));
        return listField;
    }

    private ACFormField userNameField() {
        return buildField("user_name", getResourceString(R.string.created_by), "text", this.userName, false, true);
    }

    private Map<String, List<ACFormField>> buildSections() throws JSONException {
        // LinkedHashMap keeps insertion order, so iterating the map yields section_user before
        // section_info.
        Map<String, List<ACFormField>> sections = new LinkedHashMap<>();
        sections.put("section_user", userFields());
        sections.put("section_info", infoFields());
        return sections;
    }

    private List<ACFormField> infoFields() throws JSONException {
        // The list order is the order the fields are returned: the section_info heading first,
        // then each data field, with each please-specify or reason text field directly after the
        // list it follows.
        List<ACFormField> fields = new ArrayList<>();
        fields.add(sectionInfoField());
        fields.add(locationField());
        fields.add(statusField());
        fields.add(statusReasonField());
        fields.add(routeField());
        fields.add(routeOtherField());
        fields.add(infusionMethodField());
        fields.add(pumpTypeField());
        fields.add(deviceTypeField());
        fields.add(deviceTypeOtherField());
        fields.add(deviceSizeField());
        fields.add(prnAdapterField());
        fields.add(lumenField());
        fields.add(descriptionField());
        return fields;
    }

    private List<ACFormField> userFields() throws JSONException {
        List<ACFormField> fields = new ArrayList<>();
        fields.add(userNameField());
        fields.add(createdAtField());
        return fields;
    }

    /**
     * The first call builds and stores the map, and later calls return the stored one. If
     * buildSections throws a JSONException, the field stays null, so the next call tries again.
     */
    public Map<String, List<ACFormField>> getSections() throws JSONException {
        if (this.sections == null) {
            this.sections = buildSections();
        }
        return this.sections;
    }
}

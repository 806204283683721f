/*
 * Holds one maintenance entry for an infusion, linked by the infusion's string id. It records the
 * completion date, delivery mode, battery and tubing answers, dressing details and a list of
 * per-lumen entries, each mapped to a JSON key by Gson. The public constructor sets the created
 * and updated employee to the same id and stores the infusion link, then lets the helper fill the
 * rest from form fields. Unlike ACInfusion, it sets no timestamps itself. The creator name and the
 * lumen list are set later through their setters.
 */
package com.draderen.careworkerapp.data_legacy.model.infusion;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

public class ACInfusionMaintenance extends SummarizableEntity<String> {

    /**
     * These constants are also the SerializedName keys, so changing a value renames the JSON key.
     */
    public final static String FIELD_ID = "id";
    public final static String FIELD_INFUSION_ID = "infusion_id";
    public final static String FIELD_DATE_COMPLETE = "date_complete";
    public final static String FIELD_MODE_FOR_DELIVERY = "mode_delivery";
    public final static String FIELD_BATTERY_CHANGED = "battery_changed";
    public final static String FIELD_SITE_DRESSING = "site_dressing";
    public final static String FIELD_NEXT_DRESSING_DUE = "next_dressing_due";
    public final static String FIELD_TUBING_CHANGED = "tubing_changed";
    public final static String FIELD_NEXT_TUBING_CHANGED_DUE = "next_tubing_changed_due";
    public final static String FIELD_CREATED_BY_NAME = "created_by_name";
    public final static String FIELD_CREATED_EMPLOYEE_ID = "created_employee_id";
    public final static String FIELD_UPDATED_EMPLOYEE_ID = "updated_employee_id";
    /**
     * The key is the singular "lumen", but it holds a list of lumen entries.
     */
    public final static String FIELD_LUMEN = "lumen";

    /**
     * Fixed serial version, so serialized objects stay compatible while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 2664648480626653783L;

    @SerializedName(FIELD_ID)
    private String _id;

    @SerializedName(FIELD_INFUSION_ID)
    @PersistedField
    private String _infusionId;

    @SerializedName(FIELD_DATE_COMPLETE)
    @PersistedField
    private Date _dateComplete;

    @SerializedName(FIELD_MODE_FOR_DELIVERY)
    @PersistedField
    private String _deliveryMode;

    @SerializedName(FIELD_BATTERY_CHANGED)
    @PersistedField
    private String _batteryChanged;

    @SerializedName(FIELD_SITE_DRESSING)
    private String _siteDressing;

    /**
     * The next-due values are kept as strings, unlike the Date in _dateComplete, so comparing or
     * ordering them needs the string format they were written in.
     */
    @SerializedName(FIELD_NEXT_DRESSING_DUE)
    private String _nextDressingDue;

    @SerializedName(FIELD_TUBING_CHANGED)
    @PersistedField
    private String _tubingChanged;

    @SerializedName(FIELD_NEXT_TUBING_CHANGED_DUE)
    private String _nextTubingChangedDue;

    /**
     * No constructor sets this; it comes from JSON or from setCreatedByName.
     */
    @SerializedName(FIELD_CREATED_BY_NAME)
    @ExposedField
    private String _createdByName;

    @SerializedName(FIELD_CREATED_EMPLOYEE_ID)
    @PersistedField
    private Integer _createdEmployeeId;

    @SerializedName(FIELD_UPDATED_EMPLOYEE_ID)
    @PersistedField
    private Integer _updatedEmployeeId;

    /**
     * Stays null until it is filled from JSON or set through setLumens. The getter and setter pass
     * the same list reference, so changes through either one alter this record.
     */
    @SerializedName(FIELD_LUMEN)
    private List<ACInfusionMaintenanceLumen> _lumens;

    /**
     * Leaves every field null, for use within this package.
     */
    ACInfusionMaintenance() {}

    @Override
    public String getId() {
        return _id;
    }

    /**
     * The employee id is written to both the created and updated fields, and setFields runs last,
     * so if the helper assigns either one its value wins. Any exception from the helper passes
     * straight to the caller.
     */
    public ACInfusionMaintenance(Integer employeeID, String infusionId, Collection<ACFormField> fields, ACClinicalFormFieldHelper<ACInfusionMaintenance> helper) throws Exception {
        _createdEmployeeId = employeeID;
        _updatedEmployeeId = employeeID;
        _infusionId = infusionId;

        setFields(helper, fields);
    }

    public String getBatteryChanged() {
        return _batteryChanged;
    }

    public String getCreatedByName() {
        return _createdByName;
    }

    public Integer getCreatedEmployeeId() {
        return _createdEmployeeId;
    }

    public Date getDateComplete() {
        return _dateComplete;
    }

    public String getDeliveryMode() {
        return _deliveryMode;
    }

    public String getInfusionId() {
        return _infusionId;
    }

    public List<ACInfusionMaintenanceLumen> getLumens() {
        return _lumens;
    }

    public String getNextDressingDue() {
        return _nextDressingDue;
    }

    public String getNextTubingChangedDue() {
        return _nextTubingChangedDue;
    }

    public String getSiteDressing() {
        return _siteDressing;
    }

    public String getTubingChanged() {
        return _tubingChanged;
    }

    public Integer getUpdatedEmployeeID() {
        return _updatedEmployeeId;
    }

    public void setCreatedByName(String createdByName) {
        _createdByName = createdByName;
    }

    /**
     * Passes the fields, this class and this instance to the helper, which assigns the values; its
     * exceptions reach the caller unchanged.
     */
    public void setFields(ACClinicalFormFieldHelper<ACInfusionMaintenance> helper, Collection<ACFormField> fields) throws Exception {
        helper.setFields(fields, ACInfusionMaintenance.class, this);
    }

    /**
     * Stores the given list itself, so later changes to the caller's list show up here.
     */
    public void setLumens(List<ACInfusionMaintenanceLumen> lumens) {
        _lumens = lumens;
    }

}

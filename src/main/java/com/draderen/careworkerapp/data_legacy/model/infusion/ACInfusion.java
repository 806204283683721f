/*
 * Holds one infusion record for a client, with each field mapped to a JSON key by Gson and a
 * string id. The public constructor sets the creation and update stamps to the same employee,
 * records the client, and then passes the form fields to the helper, which fills this instance by
 * class. As a summary source it builds a display name from the location and four resolved codes.
 * It reports the type "infusion" and uses the id as its identifier.
 */
package com.draderen.careworkerapp.data_legacy.model.infusion;

import com.draderen.careworkerapp.data_legacy.model.ACClinicalFormFieldHelper;
import com.draderen.careworkerapp.data_legacy.model.reports.ACFormField;
import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import app.serialization.SummarySource;
import app.text.util.AndroidStringResolver;
import clinical.LabelProvider;
import ixrorix.PersistedField;

public class ACInfusion extends SummarizableEntity<String> implements SummarySource {

    /**
     * These constants also serve as the SerializedName keys below, so renaming a value changes the
     * JSON key the field is read from and written to.
     */
    public final static String FIELD_LOCATION = "location";
    public final static String FIELD_ROUTE = "route";
    public final static String FIELD_ROUTE_OTHER = "route_other";
    public final static String FIELD_INFUSION_METHOD = "infusion_method";
    public final static String FIELD_PUMP_TYPE = "pump_type";
    public final static String FIELD_PRN_ADAPTER = "prn_adapter";
    public final static String FIELD_DEVICE_TYPE = "device_type";
    public final static String FIELD_DEVICE_TYPE_OTHER = "device_type_other";
    public final static String FIELD_DEVICE_SIZE = "device_size";
    public final static String FIELD_LUMEN = "lumen";
    public final static String FIELD_STATUS = "status";
    public final static String FIELD_STATUS_REASON = "status_reason";
    public final static String FIELD_LAST_MAINTENANCE_AT = "last_maintenance_at";
    public final static String FIELD_DESCRIPTION = "description";
    public final static String FIELD_UPDATED_AT = "updated_at";
    public final static String FIELD_UPDATED_EMPLOYEE_ID = "updated_employee_id";
    public final static String FIELD_CREATED_AT = "created_at";
    public final static String FIELD_CREATED_EMPLOYEE_ID = "created_employee_id";
    public final static String FIELD_PATIENT_ID = "patient_id";
    public final static String FIELD_EPISODE_ID = "episode_id";

    /**
     * Fixed serial version, so serialized objects stay compatible while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = -1431605274510896478L;

    @SerializedName(FIELD_LOCATION)
    @PersistedField
    private String _location;

    @SerializedName(FIELD_ROUTE)
    @PersistedField
    private String _route;

    @SerializedName(FIELD_ROUTE_OTHER)
    private String _routeOther;

    @SerializedName(FIELD_EPISODE_ID)
    private Integer _episodeId;

    @SerializedName(FIELD_INFUSION_METHOD)
    @PersistedField
    private String _infusionMethod;

    @SerializedName(FIELD_PUMP_TYPE)
    @PersistedField
    private String _pumpType;

    @SerializedName(FIELD_PRN_ADAPTER)
    @PersistedField
    private String _prnAdapter;

    @SerializedName(FIELD_DEVICE_TYPE)
    @PersistedField
    private String _deviceType;

    @SerializedName(FIELD_DEVICE_TYPE_OTHER)
    private String _deviceTypeOther;

    @SerializedName(FIELD_DEVICE_SIZE)
    @PersistedField
    private String _deviceSize;

    @SerializedName(FIELD_LUMEN)
    @PersistedField
    private String _lumen;

    @SerializedName(FIELD_STATUS)
    @PersistedField
    private String _status;

    @SerializedName(FIELD_STATUS_REASON)
    private String _statusReason;

    @SerializedName(FIELD_LAST_MAINTENANCE_AT)
    private Date _lastMaintenanceAt;

    @SerializedName(FIELD_DESCRIPTION)
    private String _description;

    @SerializedName(FIELD_CREATED_AT)
    @PersistedField
    private Date _createdAt;

    @SerializedName(FIELD_CREATED_EMPLOYEE_ID)
    @PersistedField
    private Integer _createEmployeeId;

    @SerializedName(FIELD_UPDATED_AT)
    @PersistedField
    private Date _updatedAt;

    @SerializedName(FIELD_UPDATED_EMPLOYEE_ID)
    @PersistedField
    private Integer _updatedEmployeeId;

    /**
     * The JSON key is patient_id, but the field and its getter use the client name.
     */
    @SerializedName(FIELD_PATIENT_ID)
    @PersistedField
    private Integer _clientId;

    /**
     * Neither constructor sets this field, so an object built with the public constructor has a
     * null id and a null summaryIdentifier until the id is filled from JSON.
     */
    @SerializedName("id")
    private String _id;

    /**
     * Leaves every field null; other classes can only create records through the public
     * constructor.
     */
    private ACInfusion() {}

    @Override
    public String getId() {
        return _id;
    }

    /**
     * Each timestamp comes from its own new Date() call, so the created and updated times can
     * differ by a few milliseconds. setFields runs last, so if the helper writes any of these
     * fields its value wins. Any exception from the helper passes straight to the caller.
     */
    public ACInfusion(Integer employeeID, Integer clientId, Collection<ACFormField> fields, ACClinicalFormFieldHelper<ACInfusion> helper) throws Exception {
        _createdAt = new Date();
        _createEmployeeId = employeeID;

        _updatedAt = new Date();
        _updatedEmployeeId = employeeID;

        _clientId = clientId;

        setFields(helper, fields);
    }

    public Integer getClientId() {
        return _clientId;
    }

    public Integer getCreateEmployeeId() {
        return _createEmployeeId;
    }

    public Date getCreatedDate() {
        return _createdAt;
    }

    public String getDescription() {
        return _description;
    }

    public String getDeviceSize() {
        return _deviceSize;
    }

    public String getDeviceType() {
        return _deviceType;
    }

    public String getDeviceTypeOther() {
        return _deviceTypeOther;
    }

    public Integer getEpisodeId() {
        return _episodeId;
    }

    public String getInfusionMethod() {
        return _infusionMethod;
    }

    public Date getLastMaintenanceDate() {
        return _lastMaintenanceAt;
    }

    public String getLocation() {
        return _location;
    }

    public String getLumen() {
        return _lumen;
    }

    public String getPrnAdapter() {
        return _prnAdapter;
    }

    public String getPumpType() {
        return _pumpType;
    }

    public String getRoute() {
        return _route;
    }

    public String getRouteOther() {
        return _routeOther;
    }

    public String getStatus() {
        return _status;
    }

    public String getStatusReason() {
        return _statusReason;
    }

    public Date getUpdatedDate() {
        return _updatedAt;
    }

    public Integer getUpdatedEmployeeId() {
        return _updatedEmployeeId;
    }

    /**
     * Passes the fields, this class and this instance to the helper, which does all the assigning;
     * its exceptions reach the caller unchanged.
     */
    public void setFields(ACClinicalFormFieldHelper<ACInfusion> helper, Collection<ACFormField> fields) throws Exception {
        helper.setFields(fields, ACInfusion.class, this);
    }

    /**
     * The description is always empty and the extras map is null, so callers must check for null
     * before using the map.
     */
    @Override
    public String summaryDesc() {
        return "";
    }

    @Override
    public Map<String, String> summaryExtras() {
        return null;
    }

    @Override
    public String summaryIdentifier() {
        return _id;
    }

    /**
     * For example, location "Left arm" with codes iv, pump, iv_pump and midline gives "Left arm
     * (A, B, C, D)", where each letter is the resolver's text for that key. A null location prints
     * as "null" through String.format.
     */
    @Override
    public String summaryName(AndroidStringResolver resolver, LabelProvider labelProvider) {
        return String.format(
            "%s (%s, %s, %s, %s)",
            _location,
            resolver.getStringByKey(_route),
            resolver.getStringByKey(_infusionMethod),
            resolver.getStringByKey(_pumpType),
            resolver.getStringByKey(_deviceType)
        );
    }

    /**
     * This constant type tag sets infusion summaries apart from other summarizable entities.
     */
    @Override
    public String summaryType() {
        return "infusion";
    }

}

/*
 * Models a scheduled care visit as it arrives in JSON through Gson. Some of its fields (client,
 * service, start, end, employee, duration, facility ids, delivery date) are also mapped to columns
 * of the ORMLite table tbl_visit. Each FIELD_ constant serves as both JSON key and column name, so
 * the two mappings share one spelling. Most members are plain accessors, but a few derive their
 * results. Nullable Boolean flags read as false when absent, and lists and the override set are
 * created on first add. The report and activity code setters turn null into an empty list.
 * Assignment and cancellation checks combine the employee id, the cancelled flag and the work
 * session list.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import android.location.Location;

import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel;
import com.draderen.careworkerapp.data_legacy.model.IACVisit;
import com.draderen.careworkerapp.data_legacy.model.client.ACCaseload;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.IdentifiedItem;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import ixrorix.CachedField;
import ixrorix.ExposedMember;
import ixrorix.PersistedField;
import app.forms.FormSchemaField;

@DatabaseTable(tableName = "tbl_visit")
public class ACVisit extends ACBaseIdDbModel<ACVisit> implements IACVisit {
    private static final long serialVersionUID = 4462649135918121507L;

    public static final String FIELD_CLIENT_ADDRESS = "client_address";
    public static final String FIELD_CLIENT_ID = "patient_id";
    public static final String FIELD_CLIENT_NAME = "client";
    public static final String FIELD_CLIENT_PHONE_NUMBER = "client_phone_number";
    public static final String FIELD_CLIENT_TYPE = "client_type";
    public static final String FIELD_EMPLOYEE_ID = "employee_id";

    public static final String FIELD_SERVICE_NAME = "service_name";
    public static final String FIELD_SERVICE_ID = "service_id";
    public static final String FIELD_END_AT = "end_at";
    public static final String FIELD_START_AT = "start_at";
    public static final String FIELD_VISIT_NUMBER = "visit_number";
    public static final String FIELD_SERVICE_INSTRUCTION = "service_instructions";
    public static final String FIELD_OVERRIDES = "overrides";
    public static final String FIELD_COMMENT = "note";
    public static final String FIELD_NOTES = "notes";

    public static final String FIELD_USE_DEFAULT_DURATION = "use_default_duration";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_SERVICE_CODE = "service_code";
    public static final String FIELD_IS_LOCKED = "is_locked";
    public static final String FIELD_IS_CANCELLED = "is_cancelled";
    public static final String FIELD_IS_FUNDED = "is_funded";
    public static final String FIELD_LOCATION = "location";
    /**
     * isAssigned treats an employee id equal to this value, like a null id, as no employee.
     */
    public static final int UNASSIGNED_EMPLOYEE_ID = 2;
    public static final String FIELD_WORK_SESSION_ID = "work_session_id";
    public static final String FIELD_WORK_SESSIONS = "work_sessions";
    public static final String FIELD_ACTIVITY_CODES = "activity_codes";
    public static final String FIELD_BREAK_MINUTES = "break_minutes";
    public static final String FIELD_REPORTS = "reports";
    public static final String FIELD_VIRTUAL_VISIT = "virtual_visit";
    public static final String FIELD_FACILITY_VISIT_ID = "facility_visit_id";
    public static final String FIELD_VISIT_TAGS = "tags";
    public static final String FIELD_FACILITY_ID = "facility_id";

    public static final String FIELD_DELIVERY_DATE = "delivery_date";
    public static final String OVERRIDE_TYPE_DEFAULT = "override";
    public static final String OVERRIDE_TYPE_SERVICE_INSTRUCTIONS = "override_service_instructions";
    public static final String OVERRIDE_TYPE_REASON_CODE = "override_reason_code";


    @SerializedName(FIELD_CLIENT_NAME)
    @ExposedMember
    @PersistedField
    private String _clientName;

    @SerializedName(FIELD_SERVICE_NAME)
    @ExposedMember
    @PersistedField
    private String _serviceName;

    /**
     * The initializer runs through the no-arg constructor, so a payload that omits the key leaves
     * 0 rather than null.
     */
    @SerializedName(FIELD_VISIT_NUMBER)
    @ExposedMember
    @PersistedField
    private Integer _visitNumber = 0;

    @SerializedName(FIELD_CLIENT_ADDRESS)
    @ExposedMember
    @PersistedField
    private String _clientAddress;

    /**
     * This column and the service, start and end columns are declared non-null, so all four must
     * be set before the row is stored; the four-argument constructor sets exactly these.
     */
    @SerializedName(FIELD_CLIENT_ID)
    @DatabaseField(columnName = FIELD_CLIENT_ID, canBeNull = false)
    @PersistedField
    private Integer _clientId;

    @SerializedName(FIELD_CLIENT_PHONE_NUMBER)
    @ExposedMember
    private String _clientPhoneNumber;

    @SerializedName(FIELD_SERVICE_ID)
    @DatabaseField(columnName = FIELD_SERVICE_ID, canBeNull = false)
    @PersistedField
    private Integer _serviceId;

    @SerializedName(FIELD_START_AT)
    @DatabaseField(columnName = FIELD_START_AT, canBeNull = false)
    @PersistedField
    private Date _startAt;

    @SerializedName(FIELD_SERVICE_INSTRUCTION)
    @ExposedMember
    private String _serviceInstructions;

    @SerializedName(FIELD_END_AT)
    @DatabaseField(columnName = FIELD_END_AT, canBeNull = false)
    @PersistedField
    private Date _endAt;

    @DatabaseField(columnName = FIELD_FACILITY_VISIT_ID)
    @CachedField
    private Integer _facilityVisitId;

    @SerializedName(FIELD_OVERRIDES)
    @ExposedMember
    private Set<String> _overrides;

    @SerializedName(FIELD_CLIENT_TYPE)
    @ExposedMember
    @PersistedField
    private String _clientType;


    @SerializedName(FIELD_EMPLOYEE_ID)
    @DatabaseField(columnName = FIELD_EMPLOYEE_ID)
    private Integer _employeeId;

    /**
     * Defaults to true, which is what useDefaultDuration reports until the payload or
     * setUseDefaultDuration changes it.
     */
    @SerializedName(FIELD_USE_DEFAULT_DURATION)
    @ExposedMember
    private Boolean _useDefaultDuration = true;

    @SerializedName(FIELD_COMMENT)
    @ExposedMember
    private String _comment;

    @SerializedName(FIELD_NOTES)
    @ExposedMember
    private List<ACVisitNote> _notes;

    @SerializedName(FIELD_LOCATION)
    @ExposedMember
    private List<ACLocation> _location;

    @SerializedName(FIELD_SERVICE_CODE)
    @ExposedMember
    @PersistedField
    private ACServiceCode _serviceCode;

    @SerializedName(FIELD_IS_LOCKED)
    @ExposedMember
    private Boolean _isLocked;

    @SerializedName(FIELD_IS_FUNDED)
    @ExposedMember
    private Boolean _isFunded;

    @SerializedName(FIELD_DURATION)
    @DatabaseField(columnName = FIELD_DURATION)
    private Integer _duration;

    @SerializedName(FIELD_IS_CANCELLED)
    @ExposedMember
    private Boolean _isCancelled;

    @SerializedName(FIELD_WORK_SESSION_ID)
    @ExposedMember
    private String _workSessionId;

    @SerializedName(FIELD_WORK_SESSIONS)
    @ExposedMember
    private List<ACWorkSession> _workSessions;

    @SerializedName(FIELD_ACTIVITY_CODES)
    @ExposedMember
    @PersistedField
    private List<AutocompleteItem> _activityCodes;

    @SerializedName(FIELD_BREAK_MINUTES)
    @ExposedMember
    private Integer _breakMinutes;

    @DatabaseField(columnName = FIELD_DELIVERY_DATE)
    @SerializedName(FIELD_DELIVERY_DATE)
    private Long _deliveryDate;

    @SerializedName(FIELD_REPORTS)
    @PersistedField
    @ExposedMember
    private List<FormSchemaField> _reports;

    @SerializedName(FIELD_VIRTUAL_VISIT)
    @ExposedMember
    private ACVirtualVisit _virtualVisit;

    @SerializedName(FIELD_VISIT_TAGS)
    @ExposedMember
    private List<String> _visit_tags;

    @SerializedName(FIELD_FACILITY_ID)
    @DatabaseField(columnName = FIELD_FACILITY_ID)
    private Integer _facilityId;



    /**
     * Package-private no-arg constructor used when ORMLite or Gson create instances reflectively;
     * it keeps field initializers such as the visit number of 0 and the default-duration flag of
     * true.
     */
    ACVisit() {
        super();
    }

    /**
     * Supplies the concrete class to the generic ACBaseIdDbModel base.
     */
    @Override
    protected Class<ACVisit> getGenericClass() {
        return ACVisit.class;
    }

    /**
     * Sets only the four fields whose columns are non-null; the employee stays null, so isAssigned
     * returns false until setEmployeeId is called.
     */
    public ACVisit(int clientId, int serviceId, Date startAt, Date endAt) {
        this._clientId = clientId;
        this._serviceId = serviceId;
        this._startAt = startAt;
        this._endAt = endAt;
    }

    /**
     * Copies only id, client, service, employee, start, end and the default-duration flag. Names,
     * notes, sessions, overrides, tags and flags keep their defaults. The Date objects are the
     * same instances the source returns, so mutating one affects both visits.
     */
    public ACVisit(ACVisit visit) {
        this._id = visit.getId();
        this._clientId = visit.getClientId();
        this._serviceId = visit.getServiceId();
        this._employeeId = visit.getEmployeeId();
        this._startAt = visit.getStartDate();
        this._endAt = visit.getEndDate();
        this._useDefaultDuration = visit.useDefaultDuration();

    }

    @Deprecated
    public void setWorkSessionId(String id) {
        this._workSessionId = id;
    }

    public Integer getEmployeeId() {
        return this._employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this._employeeId = employeeId;
    }

    public List<String> getVisitTags() {
        // strip the leading "visit:" prefix from each tag
        if (_visit_tags == null) return null;
        // Builds a new list on each call, so edits by the caller never reach the stored tags; for
        // example ["visit:urgent", "night"] comes back as ["urgent", "night"], with tags lacking
        // the prefix left unchanged.
        List<String> visitTagList = new ArrayList<>();
        for (String visitTag: _visit_tags) {
            visitTagList.add(visitTag.replaceFirst("^visit:", ""));
        }
        return visitTagList;
    }

    @Deprecated
    public String getWorkSessionId() {
        // The string "0" is read as no session, so "0" yields null while "17" yields "17".
        return String.valueOf(0).equals(_workSessionId) ? null : _workSessionId;
    }

    /**
     * @return the comment, may be null
     */
    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    public List<ACVisitNote> getNotes() {
        return _notes;
    }

    public void setReports(List<FormSchemaField> reports) {
        // Null becomes an empty list, so getReports is non-null after any call here; before the
        // first call it can still return null.
        if (reports == null) reports = new ArrayList<>();
        this._reports = reports;
    }

    public List<FormSchemaField> getReports() {
        return this._reports;
    }

    public String getServiceInstructions() {
        return _serviceInstructions;
    }

    public void setServiceInstructions(String serviceInstructions) {
        this._serviceInstructions = serviceInstructions;
    }

    /**
     * True whenever a facility id is set, whatever the client type; isFacility checks the client
     * type instead.
     */
    public Boolean isCorrespondingFacilityVisit() {
        return _facilityId != null;
    }

    public Integer getFacilityId() {
        return _facilityId;
    }

    public void setFacilityId(Integer id) {
        this._facilityId = id;
    }

    public boolean isAssigned() {
        // For example, an id of 15 gives true, while null or UNASSIGNED_EMPLOYEE_ID gives false.
        return _employeeId != null && !_employeeId.equals(UNASSIGNED_EMPLOYEE_ID);
    }

    public boolean useDefaultDuration() {
        return _useDefaultDuration;
    }

    public void setUseDefaultDuration(boolean useDefaultDuration) {
        this._useDefaultDuration = useDefaultDuration;
    }

    public ACCaseload getClient() {
        // Builds a new ACCaseload from the id and name on each call, so changes to the returned
        // object do not reach this visit.
        return new ACCaseload(_clientId, _clientName);
    }

    public Integer getClientId() {
        return _clientId;
    }

    public String getAddress() {
        return _clientAddress;
    }

    public String getClientName() {
        return _clientName;
    }

    public String getServiceName() {
        return _serviceName;
    }

    public String getClientPhoneNumber() {
        return _clientPhoneNumber;
    }

    public String getClientType() {
        return this._clientType;
    }

    public void setClientType(String clientType) {
        this._clientType = clientType;
    }

    public boolean isFacility() {
        // Exact, case-sensitive match on "facility"; a null client type gives false.
        return Objects.equals(_clientType, "facility");
    }

    public IdentifiedItem getService() {
        // Builds a new item each call, passing the service name for both of the text arguments.
        return new AutocompleteItem(getServiceId(), getServiceName(), getServiceName());
    }

    public ACServiceCode getServiceCode() {
        return this._serviceCode;
    }

    public void setServiceCode(ACServiceCode serviceCode) {
        this._serviceCode = serviceCode;
    }

    public Integer getServiceId() {
        return _serviceId;
    }

    @Override
    public Date getStartDate() {
        return _startAt;
    }

    public void setStartDate(Date startAt) {
        this._startAt = startAt;
    }

    public boolean isLocked() {
        // A missing flag reads as false; isFunded and isCancelled follow the same rule.
        return _isLocked != null && _isLocked;
    }

    public boolean isFunded() { return _isFunded != null && _isFunded; }

    @Override
    public Date getEndDate() {
        return _endAt;
    }

    public void setEndDate(Date endAt) {
        this._endAt = endAt;
    }

    public Integer getFacilityVisitId() {
        return this._facilityVisitId;
    }

    public void setFacilityVisitId(Integer facilityVisitId) {
        this._facilityVisitId = facilityVisitId;
    }

    public Set<String> getOverrides() {
        return _overrides;
    }

    public void addOverride(String value) {
        // The set is created on first use; because it is a Set, adding the same value twice keeps
        // one entry.
        _overrides = _overrides == null ? new HashSet<>() : _overrides;
        _overrides.add(value);
    }

    public void addWorkSession(ACWorkSession workSession) {
        if(_workSessions == null) {
            _workSessions = new ArrayList<>();
        }
        _workSessions.add(workSession);

    }

    public boolean isCancelled() {
        return _isCancelled != null && _isCancelled;
    }

    public void setCancelled(boolean _isCancelled) {
        this._isCancelled = _isCancelled;
    }

    public boolean isCancellable() {
        // A visit with no sessions that is not cancelled gives true, while one work session or a
        // set cancelled flag gives false; the empty list getWorkSessions may create does not
        // change the result.
        return (_workSessions == null || _workSessions.isEmpty()) && !isCancelled();
    }

    public List<ACWorkSession> getWorkSessions() {
        // Never returns null; the returned list is the stored one, so adding to it changes this
        // visit.
        if(_workSessions == null) {
            _workSessions = new ArrayList<>();
        }
        return _workSessions;
    }

    public void setWorkSessions(List<ACWorkSession> workSession) {
        // Accepts null; the next getWorkSessions call then replaces it with an empty list.
        _workSessions = workSession;
    }

    public void setDeliveryDate(Long deliveryDate){
        this._deliveryDate = deliveryDate;
    }

    public Long getDeliveryDate(){
        return this._deliveryDate;
    }

    public Integer getDuration() {
        return _duration;
    }

    public void setVirtualVisit(ACVirtualVisit virtualVisit) {
        this._virtualVisit = virtualVisit;
    }

    public ACVirtualVisit getVirtualVisit() {
        return this._virtualVisit;
    }

    public Integer getVisitNumber() {
        return this._visitNumber;
    }

    public Location getLocation() {
        // Only the first entry is used; any further entries are ignored.
        if (_location != null && !_location.isEmpty()) {
            return _location.get(0).getLocation();
        } else {
            return null;
        }
    }

    public List<AutocompleteItem> getActivityCodes() {
        return _activityCodes;
    }

    public void setActivityCodes(List<AutocompleteItem> activityCodes) {
        // Null becomes an empty list, so getActivityCodes is non-null after any call here.
        _activityCodes = activityCodes == null ? new ArrayList<>(): activityCodes;
    }

    public void setBreakTime(int breakMinutes) {
        _breakMinutes = breakMinutes;
    }

    public int getGetBreakTime() {
        // Returns 0 when break minutes were never set by setBreakTime or the payload.
        return _breakMinutes == null ? 0 : _breakMinutes;
    }

}

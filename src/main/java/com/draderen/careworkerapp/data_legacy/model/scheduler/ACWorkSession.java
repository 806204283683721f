/*
 * Records one care worker's clock-in/clock-out session against a client, service and optional
 * visit, as a row in tbl_work_session and as a Gson-serialized object. Only the ids, the start and
 * end dates and the visit id carry ORMLite columns; the client, user, geo-fence, visit-timing and
 * care-plan fields carry only JSON names. The full constructor snapshots the client, service,
 * visit and user config, and clockIn and clockOut then set the dates that isClockedIn and
 * isClockedOut read. Locations are kept as separate latitude, longitude, accuracy and time fields
 * and rebuilt into android Location objects on read. The geo-fence mode, radius and measured
 * distance feed isGeoFencingOn, isGeoFencingStrict and isProximate.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import android.location.Location;

import app.address.AddressFormatter;
import com.draderen.careworkerapp.data_legacy.model.ACBaseIdDbModel;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2ServiceFormComment;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal;
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ClockInOutNotificationConfig;
import com.draderen.careworkerapp.data_legacy.model.user.RemainingVisitTimeMode;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ixrorix.ExposedMember;
import ixrorix.PersistedField;
import logging2.LoggerProvider;

import java.util.Date;
import java.util.List;

/**
 * Work session refers to one clock-in clock-out session against a visit
 */
@DatabaseTable(
    tableName = "tbl_work_session"
)
public class ACWorkSession extends ACBaseIdDbModel<ACWorkSession> {

    private static final long serialVersionUID = 8159326440664065269L;

    /**
     * Each constant is both the column name and the JSON key, so renaming one changes the stored
     * schema and the wire format together; client id and names use "patient_" keys.
     */
    public static final String FIELD_CLIENT_ADDRESS = "client_address";
    public static final String FIELD_CLIENT_ID = "patient_id";
    public static final String FIELD_CLIENT_LATITUDE = "client_lat";
    public static final String FIELD_CLIENT_LOCATION_ACCURACY = "client_loc_acc";
    public static final String FIELD_CLIENT_LOCATION_TIME = "client_loc_time";
    public static final String FIELD_CLIENT_LONGITUDE = "client_lng";
    public static final String FIELD_CLIENT_NAME = "patient_name";
    public static final String FIELD_CLIENT_PREFERRED_NAME = "patient_preferred_name";
    public static final String FIELD_CLIENT_TYPE = "client_type";
    public static final String FIELD_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_END_AT = "end_at";
    public static final String FIELD_GEO_DISTANCE_LIMIT = "geo_distance_limit";
    public static final String FIELD_GEO_DISTANCE_MEASURED = "geo_distance_measured";
    public static final String FIELD_GEO_FENCE_MODE = "geo_fence_mode";
    public static final String FIELD_LOCATION_ERROR = "location_error";
    public static final String FIELD_OFFLINE_MODE = "offline_mode";
    public static final String FIELD_REPEAT_TIME_LIMIT = "repeat_time_limit";
    public static final String FIELD_SERVICE_ID = "service_id";
    public static final String FIELD_SERVICE_NAME = "service_name";
    public static final String FIELD_START_AT = "start_at";
    public static final String FIELD_SHOW_GEO_FENCE_DETAILS = "show_geo_fence_details";
    public static final String FIELD_USER_ADDRESS = "user_address";
    public static final String FIELD_USER_LATITUDE = "user_lat";
    public static final String FIELD_USER_LOCATION_ACCURACY = "user_loc_acc";
    public static final String FIELD_USER_LOCATION_TIME = "user_loc_time";
    public static final String FIELD_USER_LONGITUDE = "user_lng";
    public static final String FIELD_VISIT_ID = "visit_id";
    public static final String FIELD_VISIT_START_AT = "visit_start_at";
    public static final String FIELD_VISIT_END_AT = "visit_end_at";
    public static final String FIELD_VISIT_DURATION = "visit_duration";
    public static final String FIELD_VISIT_SIGNATURE = "visit_signature";
    public static final String FIELD_FORM_COMMENTS = "form_comments";
    public static final String FIELD_GOALS = "goals";
    public static final String FIELD_INTERVENTIONS = "interventions";

    /**
     * Fallback margin added to the scheduled visit end when the notification config gives no
     * late/early threshold: 2 * 60 * 1000 = 120000 ms.
     */
    private static final long TWO_MINUTES_MILLIS = 2 * 60 * 1000L;

    /**
     * The three ids are non-null columns, so a session built with a null employee, client or
     * service id cannot be stored.
     */
    @SerializedName(FIELD_EMPLOYEE_ID)
    @DatabaseField(columnName = FIELD_EMPLOYEE_ID, canBeNull = false)
    @PersistedField
    private Integer _employeeId;

    @SerializedName(FIELD_CLIENT_ID)
    @DatabaseField(columnName = FIELD_CLIENT_ID, canBeNull = false)
    @PersistedField
    private Integer _clientId;

    @SerializedName(FIELD_SERVICE_ID)
    @DatabaseField(columnName = FIELD_SERVICE_ID, canBeNull = false)
    @PersistedField
    private Integer _serviceId;

    @DatabaseField(columnName = FIELD_START_AT)
    @SerializedName(FIELD_START_AT)
    private Date _startAt;

    @DatabaseField(columnName = FIELD_END_AT)
    @SerializedName(FIELD_END_AT)
    private Date _endAt;

    @DatabaseField(columnName = FIELD_VISIT_ID)
    @SerializedName(FIELD_VISIT_ID)
    private Integer _visitId;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_ADDRESS)
    private String _clientAddress;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_LATITUDE)
    private Double _clientLatitude;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_LONGITUDE)
    private Double _clientLongitude;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_LOCATION_ACCURACY)
    private Float _clientLocationAccuracy;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_LOCATION_TIME)
    private Long _clientLocationTime;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_NAME)
    private String _clientName;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_PREFERRED_NAME)
    private String _clientPreferredName;

    @ExposedMember
    @SerializedName(FIELD_CLIENT_TYPE)
    private String _clientType;

    @ExposedMember
    @SerializedName(FIELD_GEO_DISTANCE_LIMIT)
    private Long _geoDistanceLimit;

    @ExposedMember
    @SerializedName(FIELD_GEO_DISTANCE_MEASURED)
    private Long _geoDistanceMeasured;

    @ExposedMember
    @SerializedName(FIELD_GEO_FENCE_MODE)
    private String _geoFenceMode;

    /**
     * The warning note is sent under the location_error key, not under a name matching the field.
     */
    @ExposedMember
    @SerializedName(FIELD_LOCATION_ERROR)
    private ACVisitNote _warningVisitNote;

    /**
     * Starts as false so isOffline returns false for a newly built session until setOffline is
     * called.
     */
    @ExposedMember
    @SerializedName(FIELD_OFFLINE_MODE)
    private Boolean _isOffline = false;

    @ExposedMember
    @SerializedName(FIELD_REPEAT_TIME_LIMIT)
    private Long _repeatIntervalLimit;

    @ExposedMember
    @SerializedName(FIELD_SERVICE_NAME)
    private String _serviceName;

    @ExposedMember
    @SerializedName(FIELD_SHOW_GEO_FENCE_DETAILS)
    private Boolean _showGeoFenceDetails;

    @ExposedMember
    @SerializedName(FIELD_USER_ADDRESS)
    private String _userAddress;

    @ExposedMember
    @SerializedName(FIELD_USER_LATITUDE)
    private Double _userLatitude;

    @ExposedMember
    @SerializedName(FIELD_USER_LONGITUDE)
    private Double _userLongitude;

    @ExposedMember
    @SerializedName(FIELD_USER_LOCATION_ACCURACY)
    private Float _userLocationAccuracy;

    @ExposedMember
    @SerializedName(FIELD_USER_LOCATION_TIME)
    private Long _userLocationTime;

    @ExposedMember
    @SerializedName(FIELD_VISIT_START_AT)
    private Date _visitStartAt;

    @ExposedMember
    @SerializedName(FIELD_VISIT_END_AT)
    private Date _visitEndAt;

    @ExposedMember
    @SerializedName(FIELD_VISIT_DURATION)
    private Integer _visitDuration;

    @ExposedMember
    @SerializedName(FIELD_VISIT_SIGNATURE)
    private VisitSignature _visitSignature;


    @ExposedMember
    @SerializedName(FIELD_FORM_COMMENTS)
    private List<ACCarePlan2ServiceFormComment> _formComments;

    @ExposedMember
    @SerializedName(FIELD_GOALS)
    private List<ACCarePlan2VisitGoal> _goals;

    @ExposedMember
    @SerializedName(FIELD_INTERVENTIONS)
    private List<ACCarePlan2VisitIntervention> _interventions;

    ACWorkSession() {
        // default constructor for ORMLite
    }

    /**
     * A null visitId leaves _visitId unset, so getVisitId returns null for this session.
     */
    public ACWorkSession(Integer employeeId, Integer clientId, Integer serviceId, Integer visitId) {
        _employeeId = employeeId;
        _clientId = clientId;
        _serviceId = serviceId;

        if (visitId != null) {
            _visitId = visitId;
        }
    }

    /**
     * client and service are dereferenced at once and must not be null; visit and config may be
     * null and then leave the visit timing and geo-fence fields unset.
     */
    public ACWorkSession(final Integer employeeId,
                         final ACClient client,
                         final ACService service,
                         final ACVisit visit,
                         final ACUserConfig config) {
        _employeeId = employeeId;
        _clientId = client.getId();
        _serviceId = service.getId();

        // Runs before any visit field is copied and reads the visit's own location first, falling
        // back to the address-based lookup.
        this.setClientLocation(client, service, visit);
        _serviceName = service.getName();

        this.setClient(client);

        if (visit != null) {
            _visitId = visit.getId();
            _visitStartAt = visit.getStartDate();
            _visitEndAt = visit.getEndDate();
            _visitDuration = visit.getDuration();
        }

        if (config != null) {
            this.setConfig(config);
        }
    }

    /**
     * All four fields are set or cleared together, so getClientLocation never mixes coordinates
     * from one fix with accuracy or time from another.
     */
    public void setClientLocation(final Location clientLocation) {
        if (clientLocation != null) {
            _clientLatitude = clientLocation.getLatitude();
            _clientLongitude = clientLocation.getLongitude();
            _clientLocationAccuracy = clientLocation.getAccuracy();
            _clientLocationTime = clientLocation.getTime();
        } else { // reset all fields to null
            _clientLatitude = null;
            _clientLongitude = null;
            _clientLocationAccuracy = null;
            _clientLocationTime = null;
        }
    }

    /**
     * Fills only what is missing: an existing address is kept, and coordinates are replaced only
     * when one of them is null. Accuracy and time are not touched here.
     */
    public void setClientLocation(final ACClient client, final ACService service) {
        if (_clientAddress == null) {
            _clientAddress = AddressFormatter.resolveAddress(client, service);
        }

        if (getClientLatitude() == null || getClientLongitude() == null) {
            final Location location = AddressFormatter.resolveLocation(client, service);
            if (location != null) {
                _clientLongitude = location.getLongitude();
                _clientLatitude = location.getLatitude();
            }
        }
    }
    // Resolve client location as follows:
    // 1. From ACVisit geo-location (if ACVisit is not null)
    // 2. From AddressFormatter.resolveLocation() if above are null
    public void setClientLocation(ACClient client, ACService service, ACVisit visit) {
        // The address always comes from the client and service, even when the visit supplies the
        // coordinates.
        if (_clientAddress == null) {
            _clientAddress = AddressFormatter.resolveAddress(client, service);
        }

        // If either coordinate is null, both are replaced from the same source so they stay a
        // matching pair.
        if (getClientLatitude() == null || getClientLongitude() == null) {
            Location location = null;

            if (visit  != null && visit.getLocation() != null) {
                location = visit.getLocation();
            } else {
                location = AddressFormatter.resolveLocation(client, service);
            }

            if (location != null) {
                _clientLongitude = location.getLongitude();
                _clientLatitude = location.getLatitude();
            } else {
                // When no source gives a location, the coordinates stay as they were and only a
                // debug line is written, with "Not Set" in place of any null visit or service id.
                String visitId = "Not Set";

                if (visit != null && visit.getId() != null) {
                    visitId = String.valueOf(visit.getId());
                }

                String serviceId = "Not Set";

                if (service != null && service.getId() != null) {
                    serviceId = String.valueOf(service.getId());
                }

                LoggerProvider.getLogger().debug("ACWorkSession.setClientLocation", String.format("Location is null. VisitId: %s, ServiceId: %s",
                    visitId,
                    serviceId));
            }
        }
    }

    private void setClient(final ACClient client) {
        _clientId = client.getId();
        _clientName = client.getFullName();
        // Falls back to the first name when no preferred name is set.
        _clientPreferredName = client.getPreferredName() != null ? client.getPreferredName() : client.getFirstName();
        _clientType = client.getType();
    }

    /**
     * clockIn and clockOut only store the dates; the clocked-in state is derived from them by
     * isClockedIn and isClockedOut.
     */
    public void clockIn(Date date) {
        _startAt = date;
    }

    public void clockOut(Date date) {
        _endAt = date;
    }

    public String getClientAddress() {
        return _clientAddress;
    }

    public Integer getClientId() {
        return _clientId;
    }

    public Double getClientLatitude() {
        return _clientLatitude;
    }

    /**
     * Returns null unless both coordinates are set; missing accuracy and time default to 0, and
     * the client name is used as the provider label.
     */
    public Location getClientLocation() {
        Location clientLocation = null;
        if (_clientLatitude != null && _clientLongitude != null) {
            clientLocation = new Location(getClientName());
            clientLocation.setLatitude(_clientLatitude);
            clientLocation.setLongitude(_clientLongitude);
            clientLocation.setAccuracy(_clientLocationAccuracy == null ? 0.0f : _clientLocationAccuracy);
            clientLocation.setTime(_clientLocationTime == null ? 0L : _clientLocationTime);
        }
        return clientLocation;
    }

    public Double getClientLongitude() {
        return _clientLongitude;
    }

    public String getClientName() {
        return _clientName;
    }

    public String getClientPreferredName() {
        return _clientPreferredName;
    }

    public String getClientType() {
        return _clientType;
    }

    public Integer getEmployeeId() {
        return _employeeId;
    }

    /* The date the employee clocked out */
    public Date getEndDate() {
        return _endAt;
    }

    public List<ACCarePlan2ServiceFormComment> getFormComments() {
        return _formComments;
    }

    @Override
    protected Class<ACWorkSession> getGenericClass() {
        return ACWorkSession.class;
    }

    public Long getGeoDistanceLimit() {
        return _geoDistanceLimit;
    }

    public String getGeoFencingMode() {
        return _geoFenceMode;
    }

    public List<ACCarePlan2VisitGoal> getGoals() {
        return _goals;
    }

    public List<ACCarePlan2VisitIntervention> getInterventions() {
        return _interventions;
    }

    public Long getProximityMeasured() {
        return _geoDistanceMeasured;
    }

    public Long getRepeatInterval() {
        return _repeatIntervalLimit;
    }

    /**
     * Returns an epoch-millis end time or null. With a config, SCHEDULED_END_TIME adds the
     * threshold margin to the visit end, and BASED_ON_SCHEDULED_DURATION counts the duration from
     * the current time. Without a config, the duration-based rule is used. Any other mode, or a
     * missing end or duration, gives null.
     */
    public Long getScheduledEndTime(ClockInOutNotificationConfig clockInOutNotificationConfig) {
        Long time = null;

        if (clockInOutNotificationConfig != null) {
            final RemainingVisitTimeMode remainingVisitTimeMode = clockInOutNotificationConfig
                .getShowRemainingVisitTime();
            final int millisInAMinute = 60 * 1000;

            // Threshold minutes become millis, e.g. a 5-minute threshold gives 5 * 60000 = 300000;
            // a null threshold uses TWO_MINUTES_MILLIS.
            long extraTime = clockInOutNotificationConfig
                .getTimeThresholdForLateEarlyMinutes() != null
                ? clockInOutNotificationConfig.getTimeThresholdForLateEarlyMinutes() * millisInAMinute
                : TWO_MINUTES_MILLIS;

            if (_visitEndAt != null && RemainingVisitTimeMode.SCHEDULED_END_TIME
                .equals(remainingVisitTimeMode)) {
                // E.g. a visit ending at 1000000 ms with a 5-minute threshold gives 1300000.
                time = _visitEndAt.getTime() + extraTime;
            } else if (RemainingVisitTimeMode.BASED_ON_SCHEDULED_DURATION
                .equals(remainingVisitTimeMode) && _visitDuration != null) {
                // The duration is treated as seconds, so 3600 gives now + 3600000 ms, one hour
                // from the moment of the call rather than from the visit start.
                time = System.currentTimeMillis() + (_visitDuration * 1000);
            }
        } else {
            // With no config, a session without a duration yields null.
            if (_visitDuration != null) {
                time = System.currentTimeMillis() + (_visitDuration * 1000);
            }
        }

        return time;
    }

    public Integer getServiceId() {
        return _serviceId;
    }

    public String getServiceName() {
        return _serviceName;
    }

    /** The date the employee(care worker) clocked in */
    public Date getStartDate() {
        return _startAt;
    }

    public String getUserAddress() {
        return _userAddress;
    }

    /**
     * Built the same way as getClientLocation, null unless both user coordinates are set; it also
     * uses the client name as the provider label.
     */
    public Location getUserLocation() {
        Location userLocation = null;
        if (_userLatitude != null && _userLongitude != null) {
            userLocation = new Location(getClientName());
            userLocation.setLatitude(_userLatitude);
            userLocation.setLongitude(_userLongitude);
            userLocation.setAccuracy(_userLocationAccuracy == null ? 0.0f : _userLocationAccuracy);
            userLocation.setTime(_userLocationTime == null ? 0L : _userLocationTime);
        }
        return userLocation;
    }

    public Integer getVisitDuration() {
        return _visitDuration;
    }

    public Date getVisitEndDate() {
        return _visitEndAt;
    }



    /**
     * A stored visit id of 0 is reported as null, the same as no visit.
     */
    public Integer getVisitId() {
        return Integer.valueOf(0).equals(_visitId) ? null : _visitId;
    }

    public VisitSignature getVisitSignature() {
        return _visitSignature;
    }

    public Date getVisitStartDate() {
        return _visitStartAt;
    }

    public ACVisitNote getWarningVisitNote() {
        return _warningVisitNote;
    }

    /** work session id is the generated id if set, otherwise the uuid */
    public String getWorkSessionId() {
        // Prefers the generated database id and falls back to the uuid from the base model for
        // sessions without one.
        return _id != null ? String.valueOf(_id) : _uuid;
    }

    /**
     * True when either coordinates or an address is known, so it can be true while
     * getClientLocation returns null.
     */
    public Boolean hasClientLocation() {
        return getClientLocation() != null || getClientAddress() != null;
    }

    /**
     * True only between clockIn and clockOut; after clockOut this is false and isClockedOut is
     * true.
     */
    public boolean isClockedIn() {
        return _startAt != null && _endAt == null;
    }

    public boolean isClockedOut() {
        return _endAt != null;
    }

    /**
     * Only the exact mode "none" turns fencing off, so a null mode counts as on.
     */
    public boolean isGeoFencingOn() {
        return !"none".equals(getGeoFencingMode());
    }

    public boolean isGeoFencingStrict() {
        return "strict".equals(getGeoFencingMode());
    }

    public Boolean isOffline() { return _isOffline; }

    /**
     * Needs a non-negative measured distance strictly below a set limit: 40 against 50 gives true,
     * while 50 against 50, -1, or a null limit gives false.
     */
    public boolean isProximate() {
        Long geoDistMeasured = getProximityMeasured();

        if (geoDistMeasured == null) {
            return false;
        } else {
            Long geoDistLimit = getGeoDistanceLimit();
            return geoDistLimit != null && (getProximityMeasured() >= 0) && (geoDistMeasured < geoDistLimit);
        }
    }

    /**
     * userConfig must not be null; the four geo-fence settings are overwritten together.
     */
    public void setConfig(final ACUserConfig userConfig) {
        _repeatIntervalLimit = userConfig.getRepeatClockIntervalMinutes();
        _geoFenceMode = userConfig.getGeoFenceMode();
        _geoDistanceLimit = userConfig.getGeoFencingRadius();
        _showGeoFenceDetails = userConfig.showGeoFencingDetails();
    }

    public void setFormComments(final List<ACCarePlan2ServiceFormComment> comments) {
        _formComments = comments;
    }

    public void setGoals(final List<ACCarePlan2VisitGoal> goals) {
        _goals = goals;
    }

    public void setInterventions(final List<ACCarePlan2VisitIntervention> interventions) {
        _interventions = interventions;
    }

    public void setOffline(Boolean offline) { _isOffline = offline; }

    /**
     * Takes a primitive, so once this is called the measured distance is never null and
     * isProximate can pass its first check.
     */
    public void setProximityMeasured(long geoDistanceMeasured) {
        _geoDistanceMeasured = geoDistanceMeasured;
    }

    public void setUserAddress(final String userAddress) {
        _userAddress = userAddress;
    }

    /**
     * Like setClientLocation(Location), all four user fields are set or cleared together.
     */
    public void setUserLocation(final Location userLocation) {
        if (userLocation != null) {
            _userLatitude = userLocation.getLatitude();
            _userLongitude = userLocation.getLongitude();
            _userLocationAccuracy = userLocation.getAccuracy();
            _userLocationTime = userLocation.getTime();
        } else { // reset all fields to null
            _userLatitude = null;
            _userLongitude = null;
            _userLocationAccuracy = null;
            _userLocationTime = null;
        }
    }

    public void setVisitSignature(final VisitSignature visitSignature) {
        _visitSignature = visitSignature;
    }

    public void setWarningVisitNote(final ACVisitNote warningVisitNote) {
        _warningVisitNote = warningVisitNote;
    }

    /**
     * Turns a null flag into false and stores it, so the field is never null after the first call.
     */
    public boolean showGeoFencingDetails() {
        if (_showGeoFenceDetails == null) {
            _showGeoFenceDetails = false;
        }

        return _showGeoFenceDetails;
    }
}

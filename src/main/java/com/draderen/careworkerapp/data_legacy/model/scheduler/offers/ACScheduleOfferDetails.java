/*
 * Carries the shift details of a schedule offer: times, address, location, service and activity
 * codes, risks, reports and the assigned employee. When a recurrence rule is present, the end time
 * is derived from the start plus a duration in minutes instead of the stored end_at.
 * ACScheduleOffer reads timing and assignment from here in preference to its own fields.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler.offers;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRisk;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACAnonymousLocation;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceCode;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ixrorix.PersistedField;

public class ACScheduleOfferDetails extends BaseModel {

    public static final String FIELD_ACTIVITY_CODES = "activity_codes";
    public static final String FIELD_ADDRESS = "address";
    public static final String FIELD_ANONYMOUS_LOCATION = "anonymous_location";
    public static final String FIELD_DURATION = "duration";
    public static final String FIELD_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_END_AT = "end_at";
    public static final String FIELD_REPORTS = "reports";
    public static final String FIELD_RISKS = "risks";
    public static final String FIELD_RRULE = "rrule";
    public static final String FIELD_SERVICE_CODE = "service_code";
    public static final String FIELD_START_AT = "start_at";


    @SerializedName(FIELD_ACTIVITY_CODES)
    @PersistedField
    private List<AutocompleteItem> _activityCodes;

    @SerializedName(FIELD_ADDRESS)
    @PersistedField
    private String _address;

    @SerializedName(FIELD_ANONYMOUS_LOCATION)
    private ACAnonymousLocation _anonymousLocation;

    @SerializedName(FIELD_DURATION)
    private Integer _duration;

    @SerializedName(FIELD_EMPLOYEE_ID)
    private Integer _employeeId;

    @SerializedName(FIELD_END_AT)
    private Date _endAt;

    @SerializedName(FIELD_REPORTS)
    @PersistedField
    private List<AutocompleteItem> _reports;

    @SerializedName(FIELD_RISKS)
    private List<ACRisk> _risks;

    @SerializedName(FIELD_RRULE)
    private String _rrule;

    @SerializedName(FIELD_SERVICE_CODE)
    @PersistedField
    private ACServiceCode _serviceCode;

    @SerializedName(FIELD_START_AT)
    @PersistedField
    private Date _startAt;


    public boolean isAssigned()
    {
        // Any non-null employee id other than 2 counts as assigned, so null and 2 both report
        // unassigned.
        return _employeeId != null && !_employeeId.equals(2);
    }

    public boolean isAssigned(int employeeId)
    {
        // Boxes the argument and compares it with equals, so a null _employeeId simply yields
        // false.
        return Integer.valueOf(employeeId).equals(_employeeId);
    }

    /**
     * Package-private constructor, so instances are created by deserialisation or code in this
     * package.
     */
    ACScheduleOfferDetails() {
    }

    public List<AutocompleteItem> getActivityCodes() {
        return _activityCodes;
    }

    public String getAddress() {
        return _address;
    }

    public ACAnonymousLocation getAnonymousLocation() {
        return _anonymousLocation;
    }

    public Integer getEmployeeId() {
        return _employeeId;
    }

    /**
     * Non-recurring details return end_at as stored. Recurring details ignore end_at and add the
     * duration to the start in the default-time-zone Calendar, so a 09:00 start with a duration of
     * 90 gives 10:30.
     */
    public Date getEndDate()
    {
        if(!isRecurrence())
            return _endAt;

        Calendar cal = Calendar.getInstance();
        // A recurring entry must have a start time, because Calendar.setTime cannot take a null
        // date.
        cal.setTime(_startAt);
        cal.add(Calendar.MINUTE, getRRuleDuration());
        return cal.getTime();
    }

    public String getRRule()
    {
        return _rrule;
    }

    public Integer getRRuleDuration()
    {
        // A missing duration becomes 0, so a recurring entry with no duration ends at its start
        // time.
        return _duration == null ? 0 : _duration;
    }

    public List<AutocompleteItem> getReports() {
        return _reports;
    }

    public List<ACRisk> getRisks() {
        return _risks;
    }

    public ACServiceCode getServiceCode() {
        return _serviceCode;
    }

    public Date getStartDate() {
        return _startAt;
    }

    public boolean isRecurrence()
    {
        // Recurrence depends only on whether rrule is non-null, so an empty string still counts as
        // recurring.
        return _rrule != null;
    }
}

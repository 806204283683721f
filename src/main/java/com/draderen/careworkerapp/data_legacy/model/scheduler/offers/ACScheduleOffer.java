/*
 * Holds a schedule offer read from JSON through Gson field mappings. Its start, end, recurrence
 * rule and assignment come from the nested details object when there is one, and otherwise from
 * the offer's own top-level fields. The status string decides whether the offer is open, closed or
 * expired. Pending also depends on the attached response object.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler.offers;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import ixrorix.PersistedField;

public class ACScheduleOffer extends SummarizableEntity<Integer> {

    public static final String STATUS_SENT = "sent";
    public static final String STATUS_CLOSED = "closed";
    public static final String FIELD_ASSIGNED_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_COMMENT = "comment";
    public static final String FIELD_DETAILS = "details";
    public static final String FIELD_DUE_AT = "due_at";
    public static final String FIELD_END_AT = "end_at";
    public static final String FIELD_GUID_TO = "guid_to";
    public static final String FIELD_RESPONSE = "response";
    public static final String FIELD_RRULE = "rrule";
    public static final String FIELD_START_AT = "start_at";
    public static final String FIELD_STATUS = "status";

    @SerializedName("comment")
    private String _comment;

    @SerializedName("details")
    private ACScheduleOfferDetails _details;

    @SerializedName(FIELD_DUE_AT)
    private Date _dueAt;

    @SerializedName(FIELD_ASSIGNED_EMPLOYEE_ID)
    private Integer _assignedEmployeeId;

    @SerializedName(FIELD_END_AT)
    private Date _endAt;

    @SerializedName("id")
    @PersistedField
    private Integer _id;

    @SerializedName(FIELD_GUID_TO)
    @PersistedField
    private Integer _guidTo;

    @SerializedName("response")
    @PersistedField
    private ACScheduleOfferResponse _response;

    @SerializedName("rrule")
    private String _rrule;

    @SerializedName(FIELD_START_AT)
    private Date _startAt;

    @SerializedName("status")
    @PersistedField
    private String _status;


    @Override
    public Integer getId() {
        return _id;
    }

    /**
     * Delegates straight to details and has no top-level fallback, so it needs details to be set.
     */
    public boolean isAssigned()
    {
        return getDetails().isAssigned();
    }

    /**
     * Details take precedence over the top-level id. For example, with details assigned to 5 and
     * _assignedEmployeeId 7, isAssigned(7) is false.
     */
    public boolean isAssigned(int employeeId)
    {
        if(_details != null)
            return _details.isAssigned(employeeId);

        return _assignedEmployeeId != null && Integer.valueOf(employeeId).equals(_assignedEmployeeId);
    }

    /**
     * Package-private constructor, so instances come from deserialisation or code in this package.
     */
    ACScheduleOffer() {
    }

    public String getComment() {
        return _comment;
    }

    public ACScheduleOfferDetails getDetails() {
        return _details;
    }

    public Date getDueDate() {
        return _dueAt;
    }

    /**
     * Both start and end prefer details. For a recurring details object, that end is computed from
     * its start plus its duration.
     */
    public Date getEndDate() {
        if(_details != null)
            return _details.getEndDate();

        return _endAt;
    }

    public Integer getGuidTo() {
        return _guidTo;
    }

    public String getRRule() {
        if(_details != null)
            return _details.getRRule();

        return _rrule;
    }

    public ACScheduleOfferResponse getResponse() {
        return _response;
    }

    public Date getStartDate() {
        if(_details != null)
            return _details.getStartDate();

        return _startAt;
    }

    public String getStatus() {
        return _status;
    }

    public boolean isClosed() {
        return STATUS_CLOSED.equals(_status);
    }

    // Status is open, but past due date.
    public boolean isExpired() {
        // Evaluated against the current clock on every call. An open offer becomes expired once
        // its due time is strictly in the past, and an offer with no due date never expires.
        return STATUS_SENT.equals(_status) && _dueAt != null && _dueAt.before(new Date());
    }

    public boolean isOpen() {
        return STATUS_SENT.equals(_status);
    }

    /**
     * Needs a non-null response whenever the status is "sent". An open offer whose response is
     * null or "none" counts as pending.
     */
    public boolean isPending() {
        return isOpen() && !getResponse().hasResponse();
    }

    /**
     * With details present, only the details' rrule matters. The top-level rrule is consulted only
     * when details is null.
     */
    public boolean isRecurrence()
    {
        if(_details != null)
            return getDetails().isRecurrence();

        return _rrule != null;
    }
}

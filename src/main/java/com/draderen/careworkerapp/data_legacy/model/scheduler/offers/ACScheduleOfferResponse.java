/*
 * Represents one employee's response to a schedule offer, read from JSON. The response string is
 * compared with the none/accepted/declined constants to answer whether, and how, the employee
 * replied. Only the comment and the response string can be changed after construction.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler.offers;

import com.draderen.core.data.model.SummarizableEntity;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACScheduleOfferResponse extends SummarizableEntity<Integer> {

    public static final String RESPONSE_NONE = "none";
    public static final String RESPONSE_ACCEPTED = "accepted";
    public static final String RESPONSE_DECLINED = "declined";
    public static final String FIELD_COMMENT = "comment";
    public static final String FIELD_EMPLOYEE_ID = "employee_id";
    public static final String FIELD_EMPLOYEE_NAME = "employee_name";
    public static final String FIELD_RESPONSE = "response";

    @SerializedName("comment")
    private String _comment;

    @SerializedName("employee_id")
    @PersistedField
    private Integer _employeeId;

    @SerializedName("employee_name")
    @PersistedField
    private String _employeeName;

    @SerializedName("id")
    @PersistedField
    private Integer _id;

    @SerializedName("response")
    @PersistedField
    private String _response;


    @Override
    public Integer getId() {
        return _id;
    }

    ACScheduleOfferResponse() {
    }

    public String getComment() {
        return _comment;
    }

    public Integer getEmployeeId() {
        return _employeeId;
    }

    public String getEmployeeName() {
        return _employeeName;
    }

    public String getResponse() {
        return _response;
    }

    public boolean hasAccepted() {
        // An exact, case-sensitive match, so any other value, including null, is not accepted.
        return RESPONSE_ACCEPTED.equals(_response);
    }

    public boolean hasDeclined() {
        return RESPONSE_DECLINED.equals(_response);
    }

    public boolean hasResponse() {
        // Null and "none" both mean no reply yet. Every other string counts as a reply, including
        // values outside the three constants.
        return _response != null && !_response.equals(RESPONSE_NONE);
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    public void setResponse(String response) {
        // Accepts any string with no check against the RESPONSE_ constants.
        _response = response;
    }
}

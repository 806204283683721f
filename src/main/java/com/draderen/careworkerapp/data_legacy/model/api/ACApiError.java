/*
 * Carries an error reported by the API, read from the JSON keys named by the FIELD_* constants: a
 * numeric code, an error code string, a message, and the optional override type, precondition and
 * required date strings. There are no setters, and the constructor is package-private, so values
 * come only from the mapped keys.
 */
package com.draderen.careworkerapp.data_legacy.model.api;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACApiError extends BaseModel
{
    public static final String FIELD_CODE = "code";
    public static final String FIELD_ERROR_CODE = "error_code";
    public static final String FIELD_MESSAGE = "message";
    public static final String FIELD_OVERRIDE_TYPE = "override_type";
    public static final String FIELD_PRECONDITION = "precondition";
    public static final String FIELD_REQUIRED_DATE = "required_date";

    public static final String PRECONDITION_REASON_CODE = "reason_code";

    private static final long serialVersionUID = -841904638389545274L;

    @PersistedField @SerializedName("code") private Integer _code;
    @SerializedName("error_code") private String _errorCode;
    @PersistedField @SerializedName("message") private String _message;
    @SerializedName("override_type") private String _overrideType;
    @SerializedName("precondition") private String _precondition;
    /**
     * The required date stays the raw string from the response; nothing here parses it.
     */
    @SerializedName("required_date") private String _requiredDate;

    ACApiError() { }

    /**
     * Unboxes _code, so this throws NullPointerException when the object holds no "code" value.
     */
    public int getCode()
    {
        return _code.intValue();
    }

    public String getErrorCode()
    {
        return _errorCode;
    }

    public String getMessage()
    {
        return _message;
    }

    public String getOverrideType()
    {
        return _overrideType;
    }

    public String getPrecondition()
    {
        return _precondition;
    }

    public String getRequiredDate()
    {
        return _requiredDate;
    }
}

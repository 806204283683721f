/*
 * Gson-mapped flag saying whether a service needs a first visit and by which date, with the date
 * kept as the received string.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACServiceRequiredFirstVisit extends BaseModel
{
    private static final long serialVersionUID = 3477505980103464507L;

    @PersistedField
    @SerializedName(value = FIELD_IS_REQUIRED)
    private Boolean                 _isRequired;

    @SerializedName(value = FIELD_REQUIRED_DATE)
    private String                  _requiredDate;

    public static final String FIELD_IS_REQUIRED   = "is_required";
    public static final String FIELD_REQUIRED_DATE = "required_date";

    ACServiceRequiredFirstVisit()
    {
    }

    public String getRequiredDate()
    {
        return _requiredDate;
    }

    /**
     * A missing or null is_required reads as false instead of throwing when it is unboxed.
     */
    public boolean isRequired()
    {
        return _isRequired != null && _isRequired;
    }

}

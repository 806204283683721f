/*
 * Holds a start value as an unparsed string and a number of hours. The constructor boxes the
 * double into a Double, and getStartDate returns the raw string unchanged.
 */
package com.draderen.careworkerapp.data_legacy.model.scheduler;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

public class ACWorkHours extends BaseModel {
    public static final String FIELD_START_AT = "start_at";
    public static final String FIELD_HOURS = "hours";

    @SerializedName(value= FIELD_START_AT)
    private String _startAt;

    @SerializedName(value= FIELD_HOURS)
    private Double _hours;


    public ACWorkHours(String startAt, double hours)
    {
        this._startAt = startAt;
        this._hours = hours;
    }

    public Double getHours()
    {
        return _hours;
    }

    public String getStartDate()
    {
        return _startAt;
    }

}

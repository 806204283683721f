/*
 * Holds one care provider note, made of a date, a category and details text, as public fields.
 * Their JSON keys come from the FIELD_* constants, so each constant and its key are always the
 * same string.
 */
package com.draderen.careworkerapp.data_legacy.model.client;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class ACCareProviderNote extends BaseModel
{
    public static final String FIELD_DATE = "date";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_DETAILS = "details";

    private static final long serialVersionUID = -4916995982204817414L;

    @SerializedName(FIELD_DATE) public Date date;
    @SerializedName(FIELD_CATEGORY) public String category;
    @SerializedName(FIELD_DETAILS) public String details;
}

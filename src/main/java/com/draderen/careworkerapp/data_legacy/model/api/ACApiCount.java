/*
 * Holds a single integer read from the JSON key "count".
 */
package com.draderen.careworkerapp.data_legacy.model.api;

import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACApiCount
{
    @PersistedField @SerializedName("count")
    public Integer count;
}

/*
 * Gson reads and writes each countdown mode as the string in its SerializedName, so the JSON value
 * can differ from the constant name.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.google.gson.annotations.SerializedName;

public enum RemainingVisitTimeMode {
    @SerializedName("scheduled_end_time")
    SCHEDULED_END_TIME,
    @SerializedName("scheduled_duration")
    BASED_ON_SCHEDULED_DURATION,
    @SerializedName("no_countdown_displayed")
    NO_COUNT_DOWN_DISPLAYED
}

/*
 * Four field states that Gson reads and writes as lower-case strings, e.g. REQUIRED as "required".
 */
package com.draderen.careworkerapp.data_legacy.model.medication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum FieldState implements Serializable {
    @SerializedName("not_allowed") NOT_ALLOWED,
    @SerializedName("allowed") ALLOWED,
    @SerializedName("required")  REQUIRED,
    @SerializedName("recommended")  RECOMMENDED;
}

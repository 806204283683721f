/*
 * Gson maps each visit note setting to and from the lowercase string in its SerializedName rather
 * than the constant name.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.google.gson.annotations.SerializedName;

public enum VisitNoteOption {
    @SerializedName("enabled_optional")
    ENABLED_OPTIONAL,
    @SerializedName("enabled_required")
    ENABLED_REQUIRED,
    @SerializedName("disabled")
    DISABLED
}

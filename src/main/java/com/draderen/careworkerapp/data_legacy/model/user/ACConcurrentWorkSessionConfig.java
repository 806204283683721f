/*
 * Holds a single flag that turns concurrent work sessions on or off, which Gson reads from the
 * JSON key is_enabled. The constructor sets it to false, but isEnabled returns the boxed Boolean
 * as stored instead of turning null into false.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

class ACConcurrentWorkSessionConfig extends BaseModel {
    public static final String FIELD_ENABLED = "is_enabled";

    private static final long serialVersionUID = 8591901823471737503L;

    @SerializedName(FIELD_ENABLED)
    @PersistedField
    private Boolean _isEnabled;

    public ACConcurrentWorkSessionConfig() {
        _isEnabled = false;
    }

    public Boolean isEnabled() {
        return _isEnabled;
    }
}

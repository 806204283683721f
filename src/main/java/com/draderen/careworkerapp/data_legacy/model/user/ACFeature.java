/*
 * Models a feature switch read from JSON, made of a code, an active flag, a name and a
 * description. The public constructor sets only the code and the active flag and leaves the name
 * and description null. The package-private constructor leaves everything null so that Gson can
 * fill it.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import ixrorix.PersistedField;

public class ACFeature extends BaseModel {
    private static final String FIELD_ACTIVE = "active";
    private static final String FIELD_CODE = "code";
    private static final String FIELD_DESCRIPTION = "description";
    private static final String FIELD_NAME = "name";

    private static final long serialVersionUID = 6812755486275675410L;

    @SerializedName(FIELD_ACTIVE)
    private Boolean _isActive;

    @SerializedName(FIELD_CODE)
    @PersistedField
    private String _code;

    @SerializedName(FIELD_DESCRIPTION)
    private String _description;

    @SerializedName(FIELD_NAME)
    @PersistedField
    private String _name;

    ACFeature() {

    }

    public ACFeature(String code, boolean active) {
        _code = code;
        _isActive = active;
    }

    public String getCode() {
        return _code;
    }

    public String getDescription() {
        return _description;
    }

    public String getName() {
        return _name;
    }

    /**
     * A missing active value reads as false, so a feature deserialized without one counts as
     * inactive.
     */
    public boolean isActive() {
        return _isActive == null ? false : _isActive;
    }
}

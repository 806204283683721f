/*
 * Holds the offline-mode settings read from JSON: an enabled flag, a session length, a data window
 * and a list of data-cache codes such as DATA_CACHE_REPORT_FORMS and DATA_CACHE_SCHEDULE. Only the
 * constructor supplies defaults, and the getters return the boxed values and the list as stored.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ixrorix.PersistedField;

public class ACOfflineConfig extends BaseModel {
    public static final String FIELD_DATA_CACHE = "data_cache";
    public static final String FIELD_DATA_WINDOW = "data_window";
    public static final String FIELD_ENABLED = "enabled";
    public static final String FIELD_SESSION_LENGTH = "session_length";

    public static final String DATA_CACHE_REPORT_FORMS = "report_forms";
    public static final String DATA_CACHE_SCHEDULE = "schedule";

    private static final long serialVersionUID = -3824208185728067975L;

    @SerializedName(FIELD_DATA_CACHE)
    @PersistedField
    private List<String> _dataCache;

    @SerializedName(FIELD_DATA_WINDOW)
    @PersistedField
    private Integer _dataWindow;

    @SerializedName(FIELD_ENABLED)
    @PersistedField
    private Boolean _isEnabled;

    @SerializedName(FIELD_SESSION_LENGTH)
    @PersistedField
    private Integer _sessionLength;

    /**
     * Defaults hold until deserialized values replace them: offline is off, session length is 1,
     * and the data window copies the session length, so it is also 1.
     */
    ACOfflineConfig() {
        _isEnabled = false;
        _sessionLength = 1;
        // Starting with an empty list means getDataCache returns a list instead of null when the
        // input has no data_cache.
        _dataCache = new ArrayList<>();
        _dataWindow = _sessionLength;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this config.
     */
    public List<String> getDataCache() {
        return _dataCache;
    }

    public Integer getDataWindow() {
        return _dataWindow;
    }

    public Integer getSessionLength() {
        return _sessionLength;
    }

    public Boolean isEnabled() {
        return _isEnabled;
    }
}

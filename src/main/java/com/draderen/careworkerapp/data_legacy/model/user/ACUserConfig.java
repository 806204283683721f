package com.draderen.careworkerapp.data_legacy.model.user;

import com.draderen.careworkerapp.data_legacy.model.IACSetting;
import com.draderen.careworkerapp.data_legacy.model.user.feature.UserFeatureFlag;
import com.draderen.core.data.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ixrorix.ExposedField;
import ixrorix.PersistedField;

/**
 * Server-supplied user and channel configuration. Field defaults apply when the payload omits a
 * key, because the no-argument constructor runs the field initializers; an explicit JSON null
 * still overwrites them.
 */
public class ACUserConfig extends BaseModel implements IACSetting {
    private static final long serialVersionUID = -7637060425465388458L;

    //region Persistent fields
    @PersistedField
    @SerializedName("acls")
    private List<String> _acls = new ArrayList<>();

    /**
     * Full feature set, including inactive entries; only active codes reach _features.
     */
    @PersistedField
    @SerializedName("features")
    private List<ACFeature> _featureSets = new ArrayList<>();

    /**
     * The codes of the active features. Built from the feature set when not supplied.
     */
    @ExposedField
    @SerializedName("features_short")
    private List<String> _features;

    /**
     * Feature flags set on the user level.
     */
    @SerializedName("feature_flags")
    private List<UserFeatureFlag> _featureFlags;

    @PersistedField
    @SerializedName("session_duration")
    private Integer _sessionDuration = 30;

    @PersistedField
    @SerializedName("android_version_code")
    private Integer _versionCode = 0;

    @PersistedField
    @SerializedName("android_update_required")
    private Boolean _isUpdateRequired = false;

    @PersistedField
    @SerializedName("schedule_prev_days")
    private Integer _schedulePrevDays = 4;

    @PersistedField
    @SerializedName("schedule_next_days")
    private Integer _scheduleNextDays = 7;

    /**
     * The default of 720 minutes is 12 hours.
     */
    @PersistedField
    @SerializedName("punch_interval_minutes")
    private Integer _punchInterval = 720;

    /**
     * The default mode is soft. This static constant can be referenced here before its
     * declaration.
     */
    @PersistedField
    @SerializedName("proximity_mode")
    private String _proximityMode = GEOFENCE_MODE_SOFT;

    @PersistedField
    @SerializedName("proximity_limit")
    private Integer _proximityLimit = 1000;

    @PersistedField
    @SerializedName("proximity_details_visible")
    private Boolean _showProximityDetails = _isUpdateRequired;

    @PersistedField
    @SerializedName("progress_note_types")
    private Map<String, String> _progressNoteTypes = new HashMap<>();

    @PersistedField
    @SerializedName("offline_mode")
    private ACOfflineConfig _offlineConfig = new ACOfflineConfig();

    /**
     * A true flag here is not enough on its own: isConcurrentWorkSessionEnabled also requires the
     * matching ACL.
     */
    @PersistedField
    @SerializedName(KEY_CONCURRENT_WORK_SESSION)
    private ACConcurrentWorkSessionConfig _concurrentWorkSession = new ACConcurrentWorkSessionConfig();

    /**
     * Only the first entry is read, by getNevvonUrl.
     */
    @SerializedName("nevvon_url")
    private List<String> _nevvonUrl;
    //endregion

    //region Other settings
    @SerializedName(KEY_CAREPLAN_SETTINGS)
    private ACCarePlan2Config _carePlanConfig = new ACCarePlan2Config();

    @SerializedName(KEY_VISIT_SIGNATURE_SETTINGS)
    private ACVisitSignatureConfig _visitSignatureConfig = new ACVisitSignatureConfig();

    @SerializedName(KEY_EMERGENCY_SETTINGS)
    private ACEmergencyNotificationConfig _emergencyNotificationSettings = new ACEmergencyNotificationConfig();

    @SerializedName("clock_banner_warnings")
    private ClockInOutNotificationConfig clockBannerWarnings;

    @SerializedName(KEY_DEPARTMENTS)
    private List<Department> _departments = new ArrayList<>();
    @PersistedField // should be persisted
    @SerializedName("fp_progress_notes")
    private List<String> _fpProgressNotes = new ArrayList<>();
    @SerializedName("environment")
    private EnvironmentConfig environment;
    //endregion

    //region Feature flags
    public static final String FEATURE_VISIT_SIGNATURE = "VisitSignaturesFeature";
    public static final String FEATURE_SSO = "SingleSignOnFeature";
    public static final String FEATURE_SSO_COGNITO = "SingleSignOnCognitoFeature";
    public static final String FEATURE_NEVVON_INTEGRATION = "NevvonIntegrationFeature";
    public static final String FEATURE_DELIVERY_DATE = "DeliveryDateFeature";
    public static final String FEATURE_EMPLOYEE_TRACKING = "EmployeeTrackingFeature";
    public static final String FEATURE_BIOMETRICS = "BiometricAuthenticationFeature";
    public static final String FEATURE_MANDATORY_FORMS = "MandatoryFormsFeature";
    //endregion

    //region settings
    public static final String SETTING_NAME = "setting_api_config";
    public static final String KEY_ENVIRONMENT = "environment";
    public static final String KEY_CLOCK_BANNER_WARNING = "clock_banner_warnings";
    //endregion

    //region ACLs
    public static final String KEY_CLINICAL_GENERAL_ACL = "clinical/catchall";
    /**
     * Package-private, unlike the other ACL keys. It is checked only by
     * isConcurrentWorkSessionEnabled.
     */
    static final String KEY_CONCURRENT_WORK_SESSION_ACL = "timekeeping/work_session/concurrent";
    public static final String KEY_FAMILY_PORTAL_PROGRESS_NOTES = "fp_progress_notes";
    //endregion

    //region InternalConfig keys
    private static final String KEY_SESSION_DURATION = "session_duration";
    private static final String KEY_DEPARTMENTS = "departments";
    private static final String KEY_ACLS = "acls";
    private static final String KEY_FEATURES = "features";
    private static final String KEY_FEATURES_SHORT = "features_short";
    private static final String KEY_FEATURE_FLAGS = "feature_flags";
    private static final String KEY_UPDATE_REQUIRED = "android_update_required";
    private static final String KEY_UPDATE_VERSION_CODE = "android_version_code";
    private static final String KEY_CAREPLAN_SETTINGS = "careplan_settings";
    private static final String KEY_SCHEDULE_PREV_DAYS = "schedule_prev_days";
    private static final String KEY_SCHEDULE_NEXT_DAYS = "schedule_next_days";
    private static final String KEY_PROGRESS_NOTE_TYPES = "progress_note_types";
    private static final String KEY_EMERGENCY_SETTINGS = "emergency_settings";
    private static final String KEY_PUNCH_INTERVAL_MINUTES = "punch_interval_minutes";
    private static final String KEY_PUNCH_PROXIMITY_MODE = "proximity_mode";
    private static final String KEY_PUNCH_PROXIMITY_LIMIT = "proximity_limit";
    private static final String KEY_PUNCH_PROXIMITY_SHOW_DETAILS = "proximity_details_visible";
    private static final String KEY_NEVVON_URL = "nevvon_url";
    private static final String KEY_VISIT_SIGNATURE_SETTINGS = "visit_signatures_settings";
    private static final String KEY_OFFLINE_MODE = "offline_mode";
    private static final String KEY_CONCURRENT_WORK_SESSION = "concurrent_work_session";

    //endregion

    public static final String GEOFENCE_MODE_STRICT = "strict";
    public static final String GEOFENCE_MODE_SOFT = "soft";
    public static final String GEOFENCE_MODE_NONE = "none";

    //region Constructor

    /**
     * Default constructor.
     */
    public ACUserConfig() {
    }

    /**
     * Initialize config with the given features and acls.
     *
     * @param features - The features assigned to the user/channel.
     * @param acls     - The acls assigned to the user/channel.
     */
    public ACUserConfig(List<String> features, List<String> acls) {
        // _featureSets stays empty here, so getFeatureSet() returns an empty list while
        // getFeatures() returns the given codes. If features is null, getFeatures() later rebuilds
        // it as an empty list.
        _features = features;
        _acls = acls;
    }

    //endregion

    //region Process methods
    private List<String> initFeatures(List<ACFeature> featureSet) {
        // Returns an empty list, never null, when the feature set is null. Order and duplicates of
        // the active codes are kept as they appear in the set.
        List<String> features = new ArrayList<>();

        if (featureSet == null) {
            return features;
        }

        for (ACFeature feature : featureSet) {
            if (feature.isActive()) {
                features.add(feature.getCode());
            }
        }

        return features;
    }
    //endregion

    public boolean isConcurrentWorkSessionEnabled() {
        // Both the config flag and the ACL must be present; either one alone leaves the feature
        // off.
        return _concurrentWorkSession.isEnabled() && _acls.contains(KEY_CONCURRENT_WORK_SESSION_ACL);
    }

    public ClockInOutNotificationConfig getClockInOutNotificationConfig() {
        // A payload without clock_banner_warnings still yields a usable config, so callers never
        // receive null.
        return clockBannerWarnings == null ? ClockInOutNotificationConfig.Companion.getDefaultConfig() : clockBannerWarnings;
    }

    //region Public properties

    /**
     * The user's feature set.
     *
     * @return - The feature set.
     */
    public List<ACFeature> getFeatureSet() {
        return _featureSets;
    }

    /**
     * Sets the user's feature set and rebuilds the list of active feature codes.
     *
     * @param value - The feature set.
     */
    public void setFeatureSet(List<ACFeature> value) {
        _featureSets = value;
        // The codes are rebuilt at once so that getFeatures() never serves codes cached from the
        // previous set.
        _features = initFeatures(_featureSets);
    }

    /**
     * The list of acls the user/channel is entitled to.
     *
     * @return - The list of user acls.
     */
    public List<String> getAcls() {
        return _acls;
    }

    /**
     * The list of acls the user/channel is entitled to.
     *
     * @param value - The list of user acls.
     */
    public void setAcls(List<String> value) {
        _acls = value;
    }

    /**
     * The first of the configured nevvon URLs.
     *
     * @return - The nevvon url string, or null if none is configured.
     */
    public String getNevvonUrl() {
        if (_nevvonUrl == null || _nevvonUrl.isEmpty()) {
            return null;
        }

        return _nevvonUrl.get(0);
    }

    public void setNevvonUrl(List<String> value) {
        _nevvonUrl = value;
    }

    /**
     * The list of active feature codes.
     *
     * @return - The list of channel features.
     */
    public List<String> getFeatures() {
        // The codes are built lazily and then cached. Later changes made to the list returned by
        // getFeatureSet() are not reflected until setFeatureSet is called.
        if (_features == null) {
            _features = initFeatures(_featureSets);
        }
        return _features;
    }

    /**
     * Sets the feature codes and marks each of them as active in the feature set.
     *
     * @param value - The feature codes.
     */
    public void setFeatures(List<String> value) {
        _features = value;
        // Replaces the whole set. Any previously inactive features are dropped, and every given
        // code becomes active.
        _featureSets = new ArrayList<>();

        // value must be non-null, because it is iterated directly.
        for (String feature : value) {
            ACFeature f = new ACFeature(feature, true);
            _featureSets.add(f);
        }
    }

    /**
     * The duration of sessions.
     *
     * @return - The session duration.
     */
    public Integer getSessionDuration() {
        return _sessionDuration;
    }

    /**
     * Gets the version code of the latest available version of the application.
     *
     * @return - The latest available version of this application.
     */
    public int getUpdateVersionCode() {
        return _versionCode;
    }

    /**
     * Check if a newer version of the app is available.
     *
     * @param currentVersion - The version code of this application.
     * @return - true if this version is older than the latest available version, else false.
     */
    public boolean isUpdateAvailable(int currentVersion) {
        // Strictly greater: an equal version code counts as up to date. With the default of 0, no
        // positive version code ever sees an update.
        return _versionCode > currentVersion;
    }

    /**
     * Gets whether the user is required to update the app to the latest available version.
     *
     * @param currentVersion - The version code of this application.
     * @return - true if the user is required to update the app (is available and is configured to require update), else false.
     */
    public boolean isUpdateRequired(int currentVersion) {
        // An update is required only when one is also available, so the flag alone never forces an
        // update.
        return _isUpdateRequired && isUpdateAvailable(currentVersion);
    }

    /**
     * Returns the progress note types.
     *
     * @return - A map with key of progress note and the value of the type
     */
    public Map<String, String> getProgressNoteTypes() {
        return _progressNoteTypes;
    }

    /**
     * Sets the progress note types.
     *
     * @param value - A map with key of progress note and the value of the type
     */
    public void setProgressNoteTypes(Map<String, String> value) {
        _progressNoteTypes = value;
    }

    /**
     * Gets the size of the future scheduling range.
     *
     * @return - The number of days in the future for schedule retrievals.
     */
    public int getScheduleFutureRange() {
        return _scheduleNextDays;
    }

    /**
     * Gets the size of the past scheduling range.
     *
     * @return - The number of days in the past for schedule retrievals.
     */
    public int getSchedulePastRange() {
        return _schedulePrevDays;
    }

    /**
     * Gets visit signature settings.
     *
     * @return - Visit signature settings.
     */
    public ACVisitSignatureConfig getVisitSignatureConfig() {
        return _visitSignatureConfig;
    }

    /**
     * Sets visit signature settings.
     */
    public void setVisitSignatureConfig(ACVisitSignatureConfig value) {
        _visitSignatureConfig = value;
    }

    public ACCarePlan2Config getCarePlanConfig() {
        return _carePlanConfig;
    }

    public void setCarePlanConfig(ACCarePlan2Config value) {
        _carePlanConfig = value;
    }

    public ACEmergencyNotificationConfig getEmergencyNotificationConfig() {
        return _emergencyNotificationSettings;
    }

    public void setEmergencyNotificationConfig(ACEmergencyNotificationConfig value) {
        _emergencyNotificationSettings = value;
    }

    public List<Department> getDepartments() {
        return _departments;
    }

    public void setDepartments(List<Department> value) {
        _departments = value;
    }

    public List<String> getFpProgressNotes() {
        return _fpProgressNotes;
    }

    public EnvironmentConfig getEnvironment() {
        return environment;
    }

    public ACOfflineConfig getOfflineConfig() {
        return _offlineConfig;
    }

    public String getGeoFenceMode() {
        return _proximityMode;
    }

    /**
     * Widened from the stored Integer.
     */
    public long getGeoFencingRadius() {
        return _proximityLimit;
    }

    public boolean showGeoFencingDetails() {
        return _showProximityDetails;
    }

    @Override
    public String getSettingName() {
        // The setting name under which this config is identified.
        return SETTING_NAME;
    }

    public List<ACFeature> getUserFeatureFlags() {
        // Returns null, not an empty list, when the payload had no feature_flags. Each call builds
        // a new list.
        if (_featureFlags != null) {
            return _featureFlags.stream()
                    .map(UserFeatureFlag::toACFeatureFlag)
                    .collect(Collectors.toList());
        }
        return null;
    }

    public long getRepeatClockIntervalMinutes() {
        // Fixed interval of 720 minutes (12 hours)
        return 720;
    }
    //endregion
}

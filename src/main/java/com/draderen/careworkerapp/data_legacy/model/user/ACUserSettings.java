/*
 * Persists the signed-in care worker's settings as typed key/value pairs in a SharedPreferences
 * store, through the get/put helpers of ACSharedPreferences, with one string key per setting.
 * Dates are kept as ISO strings, enums as ordinals and nested configuration objects as Gson JSON,
 * so each getter rebuilds its value from storage on every call; only UserProperties lives in
 * memory. Offline mode is gated twice: setConfig records whether it is supported and how long an
 * offline session lasts, and isOfflineEnabled and isOfflineAuthenticated report true only when
 * that support flag is set. Authentication changes also clear cookies and reset the connection
 * type, and clear() keeps the offline choice across a wipe.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import connectivity.ConnectionType;

import android.content.Context;
import android.content.SharedPreferences;

import app.net.CookieUtils;

import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorApps;
import com.draderen.careworkerapp.data_legacy.model.velnonor.ACVelnonorPermissions;
import com.draderen.careworkerapp.data_legacy.model.settings.ACSharedPreferences;
import com.draderen.core.util.DateUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import device.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import network.ConnectionHelper;

/**
 * Backs IUserSettings with SharedPreferences; Gson calls are routed through New Relic's
 * GsonInstrumentation wrappers rather than called directly.
 */
@Instrumented
public class ACUserSettings extends ACSharedPreferences implements IUserSettings {

    /**
     * The key strings are what sits on disk, so renaming one makes existing installs read the
     * default. Each value must stay exactly as written, even where it differs from the constant's
     * name.
     */
    private static final String KEY_ALL_TIME_LOCATION_PERMISSION_SHOWN = "prefs_key_all_time_location_permission_shown";
    private static final String KEY_BRANCH_LEVEL_SM_PUSH_NOTIFICATIONS = "prefs_key_branch_level_sm_push_notifications";
    private static final String KEY_CLIENT_ID = "prefs_key_client_id";
    private static final String KEY_CONNECTION_TYPE = "prefs_key_connection_type";
    private static final String KEY_CURRENT_VISIT_ID = "prefs_key_current_visit_id";
    private static final String KEY_FIREBASE_TOKEN = "prefs_key_firebase_token";
    private static final String KEY_IMAGE_LOADING_ENABLED = "is_image_loading_enabled";
    private static final String KEY_IS_AUTHENTICATED = "prefs_key_is_authenticated";
    private static final String KEY_IS_AUTH_POPUP_SHOWN = "prefs_key_is_auth_popup_shown";
    private static final String KEY_IS_OFFLINE_MODE_ENABLED = "is_offline_mode_enabled";
    private static final String KEY_IS_OFFLINE_MODE_SUPPORTED = "is_offline_mode_supported";
    private static final String KEY_IS_PRIVACY_AGREEMENT_ACCEPTED = "is_privacy_agreement_accepted";
    private static final String KEY_IS_SESSION_LENGTH_MINS = "prefs_key_session_length_mins";
    private static final String KEY_JOB_TASK_DUE_COUNT = "prefs_job_task_due_count";
    private static final String KEY_LAST_AUTHENTICATED_AT = "prefs_key_last_authenticated_at";
    private static final String KEY_LAST_OFFLINE_DOWNLOAD_AT = "last_offline_download_at";
    private static final String KEY_LAST_ONLINE_AT = "prefs_key_last_online_at";
    private static final String KEY_LOCATION_TRACKING_CONFIG = "prefs_key_location_tracking_config";
    private static final String KEY_MEDICATION_USER_AGREEMENT_CONSENT = "prefs_key_medication_user_agreement_consent";
    private static final String KEY_OFFLINE_SESSION_LENGTH = "offline_mode_session_length";
    public static final String KEY_VELNONOR_ACLS = "prefs_key_velnonor_acls";
    public static final String KEY_VELNONOR_CONFIG = "prefs_key_velnonor_config";
    private static final String KEY_SCHEDULE_OFFER_PENDING_COUNT = "prefs_job_schedule_offers_pending_count";
    private static final String KEY_SHOW_COMPLETED_CARE_PLAN_ITEMS = "prefs_key_show_compelted_care_plan_items";
    private static final String KEY_SM_PUSH_NOTIFICATIONS = "prefs_key_sm_push_notifications";
    private static final String KEY_UNREAD_MESSAGE_COUNT = "prefs_key_unread_message_count";
    private static final String KEY_USER_ID = "prefs_key_user_id";
    private static final String KEY_USER_LAST_ACTIVE = "prefs_key_user_last_active";
    public static final String KEY_USER_PROPERTIES_RETRIEVED = "prefs_key_user_properties_set";
    private static final String TAG = "ACUserSettings";
    /**
     * Name of the private preferences file opened by the Context constructor.
     */
    public static final String USER_PREFS_NAME = "com.draderen.careworkerapp.ACUserSettings";

    /**
     * Held only in memory and never written to preferences, so it starts null for each new
     * instance and clear() does not reset it.
     */
    private UserProperties _properties;

    public ACUserSettings(SharedPreferences preferences) {
        super(preferences);
    }

    public ACUserSettings(Context context) {
        super(context.getSharedPreferences(ACUserSettings.USER_PREFS_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Applies setConfig at once, so config and its offline config must be non-null here.
     */
    public ACUserSettings(SharedPreferences preferences, ACUserConfig config) {
        super(preferences);
        setConfig(config);
    }

    @Override
    public boolean isOfflineEnabled() {
        // Needs both the support flag from setConfig and the user's own choice; a stored true for
        // enabled reads as false once support is off.
        return isOfflineSupported() && getBool(KEY_IS_OFFLINE_MODE_ENABLED, false);
    }

    @Override
    public boolean isOfflineSupported() {
        return getBool(KEY_IS_OFFLINE_MODE_SUPPORTED, false);
    }

    @Override
    public Date getLastOfflineDownload() {
        // setLastOfflineDownload stores the value as an ISO string, and DateUtil parses it back on
        // each read.
        String d = getString(KEY_LAST_OFFLINE_DOWNLOAD_AT, "");
        return DateUtil.parseIsoDate(d);
    }

    @Override
    public Date getLastOnline() {
        String d = getString(KEY_LAST_ONLINE_AT, "");
        return DateUtil.parseIsoDate(d);
    }

    @Override
    public Long getUserLastActive() {
        return getLong(KEY_USER_LAST_ACTIVE, 0L);
    }

    @Override
    public void setUserLastActive(Long value) {
        putLong(KEY_USER_LAST_ACTIVE, value);
    }

    @Override
    public int getOfflineSessionLength() {
        // Read as hours by isOfflineAuthenticated. The default of 0 applies when setConfig has
        // never run.
        return getInt(KEY_OFFLINE_SESSION_LENGTH, 0);
    }


    @Override
    public void setConnectionType(Context context, ConnectionType connectionType) {
        if(connectionType == null){
            remove(KEY_CONNECTION_TYPE);
        }else {
            // Stored as the enum ordinal, so reordering ConnectionType changes what existing
            // stored values mean. Null removes the key, so readers fall back to their default.
            putInt(KEY_CONNECTION_TYPE, connectionType.ordinal());
        }

        // Unlike the Context-free overload, this one builds a ConnectionHelper with the
        // application context and this settings object, so update() runs after the new value is
        // written.
        new ConnectionHelper(context.getApplicationContext(), this).update();
    }

    @Override
    public void setConnectionType(ConnectionType connectionType) {
        if(connectionType == null){
            remove(KEY_CONNECTION_TYPE);
        }else {
            putInt(KEY_CONNECTION_TYPE, connectionType.ordinal());
        }
    }

    public List<ACVelnonorApps> getVelnonorAppConfig() {
        String configString = getString(KEY_VELNONOR_CONFIG, null);
        if(configString != null) {
            // Gson parses the stored JSON array back into a list, and each entry's acls element
            // goes through handleAcls before the list is returned. Returns null when nothing was
            // ever stored.
            List<ACVelnonorApps> velnonorApps = GsonInstrumentation.fromJson(new Gson(), configString, new TypeToken<ArrayList<ACVelnonorApps>>(){}.getType());
            for(ACVelnonorApps app : velnonorApps) {
                handleAcls(app);
            }
            return velnonorApps;
        }
        return null;
    }

    public void setVelnonorAppConfig(List<ACVelnonorApps> velnonorAppConfigs) {
        // A null list is ignored, which leaves any previously stored config in place.
        if (velnonorAppConfigs != null) {
            String configJson = GsonInstrumentation.toJson(new Gson(), velnonorAppConfigs);
            putString(KEY_VELNONOR_CONFIG, configJson, true);
        }
    }


    /**
     * Calls the accessor that matches the JSON shape of acls: a primitive goes through
     * getAclsAsString and an object through getAclsAsMap. Arrays, JSON null and absent acls are
     * left alone.
     */
    private void handleAcls(ACVelnonorApps app) {
        if(app.getAcls() != null) {
            JsonElement acls = app.getAcls();
            if(acls.isJsonPrimitive()) {
                app.getAclsAsString();
            } else if(acls.isJsonObject()) {
                app.getAclsAsMap();
            }
        }
    }


    @Override
    public void setConfig(ACUserConfig config) {
        // Only the offline section of the config is persisted: whether offline mode is supported
        // and its session length in hours.
        putBool(KEY_IS_OFFLINE_MODE_SUPPORTED, config.getOfflineConfig().isEnabled());
        putInt(KEY_OFFLINE_SESSION_LENGTH, config.getOfflineConfig().getSessionLength());
    }

    public ACVelnonorPermissions getVelnonorAcls() {
        String velnonorString = getString(KEY_VELNONOR_ACLS, null);
        // An absent or whitespace-only string yields null without calling Gson.
        if(velnonorString != null && !velnonorString.trim().isEmpty()) {
            Type type = new TypeToken<ACVelnonorPermissions>(){}.getType();
            ACVelnonorPermissions permissions = GsonInstrumentation.fromJson(new Gson(), velnonorString, type);
            if(permissions != null) {
                return permissions;
            }
        }
        return null;
    }

    public void setVelnonorAcls(ACVelnonorPermissions velnonorAcls) {
        if(velnonorAcls != null) {
            String velnonorAclsString = GsonInstrumentation.toJson(new Gson(), velnonorAcls);
            putString(KEY_VELNONOR_ACLS, velnonorAclsString, true);
        }
    }

    @Override
    public UserProperties getProperties() {
        return _properties;
    }

    @Override
    public void setProperties(UserProperties properties) {
        _properties = properties;
    }

    @Override
    public int getSessionLength() {
        // Defaults to 60 minutes when setSessionLength has never been called.
        return getInt(KEY_IS_SESSION_LENGTH_MINS, 60);
    }

    @Override
    public void setOfflineEnabled(boolean value) {
        putBool(KEY_IS_OFFLINE_MODE_ENABLED, value);
        // Turning offline mode off also resets the last offline download time, by formatting a
        // null date into that key.
        if (!value) {
            setLastOfflineDownload(null);
        }
    }

    @Override
    public void setLastOfflineDownload(Date date) {
        String d = DateUtil.formatIsoDate(date);
        putString(KEY_LAST_OFFLINE_DOWNLOAD_AT, d);
    }

    @Override
    public void setLastOnline(Date date) {
        String d = DateUtil.formatIsoDate(date);
        putString(KEY_LAST_ONLINE_AT, d);
    }

    @Override
    public void setSessionLength(int mins) {
        putInt(KEY_IS_SESSION_LENGTH_MINS, mins);
    }

    @Override
    public boolean isAuthenticated() {
        return getBool(KEY_IS_AUTHENTICATED, false);
    }

    @Override
    public void setAuthenticated(Context context, boolean value) {
        DebugLogger.logTraceMessage(TAG, "setAuthenticated: " + value);
        putBool(KEY_IS_AUTHENTICATED, value);
        // Logging in stamps the current time that isOfflineAuthenticated measures from and resets
        // the auth-popup-shown flag to false. Logging out clears cookies and forces the connection
        // type to NONE through the Context overload, which also runs ConnectionHelper.update.
        if (value) {
            putString(KEY_LAST_AUTHENTICATED_AT, DateUtil.formatIsoDate(new Date()));
            putBool(KEY_IS_AUTH_POPUP_SHOWN, false);
        } else {
            CookieUtils.clearCookies();
            setConnectionType(context, ConnectionType.NONE);
        }
    }

    @Override
    public void clearAuthentication() {
        // Does the same teardown as setAuthenticated(false) but without a Context, so
        // ConnectionHelper is not updated. The last-authenticated time is left as it was.
        DebugLogger.logTraceMessage(TAG, "clearAuthentication: false");
        putBool(KEY_IS_AUTHENTICATED, false);
        CookieUtils.clearCookies();
        setConnectionType(ConnectionType.NONE);
    }

    @Override
    public Date getLastAuthenticated() {
        String d = getString(KEY_LAST_AUTHENTICATED_AT, "");
        return DateUtil.parseIsoDate(d);
    }

    @Override
    public ConnectionType getConnectionType() {
        // ALL is the fallback when no type was ever stored.
        return getConnectionType(ConnectionType.ALL);
    }

    @Override
    public ConnectionType getConnectionType(ConnectionType defaultValue) {
        // The default's ordinal doubles as the read default, so a missing key yields defaultValue.
        // A stored ordinal out of range, whether negative or past the end, throws an array index
        // exception that the catch handles, and the method again returns defaultValue.
        int cTypeIndex = getInt(KEY_CONNECTION_TYPE, defaultValue.ordinal());

        try {
            return ConnectionType.values()[cTypeIndex];
        } catch (IndexOutOfBoundsException e) {
            // stored index no longer valid, fall back to the default
        }
        return defaultValue;
    }

    @Override
    public boolean isPrivacyAgreementAccepted() {
        return getBool(KEY_IS_PRIVACY_AGREEMENT_ACCEPTED, false);
    }

    @Override
    public void setPrivacyAgreementAccepted(boolean isPrivacyAgreementAccepted) {
        putBool(KEY_IS_PRIVACY_AGREEMENT_ACCEPTED, isPrivacyAgreementAccepted);
    }

    @Override
    public boolean isMedicationUserAgreementConsented() {
        return getBool(KEY_MEDICATION_USER_AGREEMENT_CONSENT, false);
    }

    @Override
    public void setMedicationUserAgreementConsented(boolean isMedicationUserAgreementConsented) {
        putBool(KEY_MEDICATION_USER_AGREEMENT_CONSENT, isMedicationUserAgreementConsented);
    }

    @Override
    public Boolean getLocationPermissionAllTimeShown() {
        return getBool(KEY_ALL_TIME_LOCATION_PERMISSION_SHOWN, false);
    }

    @Override
    public void setLocationPermissionAllTimeShown(Boolean locationPermissionAllTimeShown) {
        putBool(KEY_ALL_TIME_LOCATION_PERMISSION_SHOWN , locationPermissionAllTimeShown);
    }

    @Override
    public void clear() {
        // The effective offline state is captured before the wipe and written back after it, so
        // clearing settings keeps the user's offline choice. Because the captured value already
        // includes the support check, an enabled-but-unsupported setting comes back as false, and
        // writing false also resets the last offline download date.
        boolean mode = isOfflineEnabled();
        super.clear();
        setOfflineEnabled(mode);
    }

    @Override
    public LocationConfig getLocationTrackingConfig() {
        // Returns null when nothing is stored. The setter ignores null, so it cannot erase a
        // stored config.
        String json = getString(KEY_LOCATION_TRACKING_CONFIG, null);
        if (json != null) {
            return GsonInstrumentation.fromJson(new Gson(), json, LocationConfig.class);
        }

        return null;
    }

    @Override
    public void setLocationTrackingConfig(LocationConfig config) {
        if (config != null) {
            String json = GsonInstrumentation.toJson(new Gson(), config);
            putString(KEY_LOCATION_TRACKING_CONFIG, json);
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Logged in means a non-zero stored user id. 0 is both the default and what setId(0)
        // writes, so either case reads as logged out.
        return getInt(KEY_USER_ID, 0) != 0;
    }

    @Override
    public void setUserPropertiesRetrieved(boolean booleanValue) {
        putBool(KEY_USER_PROPERTIES_RETRIEVED, booleanValue);
    }

    @Override
    public boolean isUserPropertiesRetrieved() {
        return getBool(KEY_USER_PROPERTIES_RETRIEVED, false);
    }

    @Override
    public int getJobTasksDueCount() {
        return getInt(KEY_JOB_TASK_DUE_COUNT, 0);
    }

    @Override
    public void setJobTasksDueCount(int jobTasksDueCount) {
        putInt(KEY_JOB_TASK_DUE_COUNT, jobTasksDueCount);
    }

    @Override
    public int getOfferPendingCount() {
        return getInt(KEY_SCHEDULE_OFFER_PENDING_COUNT, 0);
    }

    @Override
    public void setOfferPendingCount(int offersPendingCount) {
        putInt(KEY_SCHEDULE_OFFER_PENDING_COUNT, offersPendingCount);
    }

    @Override
    public boolean isOfflineAuthenticated() {
        // Returns false unless offline mode is effective and a login time has been recorded.
        if (!isOfflineEnabled()) {
            return false;
        }

        final Date lastAuth = getLastAuthenticated();
        if (lastAuth == null) {
            return false;
        }

        // Measures the milliseconds since the last setAuthenticated(true) against the offline
        // session length taken as hours; the long literals keep the product from overflowing int.
        // Example: a length of 12 gives 43,200,000 ms, and a login 10 hours ago gives a diff of
        // 36,000,000, which leaves 7,200,000 ms, so the result is true. A length of 0 yields false
        // unless the login time lies in the future.
        long diff = new Date().getTime() - lastAuth.getTime();
        long sessionLengthMs = getOfflineSessionLength() * 60L * 60L * 1000L;

        long timeLeft = sessionLengthMs - diff;

        if (timeLeft > 0) {
            return true;
        }

        return false;
    }

    @Override
    public int getId() {
        return getInt(KEY_USER_ID, 0);
    }

    @Override
    public void setId(int id) {
        putInt(KEY_USER_ID, id);
    }

    @Override
    public Integer getClientId() {
        // -1 marks an unset id, and any negative stored value also comes back as null, while 0 is
        // returned as a real id.
        int clientId = getInt(KEY_CLIENT_ID, -1);
        if (clientId < 0) {
            return null;
        }
        return clientId;
    }

    @Override
    public void setClientId(Integer clientId) {
        if (clientId == null) {
            // Null removes the key so that the getter's -1 default applies.
            remove(KEY_CLIENT_ID);
        } else {
            putInt(KEY_CLIENT_ID, clientId);
        }

    }

    @Override
    public void setCurrentVisitId(int currentVisitId) {
        putInt(KEY_CURRENT_VISIT_ID, currentVisitId);
    }

    @Override
    public void clearCurrentVisitId() {
        remove(KEY_CURRENT_VISIT_ID);
    }

    @Override
    public Integer getCurrentVisitId() {
        // Only exactly -1 maps to null, unlike getClientId, so other negative values and 0 are
        // returned as ids. Preferences are read twice on the non-null path.
        if (getInt(KEY_CURRENT_VISIT_ID, -1) == -1) {
            return null;
        }
        return getInt(KEY_CURRENT_VISIT_ID, -1);
    }

    @Override
    public boolean isImageLoadingEnabled() {
        // Image loading, SM push notifications and showing completed care plan items default to
        // on; branch-level SM notifications default to off.
        return getBool(KEY_IMAGE_LOADING_ENABLED, true);
    }

    @Override
    public void setImageLoadingEnabled(boolean imageLoadingEnabled) {
        putBool(KEY_IMAGE_LOADING_ENABLED, imageLoadingEnabled);
    }

    @Override
    public boolean isSMPushNotificationEnabled() {
        return getBool(KEY_SM_PUSH_NOTIFICATIONS, true);
    }

    @Override
    public void setSMPushNotificationEnabled(boolean isEnabled) {
        putBool(KEY_SM_PUSH_NOTIFICATIONS, isEnabled);
    }

    @Override
    public boolean isBranchLevelSMPushNotificationEnabled() {
        return getBool(KEY_BRANCH_LEVEL_SM_PUSH_NOTIFICATIONS, false);
    }

    @Override
    public void setBranchLevelSMPushNotificationEnabled(boolean isEnabled) {
        putBool(KEY_BRANCH_LEVEL_SM_PUSH_NOTIFICATIONS, isEnabled);
    }

    @Override
    public boolean showCompletedCarePlanItems() {
        return getBool(KEY_SHOW_COMPLETED_CARE_PLAN_ITEMS ,true);
    }

    @Override
    public void setShowCompletedCarePlanItems(boolean show) {
        putBool(KEY_SHOW_COMPLETED_CARE_PLAN_ITEMS , show);
    }

    @Override
    public String getFirebaseToken() {
        // Null until a token has been stored.
        return getString(KEY_FIREBASE_TOKEN, null);
    }

    @Override
    public void setFirebaseToken(String token) {
        putString(KEY_FIREBASE_TOKEN,token);
    }

    @Override
    public int getUnreadMessageCount() {
        return getInt(KEY_UNREAD_MESSAGE_COUNT , 0);
    }

    @Override
    public void setUnreadMessageCount(int count) {
        putInt(KEY_UNREAD_MESSAGE_COUNT , count);
    }
}

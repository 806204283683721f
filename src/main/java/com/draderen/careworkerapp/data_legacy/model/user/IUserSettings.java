/*
 * Contract for reading and writing the signed-in user's persisted settings: offline mode and its
 * session window, authentication state and timestamps, connection type, consent flags, location
 * tracking config, badge counts, ids and notification toggles. ACUserSettings implements it over
 * SharedPreferences; there each setter writes straight to the store, and clear() keeps the offline
 * choice.
 */
package com.draderen.careworkerapp.data_legacy.model.user;

import connectivity.ConnectionType;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig;

import java.util.Date;

public interface IUserSettings {

    boolean isOfflineSupported();

    boolean isOfflineEnabled();

    void setOfflineEnabled(boolean value);

    Date getLastOnline();

    void setLastOnline(Date date);

    Date getLastOfflineDownload();

    void setLastOfflineDownload(Date date);

    Long getUserLastActive();

    void setUserLastActive(Long value);

    boolean isAuthenticated();

    /**
     * ACUserSettings reads this length as hours, while getSessionLength is in minutes.
     */
    int getOfflineSessionLength();

    void setAuthenticated(Context context, boolean value);

    void clearAuthentication();

    int getSessionLength();

    void setSessionLength(int mins);

    Date getLastAuthenticated();

    ConnectionType getConnectionType();

    ConnectionType getConnectionType(ConnectionType defaultValue);

    /**
     * In ACUserSettings the Context overload also runs ConnectionHelper.update, while the other
     * overload only stores the value.
     */
    void setConnectionType(Context context, ConnectionType value);

    void setConnectionType(ConnectionType value);

    void setConfig(ACUserConfig config);

    UserProperties getProperties();

    void setProperties(UserProperties value);

    boolean isPrivacyAgreementAccepted();

    void setPrivacyAgreementAccepted(boolean isPrivacyAgreementAccepted);

    boolean isMedicationUserAgreementConsented();

    void setMedicationUserAgreementConsented(boolean isMedicationUserAgreementConsented);

    LocationConfig getLocationTrackingConfig();

    Boolean getLocationPermissionAllTimeShown();

    void setLocationPermissionAllTimeShown(Boolean locationPermissionAllTimeShown);

    void setLocationTrackingConfig(LocationConfig config);

    void clear();

    boolean isLoggedIn();

    void setUserPropertiesRetrieved(boolean booleanValue);

    boolean isUserPropertiesRetrieved();

    int getJobTasksDueCount();

    void setJobTasksDueCount(int jobTasksDueCount);

    int getOfferPendingCount();

    void setOfferPendingCount(int offersPendingCount);

    /**
     * In ACUserSettings this is true only while offline mode is effective and the last login falls
     * within the offline session length.
     */
    boolean isOfflineAuthenticated();

    int getId();

    void setId(int id);

    /**
     * getClientId and getCurrentVisitId return null when no id is stored, whereas getId returns 0.
     */
    Integer getClientId();

    void setClientId(Integer clientId);

    void setCurrentVisitId(int currentVisitId);

    void clearCurrentVisitId();

    Integer getCurrentVisitId();

    boolean isImageLoadingEnabled();

    void setImageLoadingEnabled(boolean imageLoadingEnabled);
    boolean isSMPushNotificationEnabled();

    void setSMPushNotificationEnabled(boolean flag);

    boolean isBranchLevelSMPushNotificationEnabled();

    void setBranchLevelSMPushNotificationEnabled(boolean flag);
    void setShowCompletedCarePlanItems(boolean show);
    boolean showCompletedCarePlanItems();

    String getFirebaseToken();

    void setFirebaseToken(String token);

    int getUnreadMessageCount();
    void setUnreadMessageCount(int count);

}

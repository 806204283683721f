/*
 * Exposes the user settings held by a RequestContext through the IUserSettings interface by
 * forwarding each call to the ACUserSettings instance captured at construction. The wrapper keeps
 * no state of its own beyond that reference. All reads and writes therefore land on the one shared
 * settings object that the request context supplied. The only call that adds logic is
 * setUserLastActive, which routes through updateLastActive and rejects null.
 */
package app.user.config2

import android.content.Context

import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings
import com.draderen.careworkerapp.data_legacy.model.user.IUserSettings
import com.draderen.careworkerapp.data_legacy.model.user.UserProperties

import app.http.RequestContext
import connectivity.ConnectionType

import java.util.Date

/**
 * Construction reads params.userSettings once; the RequestContext itself is not kept.
 */
class UserSettingsWrapper(
    params: RequestContext,
) : IUserSettings {
    /**
     * This holds a captured reference. If the RequestContext later holds a different userSettings
     * object, this wrapper keeps talking to the original one. Any other holder of the same
     * ACUserSettings sees writes made here.
     */
    private val settings: ACUserSettings = params.userSettings
    /**
     * Both getConnectionType overloads and both setConnectionType overloads map one-to-one onto
     * the same-signature methods of settings. Picking an overload here only picks which delegate
     * method runs.
     */
    override fun getConnectionType(): ConnectionType = settings.getConnectionType()
    /**
     * The nullable Context and type are passed straight through, so any null handling is decided
     * by ACUserSettings.
     */
    override fun setConnectionType(
        context: Context?,
        type: ConnectionType?,
    ) {
        settings.setConnectionType(context, type)
    }

    override fun getConnectionType(type: ConnectionType?): ConnectionType = settings.getConnectionType(type)
    override fun setConnectionType(type: ConnectionType?) {
        settings.setConnectionType(type)
    }

    /**
     * This is not part of IUserSettings. It takes a non-null Long and writes it through
     * settings.setUserLastActive, and the interface setter setUserLastActive funnels into it.
     */
    fun updateLastActive(lastActive: Long) {
        settings.setUserLastActive(lastActive)
    }

    /**
     * clear, clearAuthentication and clearCurrentVisitId each call the identically named method on
     * settings. What each one resets is decided there.
     */
    override fun clear() {
        settings.clear()
    }

    override fun clearAuthentication() {
        settings.clearAuthentication()
    }

    override fun clearCurrentVisitId() {
        settings.clearCurrentVisitId()
    }

    /**
     * The getters below return whatever settings returns, including nulls for the nullable types.
     * Nothing is cached, so two calls can differ if settings changed between them.
     */
    override fun getClientId(): Int? = settings.getClientId()
    override fun getCurrentVisitId(): Int? = settings.getCurrentVisitId()
    override fun getFirebaseToken(): String? = settings.getFirebaseToken()
    override fun getId(): Int = settings.getId()
    override fun getJobTasksDueCount(): Int = settings.getJobTasksDueCount()
    override fun getLastAuthenticated(): Date? = settings.getLastAuthenticated()
    override fun getLastOfflineDownload(): Date? = settings.getLastOfflineDownload()
    override fun getLastOnline(): Date? = settings.getLastOnline()
    override fun getLocationPermissionAllTimeShown(): Boolean = settings.getLocationPermissionAllTimeShown()

    override fun getLocationTrackingConfig(): LocationConfig? = settings.getLocationTrackingConfig()
    override fun getOfferPendingCount(): Int = settings.getOfferPendingCount()
    override fun getOfflineSessionLength(): Int = settings.getOfflineSessionLength()
    override fun getProperties(): UserProperties = settings.getProperties()
    override fun getSessionLength(): Int = settings.getSessionLength()
    override fun getUnreadMessageCount(): Int = settings.getUnreadMessageCount()
    override fun getUserLastActive(): Long = settings.getUserLastActive()
    override fun isAuthenticated(): Boolean = settings.isAuthenticated()
    override fun isBranchLevelSMPushNotificationEnabled(): Boolean = settings.isBranchLevelSMPushNotificationEnabled()
    override fun isImageLoadingEnabled(): Boolean = settings.isImageLoadingEnabled()
    override fun isLoggedIn(): Boolean = settings.isLoggedIn()
    override fun isMedicationUserAgreementConsented(): Boolean = settings.isMedicationUserAgreementConsented()
    override fun isOfflineAuthenticated(): Boolean = settings.isOfflineAuthenticated()
    override fun isOfflineEnabled(): Boolean = settings.isOfflineEnabled()
    override fun isOfflineSupported(): Boolean = settings.isOfflineSupported()
    override fun isPrivacyAgreementAccepted(): Boolean = settings.isPrivacyAgreementAccepted()
    override fun isSMPushNotificationEnabled(): Boolean = settings.isSMPushNotificationEnabled()
    override fun isUserPropertiesRetrieved(): Boolean = settings.isUserPropertiesRetrieved()
    /**
     * Among the setters, only this one and the two-argument setConnectionType take a Context,
     * which is forwarded as given.
     */
    override fun setAuthenticated(
        context: Context?,
        value: Boolean,
    ) {
        settings.setAuthenticated(context, value)
    }

    override fun setBranchLevelSMPushNotificationEnabled(value: Boolean) {
        settings.setBranchLevelSMPushNotificationEnabled(value)
    }

    override fun setClientId(clientId: Int?) {
        settings.setClientId(clientId)
    }

    override fun setConfig(config: ACUserConfig?) {
        settings.setConfig(config)
    }

    override fun setCurrentVisitId(visitId: Int) {
        settings.setCurrentVisitId(visitId)
    }

    override fun setFirebaseToken(token: String?) {
        settings.setFirebaseToken(token)
    }

    override fun setId(id: Int) {
        settings.setId(id)
    }

    override fun setImageLoadingEnabled(value: Boolean) {
        settings.setImageLoadingEnabled(value)
    }

    override fun setJobTasksDueCount(count: Int) {
        settings.setJobTasksDueCount(count)
    }

    override fun setLastOfflineDownload(date: Date?) {
        settings.setLastOfflineDownload(date)
    }

    override fun setLastOnline(date: Date?) {
        settings.setLastOnline(date)
    }

    /**
     * This takes a nullable Boolean and forwards it as is, while the getter returns a non-null
     * Boolean. How a null is stored is therefore left to settings.
     */
    override fun setLocationPermissionAllTimeShown(value: Boolean?) {
        settings.setLocationPermissionAllTimeShown(value)
    }

    override fun setLocationTrackingConfig(config: LocationConfig?) {
        settings.setLocationTrackingConfig(config)
    }

    override fun setMedicationUserAgreementConsented(value: Boolean) {
        settings.setMedicationUserAgreementConsented(value)
    }

    override fun setOfferPendingCount(count: Int) {
        settings.setOfferPendingCount(count)
    }

    override fun setOfflineEnabled(value: Boolean) {
        settings.setOfflineEnabled(value)
    }

    override fun setPrivacyAgreementAccepted(value: Boolean) {
        settings.setPrivacyAgreementAccepted(value)
    }

    override fun setProperties(properties: UserProperties?) {
        settings.setProperties(properties)
    }

    override fun setSMPushNotificationEnabled(value: Boolean) {
        settings.setSMPushNotificationEnabled(value)
    }

    override fun setSessionLength(length: Int) {
        settings.setSessionLength(length)
    }

    override fun setShowCompletedCarePlanItems(value: Boolean) {
        settings.setShowCompletedCarePlanItems(value)
    }

    override fun setUnreadMessageCount(count: Int) {
        settings.setUnreadMessageCount(count)
    }

    /**
     * The interface allows null, but the !! makes a null argument throw NullPointerException
     * before settings is touched. A value such as 42L goes through updateLastActive to
     * settings.setUserLastActive.
     */
    override fun setUserLastActive(lastActive: Long?) {
        updateLastActive(lastActive!!)
    }

    override fun setUserPropertiesRetrieved(value: Boolean) {
        settings.setUserPropertiesRetrieved(value)
    }

    /**
     * Unlike the other getters it has no get or is prefix, but it forwards to settings the same
     * way.
     */
    override fun showCompletedCarePlanItems(): Boolean = settings.showCompletedCarePlanItems()
}

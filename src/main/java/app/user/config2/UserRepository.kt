/*
 * Keeps the signed-in user, a user config and a permissions object in memory, and hands network
 * and storage work to UserDataSourceProxy, UserConfigRepository2 and UserSettingsWrapper. The
 * config cache is filled from stored config at construction. authenticate, loadUser, refreshUser
 * and loadUserConfig each store the value from a result before passing that result on. Permission
 * queries build an ACUserPermissions from whichever config is cached at that moment, so they
 * follow the latest loadUserConfig, fetchConfig or clear. Settings such as session length,
 * counters, flags and dates are read and written straight through the settings wrapper, with no
 * copy held in this class.
 */
package app.user.config2

import android.content.Context
import app.data.model.ValueHolder
import connectivity.ConnectionType
import com.draderen.careworkerapp.data_legacy.model.location.LocationConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig
import com.draderen.careworkerapp.data_legacy.model.user.ACUserPermissions
import com.draderen.careworkerapp.data_legacy.model.user.UserProperties
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.CarePlanLibraryPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.IACPermission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACCarePlan2Permissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalDocumentPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACEmployeePermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACForm2CommentsPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACJobTaskPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACProgressNotePermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingClientPermission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSecureMessagingPermission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVirtualCarePermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACVisitPremiumPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.CareProviderNotesPermission
import com.draderen.careworkerapp.data_legacy.model.vitals.VitalsResponse
import app.http.RequestContext
import callback.CompletionCallback
import callback.ResultCallback
import java.util.Date

class UserRepository(params : RequestContext) : UserConfigRepository {

    /**
     * Last user delivered by authenticate, loadUser or refreshUser. It is null until one of them
     * returns a result, and null again after clear().
     */
    private var user : ACUser? = null
    /**
     * Overwritten by every getUserPermissions call. clear() leaves it in place, but the next
     * permission query replaces it from the current config.
     */
    private var permissions : ACUserPermissions? = null
    /**
     * Config that every permission query derives from. It is seeded in init, replaced by
     * loadUserConfig results and by fetchConfig, and set to null by clear(). setConfig does not
     * touch it.
     */
    private var config : ACUserConfig? = null

    private val userDataSource = UserDataSourceProxy(params)
    private val configRepository = UserConfigRepository2(params)
    private val preferences = UserSettingsWrapper(params)

    /**
     * Kotlin runs init blocks in declaration order with the property initializers, so
     * configRepository already exists here. Placing this block above that property would read an
     * uninitialized field.
     */
    init {
        setCachedConfig(configRepository.getConfig())
    }

    /**
     * Connection type lives only in the settings wrapper. These four overloads forward their
     * arguments unchanged and keep no copy here.
     */
    override fun getConnectionType(): ConnectionType? = preferences.getConnectionType()

    override fun setConnectionType(context: Context?, connectionType: ConnectionType?) {
        preferences.setConnectionType(context, connectionType)
    }

    override fun getConnectionType(connectionType: ConnectionType?) = preferences.getConnectionType(connectionType)


    override fun setConnectionType(connectionType: ConnectionType?) {
        preferences.setConnectionType(connectionType)
    }

    /**
     * With a cached user and a non-null callback, the cached user is delivered first and the
     * fetched result second, so the caller may get onResult twice. With no cached user, only the
     * fetched result arrives.
     */
    override fun loadUser(callback: ResultCallback<ACUser>?) {
        if (getCachedUser() != null && callback != null) {
            callback.onResult(ValueHolder(getCachedUser()!!))
        }
        userDataSource.loadUser(object : ResultCallback<ACUser> {
            // An error leaves the cached user unchanged, so the next loadUser still delivers that
            // old value first.
            override fun error(e: Throwable) {
                callback?.error(e)
            }

            override fun onResult(result: ValueHolder<ACUser>?) {
                // Whatever arrives is cached, so a null result or a null value clears the cached
                // user before the caller sees it.
                setCachedUser(result?.value)
                callback?.onResult(result)
            }

        })
    }

    /**
     * Passes through without reading or changing any cached field.
     */
    override fun sendRequest(request: String, callback: CompletionCallback?) {
        userDataSource.sendRequest(request, callback)
    }

    /**
     * Unlike loadUser, no cached value is delivered first. The callback gets only the fresh
     * result, which replaces the cached user, null included.
     */
    override fun refreshUser(callback: ResultCallback<ACUser>?) {
        userDataSource.refreshUser(object : ResultCallback<ACUser> {
            override fun error(e: Throwable) {
                callback?.error(e)
            }

            override fun onResult(result: ValueHolder<ACUser>?) {
                setCachedUser(result?.value)
                callback?.onResult(result)
            }

        })
    }

    /**
     * Vitals are never cached here. The wrapper forwards both outcomes unchanged to the non-null
     * callback.
     */
    override fun getVitals(patientId: String, callback: ResultCallback<VitalsResponse>) {
        configRepository.getVitals(patientId, object : ResultCallback<VitalsResponse> {
            override fun error(e: Throwable) {
                callback.error(e)
            }

            override fun onResult(result: ValueHolder<VitalsResponse>?) {
                callback.onResult(result)
            }

        })
    }

    // Permissions are rebuilt from the cached config on every call.
    override fun getUserPermissions(): ACUserPermissions {
        if (getCachedPermissions() != null) {
            getCachedPermissions()
        }
        // Passes getCachedConfig() as it stands, which is null after clear() or after a
        // loadUserConfig result that carried no value.
        setCachedPermissions(ACUserPermissions(getCachedConfig()))
        // The !! cannot fail here, because the field was assigned on the previous line.
        return getCachedPermissions()!!
    }

    override fun loadUserConfig(version: String, callback: ResultCallback<ACUserConfig>?) {
        configRepository.loadUserConfig(version, object : ResultCallback<ACUserConfig> {
            override fun error(e: Throwable) {
                callback?.error(e)
            }

            override fun onResult(result: ValueHolder<ACUserConfig>?) {
                // Stores the fetched config before forwarding, so permission queries made inside
                // the caller's onResult already see it. A null value empties the config cache.
                setCachedConfig(result?.value)
                callback?.onResult(result)
            }

        })
    }

    /**
     * Returns only the in-memory field. Unlike fetchConfig, it never rereads storage.
     */
    override fun getCachedConfig() = config

    /**
     * Version check and sign-in go straight to the user data source. They change none of the
     * cached fields, so a completed signIn does not fill the cached user.
     */
    override fun checkVersion(callback: CompletionCallback?) {
        userDataSource.checkVersion(callback)
    }

    override fun signIn(username: String?, password: String?, callback: CompletionCallback?) {
        userDataSource.signIn(username, password, callback)
    }

    /**
     * These public accessors and setters let callers read or overwrite the caches directly,
     * without going through the load methods.
     */
    fun getCachedPermissions() = permissions

    fun getCachedUser() = user

    fun setCachedConfig(config: ACUserConfig?) {
        this.config = config
    }

    override fun carePlan2LibraryPermission(): CarePlanLibraryPermissions =
        getUserPermissions().carePlan2LibraryPermission()

    override fun carePlan2Permission(): ACCarePlan2Permissions =
        getUserPermissions().carePlan2Permission()

    /**
     * Resets only the in-memory user and config. The permissions field and everything in the
     * settings wrapper, including the authentication state, stay as they were.
     */
    override fun clear() {
        setCachedUser(null)
        setCachedConfig(null)
    }

    override fun clearAuthentication() {
        preferences.clearAuthentication()
    }

    override fun clearCurrentVisitId() {
        preferences.clearCurrentVisitId()
    }

    /**
     * Like every permission accessor here, this goes through getUserPermissions. Each call
     * therefore builds a fresh ACUserPermissions from the current cached config, and two calls
     * never share one permissions object.
     */
    override fun clinicalPermission(key: String?): ACClinicalDocumentPermissions =
        getUserPermissions().clinicalPermission(key)

    override fun customerCoordinationPermission(): CareProviderNotesPermission =
        getUserPermissions().customerCoordinationPermission()

    fun setCachedPermissions(permissions: ACUserPermissions?) {
        this.permissions = permissions
    }

    fun setCachedUser(user: ACUser?) {
        this.user = user
    }

    override fun employeePermission(): ACEmployeePermissions =
        getUserPermissions().employeePermission()

    /**
     * Writes through updateLastActive. setUserLastActive also ends here, after unwrapping its
     * nullable argument.
     */
    fun storeLastActive(timestamp: Long) {
        preferences.updateLastActive(timestamp)
    }

    override fun form2CommentPermission(): ACForm2CommentsPermissions =
        getUserPermissions().form2CommentPermission()

    override fun getAcls(): MutableList<String> = getUserPermissions().getAcls()

    /**
     * From here on, getters read the settings wrapper on every call. Nothing is held in this
     * class, so a value written through the setters below is what the next getter call reads.
     */
    override fun getClientId(): Int? = preferences.getClientId()

    override fun getCurrentVisitId(): Int? = preferences.getCurrentVisitId()

    override fun getFeatures(): MutableList<String> = getUserPermissions().getFeatures()

    override fun getFirebaseToken(): String? = preferences.getFirebaseToken()

    override fun getId(): Int = preferences.getId()

    override fun getJobTasksDueCount(): Int = preferences.getJobTasksDueCount()

    override fun getLastAuthenticated(): Date? = preferences.getLastAuthenticated()

    override fun getLastOfflineDownload(): Date? = preferences.getLastOfflineDownload()

    override fun getLastOnline(): Date? = preferences.getLastOnline()

    override fun getLocationPermissionAllTimeShown(): Boolean? =
        preferences.getLocationPermissionAllTimeShown()

    override fun getLocationTrackingConfig(): LocationConfig? =
        preferences.getLocationTrackingConfig()

    override fun getOfferPendingCount(): Int = preferences.getOfferPendingCount()

    override fun getOfflineSessionLength(): Int = preferences.getOfflineSessionLength()

    override fun getPermission(type: ACPermissionType?): IACPermission =
        getUserPermissions().getPermission(type)

    override fun getProperties(): UserProperties? = preferences.getProperties()

    override fun getSessionLength(): Int = preferences.getSessionLength()

    override fun getUnreadMessageCount(): Int = preferences.getUnreadMessageCount()

    /**
     * Returns a nullable Long, while the matching setter below rejects null.
     */
    override fun getUserLastActive(): Long? = preferences.getUserLastActive()

    override fun hasFeature(feature: String?): Boolean = getUserPermissions().hasFeature(feature)

    override fun hasPermission(permission: String?): Boolean =
        getUserPermissions().hasPermission(permission)

    override fun isAuthenticated(): Boolean = preferences.isAuthenticated()

    override fun isBranchLevelSMPushNotificationEnabled(): Boolean =
        preferences.isBranchLevelSMPushNotificationEnabled()

    override fun isImageLoadingEnabled(): Boolean = preferences.isImageLoadingEnabled()

    override fun isLoggedIn(): Boolean = preferences.isLoggedIn()

    override fun isMedicationUserAgreementConsented(): Boolean =
        preferences.isMedicationUserAgreementConsented()

    override fun isOfflineAuthenticated(): Boolean = preferences.isOfflineAuthenticated()

    override fun isOfflineEnabled(): Boolean = preferences.isOfflineEnabled()

    override fun isOfflineSupported(): Boolean = preferences.isOfflineSupported()

    override fun isPrivacyAgreementAccepted(): Boolean = preferences.isPrivacyAgreementAccepted()

    override fun isSMPushNotificationEnabled(): Boolean = preferences.isSMPushNotificationEnabled()

    override fun isUserPropertiesRetrieved(): Boolean = preferences.isUserPropertiesRetrieved()

    override fun jobTaskPermission(): ACJobTaskPermissions = getUserPermissions().jobTaskPermission()

    /**
     * Rereads config through the data adapter and overwrites the in-memory copy.
     * UserConfigRepository2.getConfig is declared non-null, so the !! only satisfies the nullable
     * getter type.
     */
    override fun fetchConfig(): ACUserConfig {
        setCachedConfig(configRepository.getConfig())
        return getCachedConfig()!!
    }

    override fun overrideRequiredFormPermission(): ACClinicalOverrideRequiredForms =
        getUserPermissions().overrideRequiredFormPermission()

    override fun progressNotePermission(key: String?): ACProgressNotePermissions =
        getUserPermissions().progressNotePermission(key)

    override fun schedulePermission(): ACSchedulingPermissions =
        getUserPermissions().schedulePermission()

    override fun secureMessagingClientPermission(): ACSecureMessagingClientPermission =
        getUserPermissions().secureMessagingClientPermission()

    override fun secureMessagingPermission(): ACSecureMessagingPermission =
        getUserPermissions().secureMessagingPermission()

    override fun serviceTasksPermission(): ACServiceTaskPermissions =
        getUserPermissions().serviceTasksPermission()

    override fun setAuthenticated(context: Context?, authenticated: Boolean) {
        preferences.setAuthenticated(context, authenticated)
    }

    override fun setBranchLevelSMPushNotificationEnabled(enabled: Boolean) {
        preferences.setBranchLevelSMPushNotificationEnabled(enabled)
    }

    override fun setClientId(clientId: Int?) {
        preferences.setClientId(clientId)
    }

    /**
     * Writes to the settings wrapper only. The in-memory config used for permissions stays as it
     * is until loadUserConfig or fetchConfig runs.
     */
    override fun setConfig(config: ACUserConfig?) {
        preferences.setConfig(config)
    }

    override fun setCurrentVisitId(visitId: Int) {
        preferences.setCurrentVisitId(visitId)
    }

    override fun setFeatures(features: List<String>?) {
        getUserPermissions().setFeatures(features)
    }

    override fun setFirebaseToken(token: String?) {
        preferences.setFirebaseToken(token)
    }

    override fun setId(id: Int) {
        preferences.setId(id)
    }

    override fun setImageLoadingEnabled(enabled: Boolean) {
        preferences.setImageLoadingEnabled(enabled)
    }

    override fun setJobTasksDueCount(count: Int) {
        preferences.setJobTasksDueCount(count)
    }

    override fun setLastOfflineDownload(date: Date?) {
        preferences.setLastOfflineDownload(date)
    }

    override fun setLastOnline(date: Date?) {
        preferences.setLastOnline(date)
    }

    /**
     * A null argument is ignored, which leaves the stored flag unchanged instead of clearing it.
     */
    override fun setLocationPermissionAllTimeShown(shown: Boolean?) {
        shown?.let { preferences.setLocationPermissionAllTimeShown(it)}
    }

    /**
     * As with the flag above, a null config leaves the stored location tracking config unchanged.
     */
    override fun setLocationTrackingConfig(config: LocationConfig?) {
        config?.let {
            preferences.setLocationTrackingConfig(it)
        }
    }

    override fun setMedicationUserAgreementConsented(consented: Boolean) {
        preferences.setMedicationUserAgreementConsented(consented)
    }

    override fun setOfferPendingCount(count: Int) {
        preferences.setOfferPendingCount(count)
    }

    override fun setOfflineEnabled(enabled: Boolean) {
        preferences.setOfflineEnabled(enabled)
    }

    override fun setPermissions(permissions: List<String>?) {
        getUserPermissions().setPermissions(permissions)
    }

    override fun setPrivacyAgreementAccepted(accepted: Boolean) {
        preferences.setPrivacyAgreementAccepted(accepted)
    }

    override fun setProperties(properties: UserProperties) {
        preferences.setProperties(properties)
    }

    override fun setSMPushNotificationEnabled(enabled: Boolean) {
        preferences.setSMPushNotificationEnabled(enabled)
    }

    override fun setSessionLength(length: Int) {
        preferences.setSessionLength(length)
    }

    /**
     * Paired with showCompletedCarePlanItems below. Both go only to the settings wrapper.
     */
    override fun setShowCompletedCarePlanItems(show: Boolean) {
        preferences.setShowCompletedCarePlanItems(show)
    }

    override fun setUnreadMessageCount(count: Int) {
        preferences.setUnreadMessageCount(count)
    }

    /**
     * A non-null value is required: a null lastActive throws NullPointerException at the !! before
     * anything is stored.
     */
    override fun setUserLastActive(lastActive: Long?) {
        storeLastActive(lastActive!!)
    }

    override fun setUserPropertiesRetrieved(retrieved: Boolean) {
        preferences.setUserPropertiesRetrieved(retrieved)
    }

    override fun showCompletedCarePlanItems(): Boolean = preferences.showCompletedCarePlanItems()

    /**
     * Caches the returned user, or null, before forwarding. On error, the previously cached user
     * stays.
     */
    override fun authenticate(username: String?, password: String?, callback: ResultCallback<ACUser>?) {
        userDataSource.authenticate(username, password, object : ResultCallback<ACUser>{
            override fun error(e: Throwable) {
                callback?.error(e)
            }

            override fun onResult(result: ValueHolder<ACUser>?) {
                setCachedUser(result?.value)
                callback?.onResult(result)
            }

        })
    }

    override fun virtualCarePermission(): ACVirtualCarePermissions =
        getUserPermissions().virtualCarePermission()

    /**
     * The premium flag is handed to the freshly built ACUserPermissions, and its effect is decided
     * there.
     */
    override fun visitPremiumPermission(premium: Boolean): ACVisitPremiumPermissions =
        getUserPermissions().visitPremiumPermission(premium)

}

/*
 * An interface only, with no state and no required call order. Its calls fetch a tenant's
 * settings, enablement and MFA setup, the signed-in identity and user records; authenticate signs
 * in with a user name, password and one-time code, while requestToken and changePassword return
 * nothing.
 */
package session

import com.draderen.careworkerapp.data_legacy.model.user.ACUser
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakAuth
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakConfig
import com.draderen.careworkerapp.data_legacy.model.user.KeycloakMFA
import com.draderen.careworkerapp.data_legacy.model.user.UserDetails
import com.draderen.careworkerapp.data_legacy.model.user.WhoAmI

/**
 * Authentication calls, mostly scoped by tenant, each suspending until the server answers.
 */
interface KeycloakAuthApi {

    suspend fun getKeycloakConfig(tenant: String): KeycloakConfig

    suspend fun isEnabled(tenant: String): Boolean

    suspend fun getWhoAmI(): WhoAmI

    suspend fun requestToken(tenant: String, url: String, code: String)

    suspend fun authenticate(tenant: String, username: String, tokenPassword: String, otp: String): KeycloakAuth

    suspend fun changePassword(oldPassword: String, newPassword: String)

    suspend fun getUser(userId: String, path: String): ACUser

    suspend fun getCurrentUser(): ACUser

    suspend fun getKeycloakMfa(tenant: String): KeycloakMFA

    /**
     * Gives only a yes or no, while getKeycloakMfa returns the full MFA model for the same tenant.
     */
    suspend fun isMfaRequired(tenant: String): Boolean

    suspend fun getUserDetails(tenant: String): UserDetails
}

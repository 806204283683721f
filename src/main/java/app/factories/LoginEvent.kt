/*
 * Defines the closed set of actions the login screen can send, so a handler can match every case
 * in an exhaustive when; actions without input are singleton objects, and actions that carry input
 * are data classes.
 */
package app.factories

import android.content.Intent
import com.draderen.careworkerapp.feature_login.ui.login.LoginType

/*
* Events handled by the login screen UI.
*/
sealed class LoginEvent {
    data object ShowKeycloakWeb: LoginEvent()
    data class StartLogin(val email: String, val password: String, val loginType: LoginType): LoginEvent()
    /**
     * The Intent is nullable, and isRenewing defaults to false, so a plain token exchange after
     * login needs only the returned Intent.
     */
    data class RequestTokenExchange(val data: Intent?, val isRenewing: Boolean = false): LoginEvent()
    data class RenewSession(val password: String, val loginType: LoginType): LoginEvent()
    data class UpdateEmail(val email: String): LoginEvent()
    data object LoginComplete: LoginEvent()
    data object ChangeServer: LoginEvent()
    data object DeleteData: LoginEvent()
    data object DeleteFormData: LoginEvent()

    data object StartLogout: LoginEvent()
    data object CancelLogout: LoginEvent()
    data class ChangePassword(val show: Boolean): LoginEvent()
    data object ForgotPassword: LoginEvent()
    data object ShowPrivacy: LoginEvent()
    data class PrivacyAcknowledge(val accept: Boolean): LoginEvent()
    data object GoOnline: LoginEvent()
    data object FetchData: LoginEvent()
    data object DisableOffline: LoginEvent()
    data object StartKeycloak: LoginEvent()
}

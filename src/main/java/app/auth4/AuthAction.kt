/*
 * Enumerates the fixed set of auth actions as a sealed hierarchy of singleton objects, each
 * pairing a name string, which satisfies NamedItem, with a string resource id kept private to the
 * class.
 */
package app.auth4

import app.clock.NamedItem
import app.res.ids.Strings

sealed class AuthAction(override val name: String, private val stringResId: Int) : NamedItem {
    data object StartUp: AuthAction("START_UP", Strings.startUp)

    data object Login: AuthAction("LOGIN", Strings.login)

    data object RenewSession: AuthAction("RENEW_SESSION", Strings.renewSession)

    data object ConfigSync : AuthAction("CONFIG_SYNC", Strings.configSync)

    /**
     * The name here is SERVER_NAME, not the object's own name, so code matching on name must use
     * that string.
     */
    data object Server : AuthAction("SERVER_NAME", Strings.serverName)

    data object BiometricOnboarding : AuthAction("BIOMETRIC_ONBOARDING", Strings.biometricOnboarding)

    data object BiometricsReset : AuthAction("BIOMETRIC_RESET", Strings.biometricsReset)

    data object Privacy : AuthAction("PRIVACY", Strings.privacy)

    data object Schedule : AuthAction("SCHEDULE", Strings.schedule)

    data object ForgotPassword : AuthAction("FORGOT_PASSWORD", Strings.forgotPassword)

    data object ChangePassword : AuthAction("CHANGE_PASSWORD", Strings.changePassword)
}

/*
 * Models the states of a login screen as one closed set of types, from the form through sign-in,
 * biometric prompts, logout and data fetching to errors and completion. Most states are singletons
 * with no data, while the rest carry only what the screen needs to act, such as an intent, a URI,
 * a count or an exception.
 */
package app.factories

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.biometric.BiometricPrompt
import biometric.CipherMode

/**
 * Sealed, so a when over LoginState that covers each subtype needs no else branch.
 */
sealed interface LoginState {

    data object Default : LoginState
    data object RestartNavigation : LoginState

    /**
     * With all defaults, Validating() is an empty form with no field errors.
     */
    data class Validating(
        val email: String = "",
        val password: String = "",
        val emailError: Boolean = false,
        val passwordError: Boolean = false,
    ) : LoginState

    data class LoggingIn(@StringRes val messageResId: Int) : LoginState
    data class ShowBiometricPrompt(
        val cryptoObject: BiometricPrompt.CryptoObject,
        val type: CipherMode,
    ) : LoginState

    data object ShowBiometricOnBoarding : LoginState
    data object ShowBiometricsChangedDialog : LoginState

    data class ShowBiometricResetDialog(val exception: Exception) : LoginState

    data class LoggingOut(
        val state: LoginProgress,
    ) : LoginState

    data class LaunchKeycloak(
        val intent: Intent,
    ) : LoginState

    data class LaunchTenant(
        val uri: Uri,
    ) : LoginState

    data class LaunchLegacySso(
        val uri: Uri,
    ) : LoginState

    data object IsDifferentUser : LoginState

    /**
     * The user is signed in; the screen asks for the session data next (FetchData).
     */
    data object LoggedIn : LoginState
    data object FetchDataComplete : LoginState
    data class ShowDeleteFormDataDialog(
        val pendingCount: Int,
    ) : LoginState

    data object ShowPendingDataDialog : LoginState

    data object ShowPendingDataOfflineDialog : LoginState

    data object AccountSetupNeeded : LoginState
    data object ShowSwitchUser : LoginState
    data object OfflineAccessPrompt : LoginState
    data object Privacy : LoginState
    /**
     * The cause may be null, so an error state can exist without an exception.
     */
    data class Error(val exception: Throwable?) : LoginState
    data object LogInComplete : LoginState
    data object ChangePassword : LoginState
}

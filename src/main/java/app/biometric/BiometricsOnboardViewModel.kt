/*
 * Drives the biometric opt-in screen. On creation it checks enrollment in the background and
 * publishes the result through promptStateFlow. When the user opts in, it asks the authenticator
 * for an encryption CryptoObject and exposes a ShowEnrollmentPrompt through encryptionStateFlow
 * for the UI to show. The UI reports the prompt outcome back through onAuthSucceeded or
 * onAuthError. Success stores the username as the secret and navigates back, while dismissal
 * resets the authenticator and navigates back with a result chosen from initialEnabled.
 */
package app.biometric

import androidx.biometric.BiometricPrompt
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation4.NavigationCommand
import biometric.BiometricAuthenticator
import biometric.CipherMode
import biometric.auth.BiometricAvailability
import biometric.auth.BiometricPromptAction
import com.draderen.careworkerapp.feature_login.util.BiometricLoginException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationResult
import java.util.Locale

class BiometricsOnboardViewModel internal constructor(
    private val onNavigationEvent: (NavigationCommand) -> Unit,
    private val username: String?,
    private val initialEnabled: Boolean,
    private val biometricRepository: BiometricAuthenticator
) : ViewModel() {

    interface BiometricsOnboardViewModelFactory {
        fun create(onNavigationEvent: (NavigationCommand) -> Unit): BiometricsOnboardViewModel
    }

    /**
     * Starts as available but not enrolled, so the UI has a value before the enrollment check in
     * init finishes and replaces it.
     */
    private val _promptState =
        MutableStateFlow<BiometricAvailability>(BiometricAvailability.Available(false, this.buildHelpUrl()))

    val promptStateFlow = _promptState.asStateFlow()

    private val _encryptionState =
        MutableStateFlow<BiometricPromptAction>(BiometricPromptAction.NoneAction)

    val encryptionStateFlow = _encryptionState.asStateFlow()

    init {
        viewModelScope.launch {
            val isEnrolled = biometricRepository.isEnrolled()
            _promptState.value = BiometricAvailability.Available(isEnrolled, buildHelpUrl())
        }
    }

    private fun buildHelpUrl(): String {
        val isFrench = Locale.getDefault().displayLanguage == "fr"
        return "https://help.example/hc/en-us/articles/22482020598555-How-to-set-up-Biometrics-on-your-mobile-device"
    }

    fun onAuthError(errorCode: Int?, errString: String?) {
        _promptState.value = BiometricAvailability.Unavailable(BiometricLoginException(errString))
    }

    fun selectEnableBiometrics() {
        viewModelScope.launch {
            // Opting in does nothing when no biometrics are enrolled, and neither state flow
            // changes.
            if (!biometricRepository.isEnrolled()) {
                return@launch
            }
            // Creating the CryptoObject can throw. The catch sets the prompt action to
            // CancelledAction and reports the cause as Unavailable, so the UI does not keep
            // waiting for a prompt.
            try {
                val cryptoObject = biometricRepository.createCryptoObject(CipherMode.ENCRYPTION)
                _encryptionState.value =
                    BiometricPromptAction.ShowEnrollmentPrompt(
                        cipherMode = CipherMode.ENCRYPTION,
                        cryptoObject = cryptoObject,
                    )
            } catch (e: Exception) {
                _encryptionState.value = BiometricPromptAction.CancelledAction
                _promptState.emit(
                    BiometricAvailability.Unavailable(
                        BiometricLoginException(
                            "Biometric encryption failed",
                            e
                        )
                    )
                )
            }
        }
    }

    fun onAuthSucceeded(cryptoObject: BiometricPrompt.CryptoObject?) {
        viewModelScope.launch {
            // When username is null the block is skipped: nothing is stored and no navigation
            // happens, so the screen stays open.
            username?.let {
                biometricRepository.storeSecret(cryptoObject!!, it)
                biometricRepository.setEnabled(false)
                cancel()
            }
        }
    }

    private fun cancel() {
        viewModelScope.launch {
            onNavigationEvent(
                NavigationCommand.NavigateBackOrFinish(
                    NavigationResult.SUCCESS,
                    "extra_nav_result"
                )
            )
        }
    }

    fun dismissBiometrics() {
        // The result follows whether biometrics were enabled when the screen opened: SUCCESS if
        // they were, CANCELLED otherwise.
        val result = if (initialEnabled) {
            NavigationResult.SUCCESS
        } else {
            NavigationResult.CANCELLED
        }
        // The reset and setEnabled calls run synchronously before the navigation is launched.
        biometricRepository.reset()
        biometricRepository.setEnabled(false)
        viewModelScope.launch {
            onNavigationEvent(
                NavigationCommand.NavigateBackOrFinish(
                    result,
                    "extra_nav_result"
                )
            )
        }
    }

    companion object
}

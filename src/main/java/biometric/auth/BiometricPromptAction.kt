package biometric.auth

import androidx.biometric.BiometricPrompt
import biometric.CipherMode

/**
 * Tells the caller which prompt to show: enrollment with its cipher mode and crypto object, a
 * cancelled action, or nothing.
 */
sealed interface BiometricPromptAction {
    data class ShowEnrollmentPrompt(val cipherMode: CipherMode, val cryptoObject: BiometricPrompt.CryptoObject) : BiometricPromptAction
    data object CancelledAction : BiometricPromptAction
    data object NoneAction : BiometricPromptAction
}

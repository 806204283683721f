package biometric.auth

import androidx.biometric.BiometricPrompt
import biometric.CipherMode

sealed interface BiometricPromptAction {
    /**
     * Unlike the success state, enrollment always carries a non-null crypto object.
     */
    data class ShowEnrollmentPrompt(val cryptoType: CipherMode, val cryptoObject: BiometricPrompt.CryptoObject) : BiometricPromptAction
    data object Cancelled : BiometricPromptAction
    data object None : BiometricPromptAction
}

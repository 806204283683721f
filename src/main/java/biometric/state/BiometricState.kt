/*
 * Closed set of states a biometric flow can be in: idle, processing, field validation, error,
 * success, reset outcomes and an enrollment prompt.
 */
package biometric.state

import androidx.biometric.BiometricPrompt
import biometric.CipherMode

sealed class BiometricState {
    data object Default : BiometricState()
    data object Processing : BiometricState()
    /**
     * Holds both entered values with one error flag per field, so each input can be flagged
     * separately.
     */
    data class Validating(
        val existing: String,
        val new: String,
        val existingError: Boolean,
        val newError: Boolean,
    ) : BiometricState()

    data class Error(val exception: Exception) : BiometricState()
    data object Success : BiometricState()
    data object ResetBiometrics : BiometricState()
    data object ResetBiometricsFailed : BiometricState()
    /**
     * The crypto object is non-null here, unlike in AuthSucceeded.
     */
    data class ShowBiometricEnrollmentPrompt(
        val cryptoType: CipherMode,
        val cryptoObject: BiometricPrompt.CryptoObject,
    ) : BiometricState()
}

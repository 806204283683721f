/*
 * Closed set of inputs a biometric flow can receive, from form submission and reset choices to
 * prompt results.
 */
package biometric.state

import androidx.biometric.BiometricPrompt

sealed class BiometricEvent {
    data class Submit(val existing: String, val newValue: String) : BiometricEvent()
    data object SelectResetBiometrics : BiometricEvent()
    data object ResetCancelled : BiometricEvent()
    data object EnrollmentFinished : BiometricEvent()
    /**
     * Both fields are nullable, so a failure can be reported without a code or message.
     */
    data class AuthFailed(val errorCode: Int?, val errString: String?) : BiometricEvent()
    data class AuthSucceeded(val cryptoObject: BiometricPrompt.CryptoObject?) : BiometricEvent()
}

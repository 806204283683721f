package biometric.state

import androidx.biometric.BiometricPrompt

/**
 * Each event's payload stays separate from the state type, so handlers map events to
 * BiometricState explicitly.
 */
internal sealed class BiometricEvent {
    data class Submit(val existing: String, val new: String) : BiometricEvent()
    data object SelectResetBiometrics : BiometricEvent()
    data object BiometricsResetCancelled : BiometricEvent()
    data object BiometricEnrollmentFinished : BiometricEvent()
    /**
     * Both fields are nullable, so a failure may arrive with no code or message.
     */
    data class BiometricAuthFailed(val errorCode: Int?, val errString: String?) : BiometricEvent()
    data class BiometricAuthSucceeded(val cryptoObject: BiometricPrompt.CryptoObject?) : BiometricEvent()
}

/*
 * Lists the outcomes that a biometric sign-in or reset flow reports. These are failure with
 * optional error details, success with an optional crypto object and a cipher mode that defaults
 * to decryption, reset and cancel steps, finished enrollment, and user choices.
 */
package biometric.auth

import androidx.biometric.BiometricPrompt
import biometric.CipherMode

sealed class BiometricAuthState {
    data class AuthFailed(val errorCode: Int?, val errString: String?) : BiometricAuthState()
    data class AuthSucceeded(val cryptoObject: BiometricPrompt.CryptoObject?, val type: CipherMode = CipherMode.DECRYPTION) : BiometricAuthState()
    data object ResetDialogCancelled : BiometricAuthState()
    data object ResetCancelled : BiometricAuthState()
    data class ResetLogin(val password: String) : BiometricAuthState()
    data object EnrollmentFinished : BiometricAuthState()

    data object ResetBiometrics : BiometricAuthState()
    data object SelectUseBiometrics : BiometricAuthState()
    data object SelectResetBiometrics : BiometricAuthState()
}

/*
 * Sends a successful biometric authentication on to one of two steps, chosen by cipher mode:
 * password decryption for login or password encryption.
 */
package com.draderen.careworkerapp.feature_login.ui.login

import biometric.CipherMode
import biometric.auth.BiometricAuthState
import com.draderen.careworkerapp.feature_login.util.BiometricLoginException

/**
 * Decrypts or encrypts with the crypto object of a successful biometric authentication
 */
internal suspend fun LoginRenewViewModel.biometricsEventCoroutine(
    biometricState: BiometricAuthState
) {
    // Callers must pass an AuthSucceeded state, because any other subtype makes this cast throw
    // ClassCastException.
    val value = (biometricState as BiometricAuthState.AuthSucceeded).cryptoObject
    if (value != null) {
        when (biometricState.type) {
            CipherMode.DECRYPTION -> loginWithDecryptedPassword(value)
            CipherMode.ENCRYPTION -> encryptPassword(value)
        }
    } else {
        // A null crypto object goes to the view model's error path, and neither cipher step runs.
        handleError(BiometricLoginException("Issue with biometrics"))
    }
}

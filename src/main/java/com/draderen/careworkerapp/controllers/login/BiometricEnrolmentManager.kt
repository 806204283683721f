/*
 * Keeps the user's password encrypted under a biometric-bound key and gets it back after a later
 * biometric prompt. Enrolment checks for strong biometrics and builds a cipher under a fixed key
 * alias. After authentication succeeds, encryptPassword wraps the password with that cipher,
 * serializes the wrapper to JSON and saves it in settings.encryptedPassword. loginWithBiometric
 * reverses this: it parses the JSON, rebuilds a cipher from the stored initialization vector, and
 * decryptPassword passes the plaintext to the caller. Both flows share the key alias and the
 * settings object, so enrolment must store a password before login can use one.
 */
package com.draderen.careworkerapp.controllers.login

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import biometric.BiometricPromptFactory
import biometric.CipherFactory
import biometric.CipherProvider
import biometric.CiphertextWrapper
import com.draderen.careworkerapp.controllers.base.ACActivity
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.core.data.serializers.ACJsonSerializer
import logging2.LoggerProvider

class BiometricEnrolmentManager(
    private val activity: ACActivity,
    val settings: ACDeviceSettings,
    private val cryptographyManager: CipherProvider = CipherFactory.create(),
    private val promptUtil: BiometricPromptFactory = BiometricPromptFactory,
    private val serializer: ACJsonSerializer = ACJsonSerializer()
) {

    /**
     * Only the BIOMETRIC_STRONG class counts, so weaker biometrics or a device credential alone
     * report as unavailable.
     */
    fun isBiometricAvailable() =
        BiometricManager.from(activity)
            .canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            ) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * True only when the feature flag and the user setting are both on, a non-empty encrypted
     * password is stored, and the caller is not forcing a password login. For example, a null
     * encryptedPassword gives false even with both flags set.
     */
    fun shouldUseBiometricLogin(forceLogin: Boolean): Boolean {
        return (
            settings.biometricFeatureEnabled &&
                settings.isBiometricsSettingEnabled &&
                !settings.encryptedPassword.isNullOrEmpty() &&
                !forceLogin
            )
    }

    fun setupBiometric(
        password: String,
        success: () -> Unit,
        error: (Int) -> Unit,
        fail: () -> Unit,
        cancel: () -> Unit
    ) {
        // Without strong biometrics, enrolment is skipped and success is reported, so callers
        // carry on as if setup had finished.
        if (BiometricManager.from(activity.applicationContext).canAuthenticate(
                BiometricManager.Authenticators.BIOMETRIC_STRONG
            ) ==
            BiometricManager.BIOMETRIC_SUCCESS
        ) {
            // This is the same alias that loginWithBiometric uses to rebuild the cipher, so
            // changing one side stops stored passwords from decrypting.
            val cipher = cryptographyManager.createCipher("ac_key_biometrics_password", true)

            val biometricPrompt =
                promptUtil.createPrompt(
                    activity,
                    {
                        // The setting is marked enabled as soon as authentication succeeds, before
                        // the password is encrypted.
                        settings.isBiometricsSettingEnabled = true
                        encryptPassword(it, password, success, fail)
                    },
                    error,
                    fail,
                    cancel
                )

            val promptInfo = promptUtil.createPromptInfo(activity)

            // If the factory returns no prompt, the caller is told through fail.
            biometricPrompt?.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
                ?: fail()
        } else {
            success()
        }
    }

    private fun encryptPassword(
        authResult: BiometricPrompt.AuthenticationResult,
        password: String,
        success: () -> Unit,
        fail: () -> Unit
    ) {
        // The cipher carried in the prompt's CryptoObject is the instance that authentication has
        // unlocked for use.
        val cipher = authResult.cryptoObject!!.cipher
        if (cipher != null) {
            val encryptedPasswordWrapper =
                cryptographyManager.createSession(password, cipher)
            // Saved as JSON so that loginWithBiometric can restore both the ciphertext and the IV.
            val encryptedPassword = serializer.toJson(encryptedPasswordWrapper)
            settings.encryptedPassword = encryptedPassword
            success()
        } else {
            fail()
        }
    }

    fun loginWithBiometric(
        success: (String) -> Unit,
        error: (Int) -> Unit,
        fail: () -> Unit,
        cancel: () -> Unit
    ) {
        // If no wrapper can be parsed from the stored JSON, fail is called and no prompt is shown.
        val encryptedPasswordWrapper = serializer.fromJson(
            settings.encryptedPassword,
            CiphertextWrapper::class.java
        )
        if (encryptedPasswordWrapper != null) {
            val cipher = cryptographyManager.initCipher(
                "ac_key_biometrics_password",
                encryptedPasswordWrapper.initializationVector
            )
            val biometricPrompt =
                promptUtil.createPrompt(
                    activity, { decryptPassword(encryptedPasswordWrapper, it, success, error, fail) },
                    error,
                    fail,
                    cancel
                )
            val promptInfo = promptUtil.createPromptInfo(activity)
            biometricPrompt?.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
        } else {
            fail()
        }
    }

    private fun decryptPassword(
        ciphertextWrapper: CiphertextWrapper, authResult:
        BiometricPrompt.AuthenticationResult,
        success: (String) -> Unit,
        error: (Int) -> Unit,
        fail: () -> Unit
    ) {
        val cipher = authResult.cryptoObject?.cipher
        if (cipher != null) {
            try {
                // Any exception during decryption is logged and reported as error code 9001, which
                // is separate from fail, the path for a missing cipher.
                success(cryptographyManager.decryptBytes(ciphertextWrapper.ciphertext, cipher))
            } catch (e: Exception) {
                LoggerProvider.getLogger().error("Biometric Decrypt Error", e)
                error(9001)
            }
        } else {
            fail()
        }
    }

    companion object
}

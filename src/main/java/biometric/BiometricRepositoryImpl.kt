/*
 * Decides whether biometric login may be offered, and stores and recovers a password encrypted
 * under a biometric-bound CryptoObject. The encrypted payload lives as JSON in AuthStateStore's
 * pass key, while ACDeviceSettings holds the enabled and onboarding flags. Availability checks
 * combine the BiometricManager status for BIOMETRIC_STRONG with feature-flag and MFA rules.
 * Enrolment runs createCryptoObject(ENCRYPTION), then the prompt, then storeSecret; login runs
 * createCryptoObject(DECRYPTION), then the prompt, then decryptSecret.
 */
package biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import com.draderen.careworkerapp.feature_login.util.BiometricLoginException
import com.draderen.core.data.serializers.ACJsonSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.isEnabled
import app.user.config2.UserConfigRepository
import auth.AuthStateStore
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BiometricRepositoryImpl(
    private val userConfigRepository: UserConfigRepository,
    private val biometricManager: BiometricManager,
    private val deviceSettings: ACDeviceSettings,
    private val authStateManager: AuthStateStore,
    private val cryptoEngine: BiometricCipherHelper,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BiometricAuthenticator {
    private fun getBiometricAvailability(): BiometricAvailability {
        // Any result not listed, such as a required security update, maps to NOT_AVAILABLE.
        return when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> BiometricAvailability.READY
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricAvailability.NOT_AVAILABLE
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricAvailability.AVAILABLE_BUT_NOT_ENROLLED
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> BiometricAvailability.TEMPORARY_NOT_AVAILABLE
            else -> BiometricAvailability.NOT_AVAILABLE
        }
    }

    private fun hasEncryptedPassword() = authStateManager.getPassKey().isNullOrEmpty().not()

    /**
     * Each flag is read once per repository instance, so later flag changes are not seen by this
     * object.
     */
    private val keycloakEnabled = lazy { isEnabled(FeatureFlag2.KEYCLOAK) }
    private val keycloakNativeEnabled = lazy { isEnabled(FeatureFlag2.KEYCLOAK_NATIVE) }
    private fun isKeycloakEnabled() = keycloakEnabled.value
    private fun isKeycloakNativeEnabled() = keycloakNativeEnabled.value
    /**
     * Example: with KEYCLOAK on, hybrid SSO off, MFA enabled and SSO off, this gives false
     * whatever the native flag says. With no MFA config at all, only the native flag decides.
     */
    private fun isBiometricAllowedByMfa(): Boolean =
        if (isKeycloakEnabled().not()) {
            true
        } else {
            deviceSettings.keycloakMfaConfig?.let {
                if (isEnabled(FeatureFlag2.KEYCLOAK_HYBRID_SSO_LOGIN) && it.isSsoEnabled) {
                    true
                } else if (it.mfa.mfaEnabled || it.isSsoEnabled) {
                    false
                } else {
                    isKeycloakNativeEnabled()
                }
            } ?: isKeycloakNativeEnabled()
        }

    override suspend fun hasStoredSecret(): Boolean {
        // When onboarding is not due, this returns false without touching stored state.
        if (deviceSettings.shouldShowBiometricOnboarding.not()) return false

        // This wipes any existing biometric setup before checking, so calling it discards a stored
        // secret.
        reset()
        val result = authenticate(CipherMode.ENCRYPTION)
        return isBiometricAllowedByMfa() &&
            (result.biometricAuthStatus == BiometricAvailability.READY ||
                result.biometricAuthStatus == BiometricAvailability.AVAILABLE_BUT_NOT_ENROLLED)
    }

    /**
     * Clears all three places that hold biometric state; checkAvailable returns false until
     * storeSecret runs again.
     */
    override fun reset() {
        deviceSettings.isBiometricsSettingEnabled = false
        deviceSettings.encryptedPassword = ""
        authStateManager.clearPassKey()
    }

    override suspend fun storeSecret(cryptoObject: BiometricPrompt.CryptoObject, password: String) {
        withContext(dispatcher) {
            val encryptedPassword = cryptoEngine.encrypt(password, cryptoObject)

            // decryptSecret and createCryptoObject read this JSON back as CiphertextWrapper, so
            // the two formats must match.
            val ciphertextWrapper = ACJsonSerializer().toJson(encryptedPassword)

            // The pass key is written before the setting is switched on, so a check that sees the
            // setting enabled also finds a payload.
            authStateManager.setPassKey(ciphertextWrapper)
            deviceSettings.isBiometricsSettingEnabled = true

            // Clear any password left in the device settings.
            deviceSettings.encryptedPassword = ""
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Only toggles onboarding; it leaves isBiometricsSettingEnabled and the stored secret as
        // they are.
        deviceSettings.setShouldShowBiometricsOnboarding(enabled)
    }

    /**
     * Shows no prompt; it reports device availability and whether a pass key is stored, with
     * keyStatus always READY.
     */
    override suspend fun authenticate(cipherMode: CipherMode): BiometricInfo =
        withContext(dispatcher) {
            BiometricInfo(
                biometricAuthStatus = getBiometricAvailability(),
                biometricTokenPresent = hasEncryptedPassword(),
                keyStatus = BiometricInfo.KeyStatus.READY,
            )
        }

    /**
     * Stricter than checkAvailable: AVAILABLE_BUT_NOT_ENROLLED gives false here.
     */
    override suspend fun isEnrolled() =
        getBiometricAvailability() == BiometricAvailability.READY

    override suspend fun createCryptoObject(cipherMode: CipherMode): BiometricPrompt.CryptoObject =
        withContext(dispatcher) {
            // Only decryption reuses a stored IV, since the ciphertext can only be decrypted with
            // the IV it was made with; encryption passes null to the engine.
            val initializationVector = when (cipherMode) {
                CipherMode.DECRYPTION -> ACJsonSerializer().fromJson(
                    authStateManager.getPassKey(),
                    CiphertextWrapper::class.java,
                )?.initializationVector
                else -> null
            }
            // The state is cleared before the throw, so a broken payload is not retried and the
            // user must enrol again.
            if (cipherMode == CipherMode.DECRYPTION && initializationVector == null) {
                // If the IV is missing, we can't decrypt the password
                reset() // Reset to clear the encrypted password
                throw BiometricLoginException("Could not decrypt password. Initialization vector is missing.")
            }

            cryptoEngine.createCryptoObject(cipherMode, initializationVector)
        }

    override suspend fun checkAvailable(): Boolean {
        // Unlike hasStoredSecret, this is gated on the enabled setting and leaves stored state
        // untouched.
        if (deviceSettings.isBiometricsSettingEnabled.not()) {
            return false
        }

        val result = authenticate(CipherMode.ENCRYPTION)
        return isBiometricAllowedByMfa() &&
            (result.biometricAuthStatus == BiometricAvailability.READY ||
                result.biometricAuthStatus == BiometricAvailability.AVAILABLE_BUT_NOT_ENROLLED)
    }

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    override suspend fun decryptSecret(cryptoObject: BiometricPrompt.CryptoObject): String {
        val ciphertextWrapper = ACJsonSerializer().fromJson(
            authStateManager.getPassKey(),
            CiphertextWrapper::class.java,
        )

        return cryptoEngine.decrypt(ciphertextWrapper!!.ciphertext, cryptoObject)
    }
}

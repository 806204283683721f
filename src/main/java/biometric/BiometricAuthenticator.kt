package biometric

import androidx.biometric.BiometricPrompt
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException

/**
 * Each suspend method is seen from Java as a method that takes a Continuation. The Object it
 * returns is either the result or a suspension marker, and in the latter case the value arrives
 * later through the continuation.
 */
interface BiometricAuthenticator {
    suspend fun authenticate(cipherMode: CipherMode): BiometricInfo

    suspend fun checkAvailable(): Boolean

    suspend fun createCryptoObject(cipherMode: CipherMode): BiometricPrompt.CryptoObject

    suspend fun hasStoredSecret(): Boolean

    suspend fun isEnrolled(): Boolean

    fun reset()

    fun setEnabled(enabled: Boolean)

    @Throws(BadPaddingException::class, IllegalBlockSizeException::class)
    suspend fun decryptSecret(cryptoObject: BiometricPrompt.CryptoObject): String

    suspend fun storeSecret(cryptoObject: BiometricPrompt.CryptoObject, secret: String)
}

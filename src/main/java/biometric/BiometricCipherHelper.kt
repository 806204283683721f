/*
 * Builds biometric prompt crypto objects around an AES-GCM cipher whose key is kept in the Android
 * Keystore under one fixed alias. createCryptoObject sets the cipher up for encryption or
 * decryption, the prompt authenticates it, and encrypt or decrypt then runs doFinal on the cipher
 * it carries. encrypt returns the ciphertext together with the generated IV, which must be kept
 * and passed back for decryption.
 */
package biometric

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricPrompt
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class BiometricCipherHelper {

    companion object {
        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val KEY_BIOMETRICS_PASSWORD = "ac_key_biometrics_password"
        private const val BLOCK_MODE = KeyProperties.BLOCK_MODE_GCM
        private const val PADDING = KeyProperties.ENCRYPTION_PADDING_NONE
        private const val ALGORITHM = KeyProperties.KEY_ALGORITHM_AES
        private const val CIPHER_TRANSFORMATION = "$ALGORITHM/$BLOCK_MODE/$PADDING"
    }

    private fun createCipher(): Cipher {
        return Cipher.getInstance(CIPHER_TRANSFORMATION)
    }

    private fun getOrCreateKey(deleteExisting: Boolean): SecretKey {
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER).apply {
            load(null)
            if (deleteExisting) {
                deleteEntry(KEY_BIOMETRICS_PASSWORD)
            }
        }
        val existingKey = keyStore.getKey(KEY_BIOMETRICS_PASSWORD, null) as SecretKey?
        return existingKey ?: run {
            val builder = KeyGenParameterSpec.Builder(
                KEY_BIOMETRICS_PASSWORD,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(PADDING)
                .setInvalidatedByBiometricEnrollment(true)
                .setUserAuthenticationRequired(true)
            val keyGenParams = builder.build()
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                KEYSTORE_PROVIDER
            )
            keyGenerator.init(keyGenParams)
            return keyGenerator.generateKey()
        }
    }

    fun createCryptoObject(type: CipherMode, iv: ByteArray?): BiometricPrompt.CryptoObject {
        val cipher = createCipher()
        // Encryption mode deletes and regenerates the key every time, so only ciphertext made with
        // the latest encryption crypto object can be decrypted; decryption reuses the stored key.
        val key = getOrCreateKey(type == CipherMode.ENCRYPTION)

        if (type == CipherMode.DECRYPTION) {
            // A null iv makes GCMParameterSpec throw, so decryption needs the IV returned by
            // encrypt; 128 is the tag length in bits.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, key, spec)
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, key)
        }

        return BiometricPrompt.CryptoObject(cipher)
    }

    fun decrypt(encryptedData: ByteArray, cryptoObject: BiometricPrompt.CryptoObject): String {
        val cipher = cryptoObject.cipher
        val clear = cipher!!.doFinal(encryptedData)
        // Kotlin's String(ByteArray) decodes as UTF-8, which matches the encoding used in encrypt.
        return String(clear)
    }

    fun encrypt(
        data: String,
        cryptoObject: BiometricPrompt.CryptoObject
    ): CiphertextWrapper {
        val cipher = cryptoObject.cipher
        val ciphertext = cipher!!.doFinal(data.toByteArray(Charset.forName("UTF-8")))
        // This is read after doFinal and is the IV the cipher picked at init, the same one
        // decryption must be given.
        val iv = cipher.iv
        return CiphertextWrapper(ciphertext, iv)
    }
}

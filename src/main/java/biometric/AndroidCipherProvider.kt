/*
 * Creates AES-GCM ciphers backed by Android Keystore keys named by the caller, for encrypting a
 * string and decrypting it later. Encryption calls createCipher, whose init lets the provider pick
 * the IV, then createSession, which returns the ciphertext with that IV. Decryption calls
 * initCipher with the same key name and the saved IV, then decryptBytes. Keys require user
 * authentication and are invalidated when a new biometric is enrolled.
 */
package biometric

import android.annotation.SuppressLint
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.charset.Charset
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

@SuppressLint("InlinedApi")
internal class AndroidCipherProvider : CipherProvider {

    private val keySize: Int = 256
    private val keyStoreProvider: String = "AndroidKeyStore"
    private val blockMode: String = KeyProperties.BLOCK_MODE_GCM
    private val padding: String = KeyProperties.ENCRYPTION_PADDING_NONE
    private val algorithm: String = KeyProperties.KEY_ALGORITHM_AES

    private fun createCipher(): Cipher
            = Cipher.getInstance("$algorithm/$blockMode/$padding")

    private fun getOrCreateKey(keyName: String, deleteExisting: Boolean = false): SecretKey {
        // The Android Keystore must be loaded with null before entries can be read or deleted.
        val keyStore = KeyStore.getInstance(keyStoreProvider).apply {
            load(null)
            if (deleteExisting) {
                deleteEntry(keyName)
            }
        }

        // A missing alias yields null, which leads to a new 256-bit key being generated under that
        // name.
        val existingKey = keyStore.getKey(keyName, null) as SecretKey?
        return existingKey ?: run {
            val builder = KeyGenParameterSpec.Builder(
                keyName,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(blockMode)
                .setEncryptionPaddings(padding)
                .setKeySize(keySize)
            if (shouldInvalidateOnEnrollment()) {
                builder.setInvalidatedByBiometricEnrollment(true)
            }
            builder
                .setUserAuthenticationRequired(true)
            val keyGenParams = builder.build()
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    keyStoreProvider)
            keyGenerator.init(keyGenParams)
            return keyGenerator.generateKey()
        }
    }

    override fun createCipher(keyName: String, deleteExisting: Boolean): Cipher {
        val cipher = createCipher()
        // No IV is passed here, so the cipher generates one, and createSession reads it back
        // through cipher.iv.
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(keyName, deleteExisting))
        return cipher
    }

    override fun createSession(plaintext: String, cipher: Cipher): CiphertextWrapper {
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charset.forName("UTF-8")))
        val iv = cipher.iv
        return CiphertextWrapper(ciphertext, iv)
    }

    override fun initCipher(keyName: String, initializationVector: ByteArray): Cipher {
        val cipher = createCipher()
        // The tag length is 128 bits. The IV must be the one stored from encryption, or doFinal in
        // decryptBytes fails authentication.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(keyName), GCMParameterSpec(128, initializationVector))
        return cipher
    }

    override fun decryptBytes(ciphertext: ByteArray, cipher: Cipher): String {
        val clear = cipher.doFinal(ciphertext)
        return String(clear, Charset.forName("UTF-8"))
    }

    fun shouldInvalidateOnEnrollment(): Boolean {
        return true
    }
}

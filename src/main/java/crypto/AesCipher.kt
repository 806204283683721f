/*
 * Encrypts and decrypts UTF-8 strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 with no line breaks. Both directions turn the key string into a 16-byte AES
 * key through deriveKey and use the same IV, so decrypt reverses encrypt only when it is given the
 * same key string.
 */
package crypto

import android.text.TextUtils
import android.util.Base64
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesCipher {
    private val zeroIv: ByteArray = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    private fun deriveKey(key: String?): Key? {
        if (key.isNullOrEmpty() || TextUtils.isEmpty(key)) {
            return null
        }
        // Key is the string's first 16 bytes, zero-padded if shorter
        val keyBytes = ByteArray(16)
        val newBytes = key.toByteArray(Charsets.UTF_8)
        // Truncation counts UTF-8 bytes, not characters, so a multi-byte character can be cut at
        // the 16th byte.
        System.arraycopy(
            newBytes, 0, keyBytes, 0, 16.coerceAtMost(newBytes.size)
        )
        return SecretKeySpec(keyBytes, "AES")
    }

    @Throws(Exception::class)
    fun decrypt(key: String, encodedStr: String): String {
        // An empty input is returned as it is, and the cipher is never set up.
        if (encodedStr.isEmpty()) return encodedStr
        val key = deriveKey(key)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(zeroIv))
        return String(cipher.doFinal(Base64.decode(encodedStr, Base64.NO_WRAP)), Charsets.UTF_8)
    }

    @Throws(Exception::class)
    fun encrypt(key: String, value: String?): String? {
        // A null or empty value comes back unchanged, so no Base64 is produced for it.
        if (value == null || TextUtils.isEmpty(value)) return value
        val key = deriveKey(key)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")

        cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(zeroIv))
        return Base64.encodeToString(
            cipher.doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP
        )
    }
}

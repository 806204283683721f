/*
 * Makes the PKCE pair for the SSO login: a random code verifier, and a challenge that is the
 * URL-safe Base64 of the verifier's SHA-256 digest. Both values pass through the same encoder,
 * which cuts off the last two characters.
 */
package app.settings.di

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

class PkceHelper {
    fun createCodeVerifier(): String = base64UrlEncode(generateRandomBytes())

    fun createCodeChallenge(codeVerifier: String?): String =
        base64UrlEncode(sha256Digest(codeVerifier))

    private fun generateRandomBytes(): ByteArray {
        val random = SecureRandom()
        // 32 random bytes encode to 44 characters with one padding sign, and Base64.URL_SAFE adds
        // a line break, so cutting two characters leaves a 43-character verifier.
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return bytes
    }

    private fun base64UrlEncode(bytes: ByteArray): String {
        val encodedData: String = Base64.encodeToString(bytes, Base64.URL_SAFE)

        // Remove the trailing padding character and line break.
        return encodedData.substring(0, encodedData.length - 2)
    }

    private fun sha256Digest(value: String?): ByteArray {
        if (value != null) {
            try {
                val messageDigest = MessageDigest.getInstance("SHA-256")

                return messageDigest.digest(value.toByteArray())
            } catch (exception: NoSuchAlgorithmException) {
                exception.printStackTrace()
            }
        }

        return byteArrayOf()
    }
}

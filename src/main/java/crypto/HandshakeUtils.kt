package crypto

import okhttp3.Handshake
import okhttp3.Response

/** Reads the TLS handshake of an opened connection. */
internal object HandshakeUtils {
    fun handshake(response: Response): Handshake? = response.handshake

    fun tlsVersionJavaName(handshake: Handshake): String = handshake.tlsVersion.javaName
}

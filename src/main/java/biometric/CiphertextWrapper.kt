/*
 * Holds an encrypted payload with the IV needed to decrypt it. Equality and hashing compare the
 * arrays by content, because the default data-class versions would compare array references.
 */
package biometric

data class CiphertextWrapper(
    val ciphertext: ByteArray,
    val initializationVector: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CiphertextWrapper) return false

        if (!ciphertext.contentEquals(other.ciphertext)) return false
        if (!initializationVector.contentEquals(other.initializationVector)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ciphertext.contentHashCode()
        // Combines the two content hashes with the usual factor of 31, so equal arrays give equal
        // hashes, as equals requires.
        result = 31 * result + initializationVector.contentHashCode()
        return result
    }
}

package encryption

/**
 * Key material for the encrypted local cache. ChatMain keeps its own copy per init and clears it
 * once the database is set up, so the key does not stay in memory.
 */
class CryptoConfig(key: ByteArray? = null) {
    var key: ByteArray? = key?.copyOf()
        private set

    /** Overwrites the key bytes and drops them. */
    fun clear() {
        key?.fill(0)
        key = null
    }

    companion object {
        /** A separate copy of [other], so clearing one leaves the other intact. */
        @JvmStatic
        fun from(other: CryptoConfig): CryptoConfig = CryptoConfig(other.key)
    }
}

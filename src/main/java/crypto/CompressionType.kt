package crypto

/**
 * How the chat socket's messages are compressed; the code is what the socket URL announces.
 */
enum class CompressionType(val code: Int) {
    NONE(0),
    GZIP(1)
}

/*
 * Lists error codes, each with an HTTP-style number; isValidCode reports whether a number matches
 * any entry.
 */
package app.error

/**
 * Common Error Code
 */
enum class ErrorCode(val code: Int) {
    DEFAULT_ERROR(400),
    AUTH_ERROR(401),
    PERMISSION_ERROR(403),
    STATUS_ERROR(404),
    SERVER_ERROR(500),
    BAD_REQUEST(502);

    companion object {
        fun isValidCode(code: Int) = ErrorCode.entries.any { it.code == code }

    }
}

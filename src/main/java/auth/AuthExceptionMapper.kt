/*
 * Flattens an AppAuth AuthorizationException into a string-keyed map of its type, code, error,
 * description, error URI and cause message.
 */
@file:JvmName("AuthExceptionMapper")

package auth

import net.openid.appauth.AuthorizationException

fun AuthorizationException.toErrorMap(): Map<String, Any?> {
    val errDesc: String? = this.errorDescription
    // Blank cause messages and descriptions both become null in the map, so a consumer only needs
    // to check for null.
    val underlyingMessage = this.cause?.localizedMessage?.takeIf { it.isNotBlank() }

    return mapOf(
        "type" to this.type,
        "code" to this.code,
        "error" to this.error,
        "error_description" to errDesc?.takeIf { it.isNotBlank() },
        "error_uri" to this.errorUri?.toString(),
        "root_cause" to underlyingMessage
    )
}

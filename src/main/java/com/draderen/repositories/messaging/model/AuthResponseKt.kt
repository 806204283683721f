/*
 * Converts between AuthResponse and MessagingSession field by field. The only renamed field is id,
 * which the session holds as smId.
 */
package com.draderen.repositories.messaging.model

import com.draderen.careworkerapp.data_legacy.model.messaging.MessagingSession

/**
 * Copies every value unchanged, nulls included.
 */
fun AuthResponse.toMessagingSession(): MessagingSession {
    return MessagingSession(
        accessToken = this.accessToken,
        appId = this.appId,
        expiresAt = this.expiresAt,
        provider = this.provider,
        userId = this.userId,
        smId = this.id
    )
}
/**
 * Reverse mapping: smId goes back to id.
 */
fun MessagingSession.toAuthResponse(): AuthResponse {
    return AuthResponse(
        accessToken = this.accessToken,
        appId = this.appId,
        expiresAt = this.expiresAt,
        provider = this.provider,
        userId = this.userId,
        id = this.smId
    )
}

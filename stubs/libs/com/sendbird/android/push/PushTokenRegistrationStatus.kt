/*
 * Stand-in for the chat SDK's public API (the SDK is not served by the registry): the outcome of
 * registering a push token; PENDING while no connection lets the token be sent yet.
 */
package com.sendbird.android.push

enum class PushTokenRegistrationStatus {
    SUCCESS, PENDING, ERROR
}

package com.draderen.repositories.messaging.model

/**
 * Whether a chat user is connected, as the chat service reports it.
 */
enum class OnlineStatus {
    ONLINE,
    OFFLINE,
    NON_AVAILABLE
}

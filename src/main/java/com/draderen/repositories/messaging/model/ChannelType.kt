package com.draderen.repositories.messaging.model

/**
 * The kind of conversation a channel is: a direct one between two users ("private" in the
 * channel's extra data) or a group.
 */
enum class ChannelType {
    Private,
    Group
}

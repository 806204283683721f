/*
 * Pairs a message survival time in seconds with a flag saying whether reading the message starts
 * that countdown.
 */
package com.draderen.repositories.messaging.model.sendbirdproviderdata

data class DisappearingMessage(
    val is_triggered_by_message_read: Boolean,
    val message_survival_seconds: Int
)

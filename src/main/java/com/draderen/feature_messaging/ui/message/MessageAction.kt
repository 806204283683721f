/*
 * Defines the closed set of requests the message UI can issue. Each request is either a
 * parameterless singleton or a data class carrying the values it needs, such as a timestamp,
 * channel URL, message, attachment id with target file, or channel id.
 */
package com.draderen.feature_messaging.ui.message

import com.draderen.feature_messaging.data.model.Message
import java.io.File

/**
 * Because the class is sealed, a when expression over these actions can be exhaustive without an
 * else branch, so adding a subtype forces such expressions to handle it.
 */
sealed class MessageAction {
    /**
     * Parameterless actions are singleton objects, so they hold no per-use state.
     */
    object Initialize: MessageAction()
    object MarkAsRead: MessageAction()
    object LoadMembers: MessageAction()

    /**
     * Data class actions compare by value, so two instances with equal fields are equal.
     */
    data class LoadPreviousMessages(val timestamp: Long): MessageAction()
    data class LoadNextMessages(val timestamp: Long): MessageAction()
    data class LoadUnSentLocallySavedMessage(val channelUrl: String): MessageAction()
    data class SendMessage(val message: String): MessageAction()
    data class ResendMessage(val message: Message): MessageAction()
    data class EditMessage(val message: Message): MessageAction()
    data class DeleteMessage(val message: Message): MessageAction()
    data class SaveUnSentMessageLocally(val message: String, val channelUrl: String): MessageAction()
    data class ClearUnSentLocallySavedMessage(val channelUrl: String): MessageAction()
    data class GetAttachment(val attachmentId: String, val file: File): MessageAction()
    data class GetChannelSettings(val channelId: String) : MessageAction()
    data class GetChannelMembers(val channelId: String) : MessageAction()
    data class ReOpenChannel(val channelId: String) : MessageAction()
}

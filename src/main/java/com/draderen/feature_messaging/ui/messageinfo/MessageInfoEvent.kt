/*
 * Event type carrying the one message whose delivered and read members should be loaded.
 */
package com.draderen.feature_messaging.ui.messageinfo

import com.draderen.feature_messaging.data.model.Message

internal sealed class MessageInfoEvent {
    data class LoadMembers(val message: Message) : MessageInfoEvent()
}

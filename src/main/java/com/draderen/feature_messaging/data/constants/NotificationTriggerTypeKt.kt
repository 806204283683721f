/*
 * Converts a group channel's push trigger option into the app's NotificationTriggerType.
 */
package com.draderen.feature_messaging.data.constants

import app.channel.GroupChannel

fun GroupChannel.PushTriggerOption.asNotificationTriggerType(): NotificationTriggerType =
    when (this) {
        GroupChannel.PushTriggerOption.ALL -> NotificationTriggerType.ALL
        GroupChannel.PushTriggerOption.OFF -> NotificationTriggerType.OFF
        GroupChannel.PushTriggerOption.MENTION_ONLY -> NotificationTriggerType.MENTION_ONLY
        GroupChannel.PushTriggerOption.DEFAULT -> NotificationTriggerType.DEFAULT
    }

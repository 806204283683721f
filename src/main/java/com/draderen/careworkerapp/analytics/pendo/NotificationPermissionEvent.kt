/*
 * Holds the notification-permission event name with its own empty property map, ready for track.
 */
package com.draderen.careworkerapp.analytics.pendo

import analytics.TrackedEvent

enum class NotificationPermissionEvent(
    override val event: String,
    override val extra: MutableMap<String, Any> = mutableMapOf(),
) : TrackedEvent {
    NOTIFICATION_PERMISSION_NOT_ENABLED(event = "notification_permission_not_enabled"),
}

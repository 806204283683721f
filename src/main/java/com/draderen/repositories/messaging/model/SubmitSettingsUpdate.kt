package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel

/**
 * Settings update carrying only the push notification flag.
 *
 * @property push_notifications_enabled Push notifications enabled
 */
data class SubmitSettingsUpdate(
    val push_notifications_enabled: Boolean
) : BaseModel()

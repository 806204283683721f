/*
 * Holds three per-branch on/off flags: push notifications, sm and web notifications.
 */
package com.draderen.repositories.messaging.model

import com.draderen.core.data.model.BaseModel

data class BranchSettings(
    val push_notifications_enabled: Boolean,
    val sm_enabled: Boolean,
    val web_notifications_enabled: Boolean
): BaseModel()

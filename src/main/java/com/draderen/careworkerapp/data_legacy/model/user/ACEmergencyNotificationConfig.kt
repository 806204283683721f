/*
 * Holds the emergency notification settings that Gson reads from JSON: a title, a message, a raw
 * type string and an assessment. The raw string is kept as parsed, and the typed view below is
 * built from it on each read.
 */
package com.draderen.careworkerapp.data_legacy.model.user

import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessment
import com.draderen.core.data.model.BaseModel
import com.google.gson.annotations.SerializedName
import ixrorix.PersistedField

/**
 * Emergency notification settings.
 */
data class ACEmergencyNotificationConfig(
        @SerializedName(value = "emergency_notification_message_title")
        var emergencyNotificationTitle: String = "",
        @SerializedName(value = "emergency_notification_message")
        var emergencyNotificationMessage: String = "",
        @SerializedName(value = "emergency_notification_type")
        @field:PersistedField
        var _emergencyNotificationType: String = ACEmergencyNotificationType.DISABLED.value,
        @SerializedName(value = "emergency_notification_assessment")
        @field:PersistedField
        val emergencyAssessment: ACEmergencyAssessment = ACEmergencyAssessment()
) : BaseModel() {

    /**
     * Built again on every access, so a change to _emergencyNotificationType shows at once. A
     * string that matches no entry, such as "sms", gives DISABLED instead of failing.
     */
    val emergencyNotificationType: ACEmergencyNotificationType
        get() = ACEmergencyNotificationType(_emergencyNotificationType)

    companion object {
        // These key strings repeat the SerializedName values on the constructor fields.
        private const val KEY_EMERGENCY_ASSESSMENT = "emergency_notification_assessment"
        private const val KEY_EMERGENCY_NOTIFICATION_MESSAGE = "emergency_notification_message"
        private const val KEY_EMERGENCY_NOTIFICATION_TITLE = "emergency_notification_message_title"
        private const val KEY_EMERGENCY_NOTIFICATION_TYPE = "emergency_notification_type"
    }
}

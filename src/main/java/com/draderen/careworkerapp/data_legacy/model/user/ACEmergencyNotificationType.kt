/*
 * Names the emergency notification modes by their wire strings.
 */
package com.draderen.careworkerapp.data_legacy.model.user

enum class ACEmergencyNotificationType(val value: String) {
    ASSESSMENT("assessment"),
    DISABLED("disabled"),
    MESSAGE("message");

    companion object {
        /**
         * A null or unknown string falls back to DISABLED, and matching is case-sensitive.
         */
        operator fun invoke(value: String?): ACEmergencyNotificationType {
            return values().firstOrNull { it.value == value } ?: DISABLED
        }
    }
}

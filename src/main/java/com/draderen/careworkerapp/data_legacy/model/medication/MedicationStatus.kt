/*
 * Holds only string constants: four field keys and eight medication status values, which callers
 * match as exact strings, so spelling and case must stay unchanged.
 */
package com.draderen.careworkerapp.data_legacy.model.medication

class MedicationStatus {
    companion object {
        const val FIELD_NAME = "name"
        const val FIELD_REASON = "reason"
        const val FIELD_STATUS = "status"
        const val FIELD_ARCHIVE = "archive"

        const val ACTIVE = "active"
        const val COMPLETED = "completed"
        const val DISCONTINUED = "discontinued"
        const val ENTERED_IN_ERROR = "entered_in_error"
        const val INTENDED = "intended"
        const val ON_HOLD = "on_hold"
        const val UNKNOWN = "unknown"
        const val NOT_TAKEN = "not_taken"
    }
}

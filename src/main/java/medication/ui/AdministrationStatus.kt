/*
 * Maps a raw administration status string onto one of three status kinds. Each kind has a private
 * constructor and one shared instance in its companion, so fromStatus hands out only those
 * instances.
 */
package medication.ui

import com.draderen.core.data.model.BaseModel

sealed class AdministrationStatus : BaseModel() {
    class Completed private constructor() : AdministrationStatus() {
        companion object {
            val COMPLETED = Completed()
        }
    }

    class NotCompleted private constructor() : AdministrationStatus() {
        companion object {
            val NOT_COMPLETED = NotCompleted()
        }
    }

    class Other private constructor() : AdministrationStatus() {
        companion object {
            val OTHER = Other()
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive. For example, "on_hold" gives NOT_COMPLETED, while
         * "Completed" or "" fall through to OTHER.
         */
        fun fromStatus(administrationStatus: String): AdministrationStatus {
            return when (administrationStatus) {
                "stopped",
                "on_hold",
                "not_done"
                -> NotCompleted.NOT_COMPLETED
                "completed" -> Completed.COMPLETED
                else -> Other.OTHER
            }
        }
    }
}

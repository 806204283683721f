package medication.ui

import com.draderen.core.data.model.BaseModel

/**
 * When a planned administration falls against its schedule, from the server's event status.
 * Data objects compare by type, so a value read back from a Bundle still matches.
 */
sealed class EventTiming : BaseModel() {
    data object Early : EventTiming()

    data object Late : EventTiming()

    class Unknown private constructor() : EventTiming() {
        override fun equals(other: Any?): Boolean = other is Unknown

        override fun hashCode(): Int = Unknown::class.hashCode()

        companion object {
            val instance = Unknown()
        }
    }

    companion object {
        /**
         * A missing or unlisted status is Unknown.
         */
        fun fromEventStatus(eventStatus: String?): EventTiming =
            when (eventStatus) {
                "early" -> Early
                "late" -> Late
                else -> Unknown.instance
            }
    }
}

package channelquery

import main.SortOrder

/**
 * The order in which a channel list query returns channels. [value] is what the query sends;
 * [numValue] is how the order is stored on the device.
 */
enum class QueryOrder(val value: String, val numValue: Int) {
    LATEST_LAST_MESSAGE("latest_last_message", 0),
    CHRONOLOGICAL("chronological", 1),
    CHANNEL_NAME_ALPHABETICAL("channel_name_alphabetical", 2),
    METADATA_VALUE_ALPHABETICAL("metadata_value_alphabetical", 3);

    /** The direction of the order: newest first for the time orders, A to Z for the name orders. */
    val channelSortOrder: SortOrder
        get() = when (this) {
            LATEST_LAST_MESSAGE, CHRONOLOGICAL -> SortOrder.DESC
            CHANNEL_NAME_ALPHABETICAL, METADATA_VALUE_ALPHABETICAL -> SortOrder.ASC
        }

    companion object {
        fun fromNumValue(numValue: Int): QueryOrder? = values().firstOrNull { it.numValue == numValue }
    }
}

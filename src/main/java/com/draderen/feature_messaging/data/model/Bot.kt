package com.draderen.feature_messaging.data.model

import com.google.gson.annotations.SerializedName

/**
 * Bot.kt
 *
 * {
 *   "loading" : {
 *       "enabled" : true,
 *       "loading_message" : "Loading text shown while the bot is busy."
 *    }
 *    "tags": ["happy-blue","sad-blue"]
 *    "message": "Message to display under bot avatar."
 * }
 *
 */
data class Bot(
    @SerializedName(FIELD_LOADING) val loading: BotLoading? = null,
    @SerializedName(FIELD_TAGS) val tags: List<String>? = emptyList(),
    @SerializedName(FIELD_MESSAGE) val message: String? = null
) {

    companion object {
        private const val FIELD_LOADING = "loading"
        private const val FIELD_MESSAGE = "message"
        /**
         * tags falls back to an empty list only when the key is absent; an explicit JSON null
         * still gives null.
         */
        private const val FIELD_TAGS = "tags"
    }
}

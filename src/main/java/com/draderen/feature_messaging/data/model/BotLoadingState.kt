/*
 * Decides how a message's bot loading indicator shows, based on the bot data in the message.
 */
package com.draderen.feature_messaging.data.model

sealed class BotLoadingState {
    data object NotLoading : BotLoadingState()
    data class Loading(val loadingStatus: String?) : BotLoadingState()
    data class LoadingWithMessage(val message: String) : BotLoadingState()

    companion object {
        fun of(message: Message): BotLoadingState {
            val enabled = message.data?.bot?.loading?.enabled
            val loadingMessage = message.data?.bot?.message

            // Both branches need enabled == true, so null or false gives NotLoading. With enabled
            // true, a null or empty bot message gives Loading with loading.loadingMessage, and a
            // bot message of "Thinking" gives LoadingWithMessage("Thinking").
            return when {
                enabled == true && loadingMessage.isNullOrEmpty() ->
                    Loading(message.data?.bot?.loading?.loadingMessage)
                enabled == true && loadingMessage != null && loadingMessage.isNotEmpty() ->
                    LoadingWithMessage(loadingMessage)
                else -> NotLoading
            }
        }
    }
}

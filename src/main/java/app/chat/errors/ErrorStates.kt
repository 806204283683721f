package app.chat.errors

import com.draderen.feature_messaging.ui.conversationlist.ConversationListResult

/**
 * The conversation list state for a failed request; see [ChatErrorUtils.toErrorState].
 */
fun Throwable?.toErrorState(): ConversationListResult<Any> = ChatErrorUtils.toErrorState(this)

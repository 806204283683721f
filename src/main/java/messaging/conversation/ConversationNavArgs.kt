package messaging.conversation

import android.os.Bundle

/**
 * The arguments the conversations screen is opened with; each tab receives them.
 */
data class ConversationNavArgs(
    val channelUrl: String?,
    val messagingFlowUuid: String,
    val channelUpdated: Boolean
) {
    companion object {
        fun fromBundle(bundle: Bundle?) = ConversationNavArgs(
            channelUrl = bundle?.getString("channelUrl"),
            messagingFlowUuid = bundle?.getString("messagingFlowUuid").orEmpty(),
            channelUpdated = bundle?.getBoolean("channelUpdated") ?: false
        )
    }
}

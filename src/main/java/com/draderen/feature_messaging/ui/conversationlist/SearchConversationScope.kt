/*
 * Two search scopes, each holding a fixed type string: employee or client.
 */
package com.draderen.feature_messaging.ui.conversationlist

sealed class SearchConversationScope(val searchConversationType: String) {
    object Employee : SearchConversationScope("employee")
    object Client : SearchConversationScope("client")
}

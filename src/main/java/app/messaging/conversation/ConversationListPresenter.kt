/*
 * Adapts the shared conversation-list view model for this app. It fixes the search scope to
 * clients and reads the assistant flag from the user's secure messaging permission.
 */
package app.messaging.conversation

import analytics.AnalyticsSink
import com.draderen.feature_messaging.ui.conversationlist.ConversationListViewModel
import com.draderen.feature_messaging.ui.conversationlist.SearchConversationScope
import messageprovider.MessageProviderRepository
import messaging.repository.MessagingRepository
import app.user.config2.UserConfigRepository

/**
 * Presenter for the conversation list.
 */
class ConversationListPresenter(
    analyticsHelper: AnalyticsSink,
    repository: MessagingRepository,
    messageProviderRepository: MessageProviderRepository,
    userConfigRepository: UserConfigRepository,
) : ConversationListViewModel(
    analyticsHelper = analyticsHelper,
    repository = repository,
    messageProviderRepository = messageProviderRepository,
) {

    override var conversationListType: SearchConversationScope = SearchConversationScope.Client
    /**
     * Evaluated once, at construction, so a later permission change is not seen unless something
     * reassigns this property.
     */
    override var isLaylaEnabled: Boolean = userConfigRepository.secureMessagingPermission().assistantChat()

}

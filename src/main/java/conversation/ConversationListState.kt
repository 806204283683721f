/*
 * Configures the shared conversation list view model for employee-scoped search, enabling the
 * assistant flag only when the user's secure messaging permission allows assistant chat.
 */
package conversation

import analytics.AnalyticsSink
import app.user.config2.UserRepository
import com.draderen.feature_messaging.ui.conversationlist.ConversationListViewModel
import com.draderen.feature_messaging.ui.conversationlist.SearchConversationScope
import messageprovider.MessageProviderRepository
import messaging.repository.MessagingRepository

class ConversationListState(
    analyticsHelper: AnalyticsSink,
    repository: MessagingRepository,
    messageProviderRepository: MessageProviderRepository,
    userConfigRepository: UserRepository,
) : ConversationListViewModel(analyticsHelper, repository, messageProviderRepository) {

    override var conversationListType: SearchConversationScope = SearchConversationScope.Employee

    /**
     * Evaluated once when the object is built, so this initializer picks up no later permission
     * changes.
     */
    override var isLaylaEnabled: Boolean = userConfigRepository.secureMessagingPermission().assistantChat()
}

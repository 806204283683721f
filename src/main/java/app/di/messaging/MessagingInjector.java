/*
 * Lists the entry points of the messaging component: each method takes one worker or fragment type
 * and fills its dependencies in place. MessagingComponent.Builder.build returns an implementation
 * of it, whose methods each delegate to a matching populate step. Callers must pass the exact type
 * named in each method.
 */
package app.di.messaging;

import app.messaging.worker.MessageCountWorker;

import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsFragment;
import com.draderen.feature_messaging.ui.conversationlist_clients.ClientsConversationListFragment;
import com.draderen.feature_messaging.ui.conversationlist_employees.EmployeesConversationListFragment;
import com.draderen.feature_messaging.ui.conversations.ConversationsFragment;
import com.draderen.feature_messaging.ui.message.MessageFragment;
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoFragment;
import com.draderen.feature_messaging.ui.notificationssettings.ACSMPushNotificationsSettingFragment;
import com.draderen.feature_messaging.ui.userselection.UserSelectionFragment;

/**
 * Injects messaging module dependencies
 */

public interface MessagingInjector {
    /**
     * Fills the message-count worker's context, channel store, local source, message repository
     * and user settings.
     */
    void inject(MessageCountWorker worker);

    void injectConversations(ConversationsFragment conversationsFragment);

    void injectUserSelection(UserSelectionFragment userSelectionFragment);

    void injectClientsList(ClientsConversationListFragment conversationListFragment);

    void injectChannelSettings(ChannelSettingsFragment channelSettingsFragment);

    void injectMessage(MessageFragment messageFragment);

    void injectMessageInfo(MessageInfoFragment messageInfoFragment);

    void injectEmployeesList(
            EmployeesConversationListFragment employeesConversationListFragment);

    /**
     * Besides the shared view-model factory, this sets a messaging repository built for this call
     * alone.
     */
    void injectPushSettings(ACSMPushNotificationsSettingFragment fragment);
}

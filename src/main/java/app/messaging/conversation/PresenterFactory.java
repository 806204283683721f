/*
 * Supplies ConversationListPresenter objects through Dagger's Factory interface. The constructor
 * keeps four javax.inject providers. Each get() pulls one value from every provider and passes
 * them, in constructor order, to newInstance, which just calls the presenter's constructor. create
 * is a static shortcut for the constructor. newInstance lets code that already holds the four
 * dependencies build a presenter without any providers.
 */
package app.messaging.conversation;

import analytics.AnalyticsSink;
import messaging.repository.MessagingRepository;
import messageprovider.MessageProviderRepository;
import app.user.config2.UserRepository;

public final class PresenterFactory implements dagger.internal.Factory<ConversationListPresenter>
{
    private final javax.inject.Provider<AnalyticsSink> analyticsHelperProvider;

    private final javax.inject.Provider<MessagingRepository> repositoryProvider;

    private final javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider;

    private final javax.inject.Provider<UserRepository> userConfigRepositoryProvider;

    public PresenterFactory(javax.inject.Provider<AnalyticsSink> analyticsHelperProvider, javax.inject.Provider<MessagingRepository> repositoryProvider, javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider, javax.inject.Provider<UserRepository> userConfigRepositoryProvider)
    {
        this.analyticsHelperProvider = analyticsHelperProvider;
        this.repositoryProvider = repositoryProvider;
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static PresenterFactory create(javax.inject.Provider<AnalyticsSink> analyticsHelperProvider, javax.inject.Provider<MessagingRepository> repositoryProvider, javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider, javax.inject.Provider<UserRepository> userConfigRepositoryProvider)
    {
        return new PresenterFactory(analyticsHelperProvider, repositoryProvider, messageProviderRepositoryProvider, userConfigRepositoryProvider);
    }

    /**
     * Arguments pass straight through in the presenter constructor's order, so any change to that
     * constructor's parameters must be mirrored here and in get().
     */
    public static ConversationListPresenter newInstance(AnalyticsSink analyticsHelper, MessagingRepository repository, MessageProviderRepository messageProviderRepository, UserRepository userConfigRepository)
    {
        return new ConversationListPresenter(analyticsHelper, repository, messageProviderRepository, userConfigRepository);
    }

    @Override
    public ConversationListPresenter get()
    {
        // Every call builds a new presenter; whether its dependencies are shared with other
        // presenters depends only on the providers that were supplied.
        return newInstance(analyticsHelperProvider.get(), repositoryProvider.get(), messageProviderRepositoryProvider.get(), userConfigRepositoryProvider.get());
    }
}

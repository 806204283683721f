/*
 * Dagger-style factory that keeps a provider for each of the four things ConversationListState
 * needs (analytics sink, messaging repository, message-provider repository, user repository) and
 * resolves them only when get() runs. create wraps the four providers in a factory, while
 * newInstance is the bare constructor call for code that already holds the dependencies.
 */
package conversation;

import analytics.AnalyticsSink;
import app.user.config2.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import messageprovider.MessageProviderRepository;
import messaging.repository.MessagingRepository;

/**
 * Builds a new ConversationListState (the employees' conversation list) on every get().
 */
public final class ConversationListViewModelProvider implements Factory<ConversationListState> {
    /**
     * Providers are stored instead of instances, so nothing is resolved when the factory is built;
     * whether two states share a repository depends on each provider's scope.
     */
    private final Provider<AnalyticsSink> analyticsHelperProvider;

    private final Provider<MessagingRepository> repositoryProvider;

    private final Provider<MessageProviderRepository> messageProviderRepositoryProvider;

    private final Provider<UserRepository> userConfigRepositoryProvider;

    public ConversationListViewModelProvider(Provider<AnalyticsSink> analyticsHelperProvider, Provider<MessagingRepository> repositoryProvider, Provider<MessageProviderRepository> messageProviderRepositoryProvider, Provider<UserRepository> userConfigRepositoryProvider) {
        this.analyticsHelperProvider = analyticsHelperProvider;
        this.repositoryProvider = repositoryProvider;
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
    }

    public static ConversationListViewModelProvider create(Provider<AnalyticsSink> analyticsHelperProvider, Provider<MessagingRepository> repositoryProvider, Provider<MessageProviderRepository> messageProviderRepositoryProvider, Provider<UserRepository> userConfigRepositoryProvider) {
        return new ConversationListViewModelProvider(analyticsHelperProvider, repositoryProvider, messageProviderRepositoryProvider, userConfigRepositoryProvider);
    }

    /**
     * Takes the dependencies in the constructor's order and needs no provider, so the state can be
     * built directly from ready objects.
     */
    public static ConversationListState newInstance(AnalyticsSink analyticsHelper, MessagingRepository repository, MessageProviderRepository messageProviderRepository, UserRepository userConfigRepository) {
        return new ConversationListState(analyticsHelper, repository, messageProviderRepository, userConfigRepository);
    }

    @Override
    public ConversationListState get() {
        // Resolves all four providers afresh in parameter order on every call, so each get()
        // returns a separate ConversationListState even when the providers hand back shared
        // repositories.
        return newInstance(analyticsHelperProvider.get(), repositoryProvider.get(), messageProviderRepositoryProvider.get(), userConfigRepositoryProvider.get());
    }
}

/*
 * Creates ConversationsViewModel instances for Dagger. get() pulls a user repository, a message
 * provider repository and a coroutine dispatcher from its three providers and passes them to
 * newInstance, which calls the constructor in that order. Nothing is cached, so every get() builds
 * a distinct view model and queries each provider again.
 */
package messaging.conversation;

import app.user.config2.UserRepository;

import com.draderen.feature_messaging.ui.conversations.ConversationsViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import messageprovider.MessageProviderRepository;

/**
 * Builds a new ConversationsViewModel from the three providers on every get().
 */
public final class ConversationsViewModelProvider implements Factory<ConversationsViewModel> {
    private final Provider<UserRepository> userConfigRepositoryProvider;

    private final Provider<MessageProviderRepository> messageProviderRepositoryProvider;

    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public ConversationsViewModelProvider(Provider<UserRepository> userConfigRepositoryProvider,
            Provider<MessageProviderRepository> messageProviderRepositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        this.userConfigRepositoryProvider = userConfigRepositoryProvider;
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static ConversationsViewModelProvider create(
            Provider<UserRepository> userConfigRepositoryProvider,
            Provider<MessageProviderRepository> messageProviderRepositoryProvider,
            Provider<CoroutineDispatcher> dispatcherProvider) {
        return new ConversationsViewModelProvider(userConfigRepositoryProvider, messageProviderRepositoryProvider, dispatcherProvider);
    }

    /**
     * Can be called directly with ready-made dependencies, bypassing the providers. The argument
     * order must match the ConversationsViewModel constructor.
     */
    public static ConversationsViewModel newInstance(UserRepository userConfigRepository,
            MessageProviderRepository messageProviderRepository, CoroutineDispatcher dispatcher) {
        return new ConversationsViewModel(userConfigRepository, messageProviderRepository, dispatcher);
    }

    @Override
    public ConversationsViewModel get() {
        // The providers are asked in field order on each call. A provider that creates new objects
        // therefore gives each view model its own instances.
        return newInstance(userConfigRepositoryProvider.get(), messageProviderRepositoryProvider.get(), dispatcherProvider.get());
    }
}

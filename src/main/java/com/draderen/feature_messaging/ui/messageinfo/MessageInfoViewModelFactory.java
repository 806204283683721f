/*
 * Creates MessageInfoViewModel through Dagger's Factory contract. On every get() the stored
 * provider is asked for a repository, and that repository goes to newInstance, which calls the
 * constructor, so each get() returns a new view model.
 */
package com.draderen.feature_messaging.ui.messageinfo;

import dagger.internal.Factory;
import javax.inject.Provider;
import messageprovider.MessageProviderRepository;

/**
 * Builds a new MessageInfoViewModel on every get().
 */
public final class MessageInfoViewModelFactory implements Factory<MessageInfoViewModel> {
    private final Provider<MessageProviderRepository> messageProviderRepositoryProvider;

    public MessageInfoViewModelFactory(Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
    }

    /**
     * Static equivalent of the constructor, wrapping the same single provider.
     */
    public static MessageInfoViewModelFactory create(Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        return new MessageInfoViewModelFactory(messageProviderRepositoryProvider);
    }

    public static MessageInfoViewModel newInstance(MessageProviderRepository messageProviderRepository) {
        return new MessageInfoViewModel(messageProviderRepository);
    }

    @Override
    public MessageInfoViewModel get() {
        return newInstance(messageProviderRepositoryProvider.get());
    }
}

/*
 * Dagger factory that builds a ChannelSettingsViewModel from a MessagingRepository and a
 * MessageProviderRepository, each pulled from its provider.
 */
package com.draderen.feature_messaging.ui.channelsettings;

import dagger.internal.Factory;

import messaging.repository.MessagingRepository;

import messageprovider.MessageProviderRepository;

public final class ChannelSettingsViewModel_Factory implements Factory<ChannelSettingsViewModel> {
    /**
     * Declared in the reverse of constructor order; the constructor and create take the
     * MessagingRepository provider first.
     */
    private final javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider;
    private final javax.inject.Provider<MessagingRepository> repositoryProvider;

    @Override
    public ChannelSettingsViewModel get() {
        // Builds a new view model on every call, asking the repository provider first, then the
        // message-provider one.
        return newInstance(this.repositoryProvider.get(), this.messageProviderRepositoryProvider.get());
    }

    public ChannelSettingsViewModel_Factory(javax.inject.Provider<MessagingRepository> repositoryProvider, javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        this.repositoryProvider = repositoryProvider;
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
    }

    public static ChannelSettingsViewModel_Factory create(javax.inject.Provider<MessagingRepository> repositoryProvider, javax.inject.Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        return new ChannelSettingsViewModel_Factory(repositoryProvider, messageProviderRepositoryProvider);
    }

    /**
     * Calls the constructor directly with ready instances, with no providers involved.
     */
    public static ChannelSettingsViewModel newInstance(MessagingRepository messagingRepository, MessageProviderRepository messageProviderRepository) {
        return new ChannelSettingsViewModel(messagingRepository, messageProviderRepository);
    }
}

/*
 * Creates MessageViewModel instances through Dagger's Factory contract. The four Provider fields
 * are stored at construction. Each get() asks every provider for a value at that moment and passes
 * the four values in a fixed order to newInstance, which calls the view model constructor. Nothing
 * is cached, so two get() calls give two view models.
 */
package com.draderen.feature_messaging.ui.message;

import analytics.AnalyticsSink;
import attachments.AttachmentFileLoader;
import dagger.internal.Factory;
import javax.inject.Provider;
import messageprovider.MessageProviderRepository;
import messaging.repository.MessagingRepository;

/**
 * Builds a new MessageViewModel from the four providers on every get().
 */
public final class MessageViewModelFactory implements Factory<MessageViewModel> {
    private final Provider<AnalyticsSink> analyticsHelperProvider;

    private final Provider<MessagingRepository> repositoryProvider;

    private final Provider<AttachmentFileLoader> getAttachmentUseCaseProvider;

    private final Provider<MessageProviderRepository> messageProviderRepositoryProvider;

    public MessageViewModelFactory(Provider<AnalyticsSink> analyticsHelperProvider, Provider<MessagingRepository> repositoryProvider, Provider<AttachmentFileLoader> getAttachmentUseCaseProvider, Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        this.analyticsHelperProvider = analyticsHelperProvider;
        this.repositoryProvider = repositoryProvider;
        this.getAttachmentUseCaseProvider = getAttachmentUseCaseProvider;
        this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
    }

    /**
     * Static equivalent of the constructor, with the same argument order; the fields are assigned
     * by position.
     */
    public static MessageViewModelFactory create(Provider<AnalyticsSink> analyticsHelperProvider, Provider<MessagingRepository> repositoryProvider, Provider<AttachmentFileLoader> getAttachmentUseCaseProvider, Provider<MessageProviderRepository> messageProviderRepositoryProvider) {
        return new MessageViewModelFactory(analyticsHelperProvider, repositoryProvider, getAttachmentUseCaseProvider, messageProviderRepositoryProvider);
    }

    /**
     * Lets callers that already hold the four dependencies build a view model without providers;
     * get() also goes through it, so both paths reach the same constructor.
     */
    public static MessageViewModel newInstance(AnalyticsSink analyticsHelper, MessagingRepository repository, AttachmentFileLoader getAttachmentUseCase, MessageProviderRepository messageProviderRepository) {
        return new MessageViewModel(analyticsHelper, repository, getAttachmentUseCase, messageProviderRepository);
    }

    @Override
    public MessageViewModel get() {
        return newInstance(analyticsHelperProvider.get(), repositoryProvider.get(), getAttachmentUseCaseProvider.get(), messageProviderRepositoryProvider.get());
    }
}

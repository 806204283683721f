/*
 * Supplies a MessageProviderRepository by passing a MessagingDataSource to the module's
 * createAttachmentRemoteSource. On every call, get() asks serviceProvider for a data source and
 * forwards it to the static provideChannelStore, which builds the repository and rejects null.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import messageprovider.MessageProviderRepository;
import messaging.sendbird.MessagingDataSource;

/**
 * Hands out MessagingModule.createAttachmentRemoteSource() on every get(); not cached here.
 */
public final class VisitSource implements Factory<MessageProviderRepository> {
    private final MessagingModule module;

    private final Provider<MessagingDataSource> serviceProvider;

    public VisitSource(MessagingModule module, Provider<MessagingDataSource> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    public static VisitSource create(MessagingModule module, Provider<MessagingDataSource> serviceProvider) {
        return new VisitSource(module, serviceProvider);
    }

    public static MessageProviderRepository provideChannelStore(MessagingModule instance, MessagingDataSource service) {
        // A null from createAttachmentRemoteSource throws a NullPointerException, so callers of
        // get() never see null.
        return Preconditions.checkNotNullFromProvides(instance.createAttachmentRemoteSource(service));
    }

    @Override
    public MessageProviderRepository get() {
        return provideChannelStore(module, serviceProvider.get());
    }
}

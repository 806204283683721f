/*
 * A Dagger factory for the message provider repository. The constructor and create() only store
 * the data source provider. get() reads that provider again on each call and hands the result to
 * newInstance, so whether repositories share a data source depends on what the provider returns.
 */
package store;

import dagger.internal.Factory;

import javax.inject.Provider;

import messageprovider.MessageProviderRepository;
import messageprovider.MessageProviderRepositoryImpl;
import messaging.sendbird.MessagingDataSource;

/**
 * Builds a new MessageProviderRepositoryImpl over the chat data source on every get().
 */
public final class ChannelStoreProvider implements Factory<MessageProviderRepository> {
    private final Provider<MessagingDataSource> dataSourceProvider;

    public ChannelStoreProvider(Provider<MessagingDataSource> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ChannelStoreProvider create(Provider<MessagingDataSource> dataSourceProvider) {
        return new ChannelStoreProvider(dataSourceProvider);
    }

    /**
     * Builds the repository straight from a data source, with no provider involved.
     */
    public static MessageProviderRepository newInstance(MessagingDataSource dataSource) {
        return new MessageProviderRepositoryImpl(dataSource);
    }

    @Override
    public MessageProviderRepository get() {
        return newInstance(dataSourceProvider.get());
    }
}

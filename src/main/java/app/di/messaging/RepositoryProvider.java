/*
 * Supplies MessagingRepository instances by feeding a remote source and a local source into the
 * module's createRepository. Each get() asks both providers for a fresh value, remote first, so
 * any cost or scoping of those sources applies per call. The static provideRepository does the
 * construction and the null check, and can be called without the factory.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import messaging.MessagingLocalSource;
import messaging.MessagingRemoteSource;
import messaging.repository.MessagingRepository;

/**
 * Hands out MessagingModule.createRepository() on every get(); not cached here.
 */
public final class RepositoryProvider implements Factory<MessagingRepository> {
    private final MessagingModule module;

    private final Provider<MessagingRemoteSource> dataSourceProvider;

    private final Provider<MessagingLocalSource> localDataSourceProvider;

    public RepositoryProvider(MessagingModule module, Provider<MessagingRemoteSource> dataSourceProvider, Provider<MessagingLocalSource> localDataSourceProvider) {
        this.module = module;
        this.dataSourceProvider = dataSourceProvider;
        this.localDataSourceProvider = localDataSourceProvider;
    }

    public static RepositoryProvider create(MessagingModule module, Provider<MessagingRemoteSource> dataSourceProvider, Provider<MessagingLocalSource> localDataSourceProvider) {
        return new RepositoryProvider(module, dataSourceProvider, localDataSourceProvider);
    }

    public static MessagingRepository provideRepository(MessagingModule instance, MessagingRemoteSource dataSource, MessagingLocalSource localDataSource) {
        // createRepository must not return null; if it does, checkNotNullFromProvides throws a
        // NullPointerException before the repository reaches a caller.
        return Preconditions.checkNotNullFromProvides(instance.createRepository(dataSource, localDataSource));
    }

    @Override
    public MessagingRepository get() {
        return provideRepository(module, dataSourceProvider.get(), localDataSourceProvider.get());
    }
}

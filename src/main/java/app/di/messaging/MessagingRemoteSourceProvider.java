/*
 * Supplies MessagingRemoteSource instances to Dagger by delegating to the module's
 * createRemoteDataSource. On each call, get() draws a RequestContext and a tag from its two
 * providers, params first. It passes them, with the module, to the static provideRemoteSource,
 * which callers can also use directly with values they already hold.
 */
package app.di.messaging;

import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import messaging.MessagingRemoteSource;

/**
 * Hands out MessagingModule.createRemoteDataSource() on every get(); not cached here.
 */
public final class MessagingRemoteSourceProvider implements Factory<MessagingRemoteSource> {
    private final MessagingModule module;

    private final Provider<RequestContext> paramsProvider;

    private final Provider<Object> tagProvider;

    public MessagingRemoteSourceProvider(MessagingModule module, Provider<RequestContext> paramsProvider, Provider<Object> tagProvider) {
        this.module = module;
        this.paramsProvider = paramsProvider;
        this.tagProvider = tagProvider;
    }

    public static MessagingRemoteSourceProvider create(MessagingModule module, Provider<RequestContext> paramsProvider, Provider<Object> tagProvider) {
        return new MessagingRemoteSourceProvider(module, paramsProvider, tagProvider);
    }

    public static MessagingRemoteSource provideRemoteSource(MessagingModule instance, RequestContext params, Object tag) {
        // If createRemoteDataSource returns null, checkNotNullFromProvides throws a
        // NullPointerException here, so no injection site ever receives null.
        return Preconditions.checkNotNullFromProvides(instance.createRemoteDataSource(params, tag));
    }

    @Override
    public MessagingRemoteSource get() {
        return provideRemoteSource(module, paramsProvider.get(), tagProvider.get());
    }
}

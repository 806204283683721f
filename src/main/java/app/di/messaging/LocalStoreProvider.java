/*
 * Supplies an AttachmentApiClient for the messaging graph by passing a RequestContext to
 * MessagingModule.createFileAdapter. The static methods let callers build the value directly or
 * get a Factory that fetches the client lazily.
 */
package app.di.messaging;

import app.attachment.AttachmentApiClient;
import app.http.RequestContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalStoreProvider implements Factory<AttachmentApiClient> {
    private final MessagingModule module;

    private final Provider<RequestContext> messagingClientProvider;

    public LocalStoreProvider(MessagingModule module,
            Provider<RequestContext> messagingClientProvider) {
        this.module = module;
        this.messagingClientProvider = messagingClientProvider;
    }

    public static LocalStoreProvider create(MessagingModule module,
            Provider<RequestContext> messagingClientProvider) {
        return new LocalStoreProvider(module, messagingClientProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if createFileAdapter returns null, so
     * consumers never receive a null client.
     */
    public static AttachmentApiClient provideLocalStore(MessagingModule instance,
            RequestContext messagingClient) {
        return Preconditions.checkNotNullFromProvides(instance.createFileAdapter(messagingClient));
    }

    @Override
    public AttachmentApiClient get() {
        // The request context is fetched from its provider on every get, so this factory caches
        // nothing.
        return provideLocalStore(module, messagingClientProvider.get());
    }
}

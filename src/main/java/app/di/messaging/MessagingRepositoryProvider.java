/*
 * Supplies a UserRepository by passing a RequestContext to MessagingModule.createSyncAdapter.
 * get() resolves the client provider each time and forwards to the static provideRepository, which
 * callers holding a client can use directly. The result is checked for null before it is returned.
 */
package app.di.messaging;

import app.http.RequestContext;
import app.user.config2.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MessagingRepositoryProvider implements Factory<UserRepository> {
    private final MessagingModule module;

    private final Provider<RequestContext> messagingClientProvider;

    public MessagingRepositoryProvider(MessagingModule module,
            Provider<RequestContext> messagingClientProvider) {
        this.module = module;
        this.messagingClientProvider = messagingClientProvider;
    }

    public static MessagingRepositoryProvider create(MessagingModule module,
            Provider<RequestContext> messagingClientProvider) {
        return new MessagingRepositoryProvider(module, messagingClientProvider);
    }

    public static UserRepository provideRepository(MessagingModule instance,
            RequestContext messagingClient) {
        // Throws a NullPointerException if createSyncAdapter returns null.
        return Preconditions.checkNotNullFromProvides(instance.createSyncAdapter(messagingClient));
    }

    @Override
    public UserRepository get() {
        return provideRepository(module, messagingClientProvider.get());
    }
}

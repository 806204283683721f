/*
 * Creates the MessagingDataSource from MessagingModule given a Context. get() fetches the Context
 * from its provider on each call and hands it, with the module, to the static provide, which the
 * graph may call directly.
 */
package app.di.messaging;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import messaging.sendbird.MessagingDataSource;

/**
 * Hands out MessagingModule.createFileService() on every get(); not cached here.
 */
public final class ErrorBanner implements Factory<MessagingDataSource> {
    private final MessagingModule module;

    private final Provider<Context> contextProvider;

    public ErrorBanner(MessagingModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ErrorBanner create(MessagingModule module, Provider<Context> contextProvider) {
        return new ErrorBanner(module, contextProvider);
    }

    public static MessagingDataSource provide(MessagingModule instance, Context context) {
        // Throws if createFileService returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createFileService(context));
    }

    @Override
    public MessagingDataSource get() {
        return provide(module, contextProvider.get());
    }
}

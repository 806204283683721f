/*
 * Lets the graph get the AppExecutors from MessagingModule: get() passes the held module to the
 * static provide, which can also be called without a factory instance.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import errorhandling.AppExecutors;

/**
 * Hands out MessagingModule.createCryptoManager() on every get(); not cached here.
 */
public final class FeatureFlags implements Factory<AppExecutors> {
    private final MessagingModule module;

    public FeatureFlags(MessagingModule module) {
        this.module = module;
    }

    public static FeatureFlags create(MessagingModule module) {
        return new FeatureFlags(module);
    }

    public static AppExecutors provide(MessagingModule instance) {
        // Throws if createCryptoManager returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createCryptoManager());
    }

    @Override
    public AppExecutors get() {
        return provide(module);
    }
}

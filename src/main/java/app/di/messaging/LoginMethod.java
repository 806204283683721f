/*
 * Lets the graph get the CoroutineDispatcher from MessagingModule: get() passes the held module to
 * the static provide, which can also be called without a factory instance.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Hands out MessagingModule.createCoroutineScope() on every get(); not cached here.
 */
public final class LoginMethod implements Factory<CoroutineDispatcher> {
    private final MessagingModule module;

    public LoginMethod(MessagingModule module) {
        this.module = module;
    }

    public static LoginMethod create(MessagingModule module) {
        return new LoginMethod(module);
    }

    public static CoroutineDispatcher provide(MessagingModule instance) {
        // Throws if createCoroutineScope returns null, so this never yields null.
        return Preconditions.checkNotNullFromProvides(instance.createCoroutineScope());
    }

    @Override
    public CoroutineDispatcher get() {
        return provide(module);
    }
}

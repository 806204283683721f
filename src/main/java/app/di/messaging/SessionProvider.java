/*
 * Supplies an untyped Object from the module's createConverterFactory, with the module as its only
 * input. Both get() and the static provideSession call the module each time.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out MessagingModule.createConverterFactory() on every get(); not cached here.
 */
public final class SessionProvider implements Factory<Object> {
    private final MessagingModule module;

    public SessionProvider(MessagingModule module) {
        this.module = module;
    }

    public static SessionProvider create(MessagingModule module) {
        return new SessionProvider(module);
    }

    public static Object provideSession(MessagingModule instance) {
        // A null result throws a NullPointerException instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.createConverterFactory());
    }

    @Override
    public Object get() {
        return provideSession(module);
    }
}

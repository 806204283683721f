/*
 * Supplies a Logger by calling the module's createLogger with no other inputs; get() forwards to
 * the static provide, which callers can also use directly.
 */
package app.di.messaging;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

/**
 * Hands out MessagingModule.createLogger() on every get(); not cached here.
 */
public final class ShimmerBinding implements Factory<Logger> {
    private final MessagingModule module;

    public ShimmerBinding(MessagingModule module) {
        this.module = module;
    }

    public static ShimmerBinding create(MessagingModule module) {
        return new ShimmerBinding(module);
    }

    public static Logger provide(MessagingModule instance) {
        // A null Logger from the module becomes a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.createLogger());
    }

    @Override
    public Logger get() {
        return provide(module);
    }
}

/*
 * Dagger factory for the Logger made by AppModule.createLogger with no injected inputs. get
 * forwards to provide, which throws a NullPointerException through checkNotNullFromProvides on a
 * null result.
 */
package app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class StorageProvider implements Factory<Logger> {
    private final AppModule module;

    public StorageProvider(AppModule module) {
        this.module = module;
    }

    public static StorageProvider create(AppModule module) {
        return new StorageProvider(module);
    }

    public static Logger provide(AppModule module) {
        return Preconditions.checkNotNullFromProvides(module.createLogger());
    }

    @Override
    public Logger get() {
        return provide(module);
    }
}

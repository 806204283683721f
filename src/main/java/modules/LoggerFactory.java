/*
 * Supplies a Logger for Dagger from AppModule2.createLogger on every get(), with no other
 * dependencies. A null from createLogger makes checkNotNullFromProvides throw.
 */
package modules;

import app.di13.AppModule2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class LoggerFactory implements Factory<Logger> {
    private final AppModule2 module;

    public LoggerFactory(AppModule2 module) {
        this.module = module;
    }

    @Override
    public Logger get() {
        return provide(module);
    }

    public static LoggerFactory create(AppModule2 module) {
        return new LoggerFactory(module);
    }

    public static Logger provide(AppModule2 instance) {
        return Preconditions.checkNotNullFromProvides(instance.createLogger());
    }
}

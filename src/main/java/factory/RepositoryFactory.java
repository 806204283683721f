package factory;

import logging2.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory class for generating a Logger instance.
 */
public final class RepositoryFactory implements Factory<Logger> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Creates a new instance of {@link RepositoryFactory} with the given parameters.
     */
    public RepositoryFactory(ServiceFactory module) {
        this.module = module;
    }

    /**
     * Creates a new instance of {@link RepositoryFactory} with the given parameters.
     */
    public static RepositoryFactory create(ServiceFactory module) {
        return new RepositoryFactory(module);
    }

    /**
     * Provides an instance of {@link Logger}
     */
    public static Logger provide(ServiceFactory instance) {
        // Rejects a null Logger from createLogger with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createLogger());
    }

    /**
     * Returns an instance of {@link Logger}.
     */
    @Override
    public Logger get() {
        // Builds a new Logger per call. SessionComponents caches it with DoubleCheck, so one
        // Logger serves the whole component.
        return provide(module);
    }
}

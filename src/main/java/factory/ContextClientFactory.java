package factory;

import android.content.Context;

import app.db2.ACDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a ACDbHelper instance.
 */
public final class ContextClientFactory implements Factory<ACDbHelper> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link Context}
     */
    private final Provider<Context> contextProvider;

    /**
     * Creates a new instance of {@link ContextClientFactory} with the given parameters.
     */
    public ContextClientFactory(ServiceFactory module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Creates a new instance of {@link ContextClientFactory} with the given parameters.
     */
    public static ContextClientFactory create(ServiceFactory module, Provider<Context> contextProvider) {
        return new ContextClientFactory(module, contextProvider);
    }

    /**
     * Provides an instance of {@link ACDbHelper}
     */
    public static ACDbHelper provide(ServiceFactory instance, Context context) {
        // A null from createDbHelper is rejected with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createDbHelper(context));
    }

    /**
     * Returns an instance of {@link ACDbHelper}.
     */
    @Override
    public ACDbHelper get() {
        // Each call creates a new ACDbHelper. SessionComponents uses this factory uncached, so
        // each RequestContext build gets a separate helper.
        return provide(module, contextProvider.get());
    }
}

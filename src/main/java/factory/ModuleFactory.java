package factory;

import android.content.Context;

import app.forms.SchedulerCodeAdapter;

import app.http.RequestContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a SchedulerCodeAdapter instance.
 */
public final class ModuleFactory implements Factory<SchedulerCodeAdapter> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link Context}
     */
    private final Provider<Context> contextProvider;

    /**
     * Provider providing an instance of {@link RequestContext}
     */
    private final Provider<RequestContext> serviceProvider;

    /**
     * Creates a new instance of {@link ModuleFactory} with the given parameters.
     */
    public ModuleFactory(ServiceFactory module,
                         Provider<Context> contextProvider,
                         Provider<RequestContext> serviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Creates a new instance of {@link ModuleFactory} with the given parameters.
     */
    public static ModuleFactory create(ServiceFactory module,
                                       Provider<Context> contextProvider,
                                       Provider<RequestContext> serviceProvider) {
        return new ModuleFactory(module, contextProvider, serviceProvider);
    }

    /**
     * Provides an instance of {@link SchedulerCodeAdapter}
     */
    public static SchedulerCodeAdapter provide(ServiceFactory instance,
                                               Context context,
                                               RequestContext service) {
        // Rejects a null result from createSettingsRepository. The argument order is context
        // first, then the request context.
        return Preconditions.checkNotNullFromProvides(instance.createSettingsRepository(context, service));
    }

    /**
     * Returns an instance of {@link SchedulerCodeAdapter}.
     */
    @Override
    public SchedulerCodeAdapter get() {
        // Not cached: each call gets a fresh RequestContext from serviceProvider. When wired
        // through SessionComponents, two adapters therefore never share one.
        return provide(
                module,
                contextProvider.get(),
                serviceProvider.get());
    }
}

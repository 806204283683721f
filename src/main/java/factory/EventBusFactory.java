package factory;

import app.http.RequestContext;

import app.user.config2.UserConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a UserConfigRepository instance.
 */
public final class EventBusFactory implements Factory<UserConfigRepository> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link RequestContext}
     */
    private final Provider<RequestContext> serviceProvider;

    /**
     * Creates a new instance of {@link EventBusFactory} with the given parameters.
     */
    public EventBusFactory(ServiceFactory module, Provider<RequestContext> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Creates a new instance of {@link EventBusFactory} with the given parameters.
     */
    public static EventBusFactory create(ServiceFactory module, Provider<RequestContext> serviceProvider) {
        return new EventBusFactory(module, serviceProvider);
    }

    /**
     * Provides an instance of {@link UserConfigRepository}
     */
    public static UserConfigRepository provide(ServiceFactory instance, RequestContext service) {
        // createSyncQueue must not return null; a null result raises NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.createSyncQueue(service));
    }

    /**
     * Returns an instance of {@link UserConfigRepository}.
     */
    @Override
    public UserConfigRepository get() {
        // Each call requests a RequestContext. With the uncached network provider in
        // SessionComponents, every UserConfigRepository gets its own.
        return provide(module, serviceProvider.get());
    }
}

package app.injection3;

import app.scheduler.adapter.ServiceAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get() builds a new ServiceUseCase and asks the provider again; nothing is cached.
 */
public final class ModelFactory implements Factory<ServiceUseCase> {
    private final Provider<ServiceAdapter> entityProvider;

    public ModelFactory(Provider<ServiceAdapter> entityProvider) {
        this.entityProvider = entityProvider;
    }

    public static ModelFactory create(Provider<ServiceAdapter> entityProvider) {
        return new ModelFactory(entityProvider);
    }

    /**
     * The static form builds the use case directly from an adapter.
     */
    public static ServiceUseCase newInstance(ServiceAdapter serviceAdapter) {
        return new ServiceUseCase(serviceAdapter);
    }

    @Override
    public ServiceUseCase get() {
        return newInstance(this.entityProvider.get());
    }
}

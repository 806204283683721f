/*
 * Supplies ServiceUseCase objects for injection by resolving one service adapter provider and
 * passing its value to the constructor through newInstance.
 */
package app.injection3;

import app.scheduler.adapter.ACServiceAdapter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ModelFactory implements Factory<ServiceUseCase> {
    private final Provider<ACServiceAdapter> entityProvider;

    public ModelFactory(Provider<ACServiceAdapter> entityProvider) {
        this.entityProvider = entityProvider;
    }

    public static ModelFactory create(Provider<ACServiceAdapter> entityProvider) {
        return new ModelFactory(entityProvider);
    }

    public static ServiceUseCase newInstance(ACServiceAdapter serviceAdapter) {
        return new ServiceUseCase(serviceAdapter);
    }

    @Override
    public ServiceUseCase get() {
        // Resolves the provider on every call, so each get builds a separate use case.
        return newInstance(this.entityProvider.get());
    }
}

/*
 * Dagger binding that depends only on a RequestContext provider besides the module. get resolves
 * the RequestContext and passes it to provide, which forwards it to the module. provide throws a
 * NullPointerException through checkNotNullFromProvides if the module returns null. Each call
 * reaches the module again, since nothing is cached here.
 */
package app.modules;

import app.http.RequestContext;
import adapter.MedicationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields MedicationManager from module.createMedicationManager, built on a RequestContext.
 */
public final class FormProvider implements Factory<MedicationManager> {
    private final AppModule module;

    private final Provider<RequestContext> apiProvider;

    public FormProvider(AppModule module, Provider<RequestContext> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    public static FormProvider create(AppModule module, Provider<RequestContext> apiProvider) {
        return new FormProvider(module, apiProvider);
    }

    public static MedicationManager provide(AppModule module, RequestContext api) {
        return Preconditions.checkNotNullFromProvides(module.createMedicationManager(api));
    }

    @Override
    public MedicationManager get() {
        return provide(module, apiProvider.get());
    }
}

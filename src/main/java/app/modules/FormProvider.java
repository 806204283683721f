package app.modules;

import app.http.RequestContext;
import adapter.MedicationManager;
import ht.d_2;
import ht.g_2;
import mt.a_2;

/**
 * Yields MedicationManager from module.createSettingsStore, built on a RequestContext.
 */
public final class FormProvider implements d_2<MedicationManager> {
    private final AppModule module;

    private final a_2<RequestContext> apiProvider;

    public FormProvider(AppModule module, a_2<RequestContext> apiProvider) {
        this.module = module;
        this.apiProvider = apiProvider;
    }

    public static FormProvider create(AppModule module, a_2<RequestContext> apiProvider) {
        return new FormProvider(module, apiProvider);
    }

    public static MedicationManager provide(AppModule module, RequestContext api) {
        return g_2.e(module.createSettingsStore(api));
    }

    /**
     * Reads the RequestContext again on each call before asking the module.
     */
    @Override
    public MedicationManager get() {
        return provide(module, apiProvider.get());
    }
}

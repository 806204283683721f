/*
 * Dagger factory that builds an IACWorkSessionProximityValidator from a context alone, through
 * AppModule2.createProximityValidator. The module is fixed at construction, while the context is
 * pulled from its provider on every get call.
 */
package app.di13;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

/**
 * Factory for Proximity Validator dependency.
 */

public final class ProximityValidatorFactory implements dagger.internal.Factory<IACWorkSessionProximityValidator> {
    private final AppModule2 module;
    private final javax.inject.Provider<Context> contextProvider;

    public ProximityValidatorFactory(AppModule2 module, javax.inject.Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProximityValidatorFactory create(AppModule2 module,
            javax.inject.Provider<Context> contextProvider) {
        return new ProximityValidatorFactory(module, contextProvider);
    }

    public static IACWorkSessionProximityValidator provideProximityValidator(AppModule2 module,
            Context context) {
        // A null validator from the module becomes a NullPointerException here rather than being
        // injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.createProximityValidator(context));
    }

    @Override
    public IACWorkSessionProximityValidator get() {
        // No instance is kept, so repeated get calls return whatever the module creates each time.
        return provideProximityValidator(module, contextProvider.get());
    }
}

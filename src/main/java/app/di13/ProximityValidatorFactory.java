package app.di13;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

/**
 * Factory for Proximity Validator dependency.
 */

public final class ProximityValidatorFactory implements ht.d_2<IACWorkSessionProximityValidator> {
    private final AppModule2 module;
    private final mt.a_2<Context> contextProvider;

    public ProximityValidatorFactory(AppModule2 module, mt.a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ProximityValidatorFactory create(AppModule2 module,
            mt.a_2<Context> contextProvider) {
        return new ProximityValidatorFactory(module, contextProvider);
    }

    /**
     * The validator depends only on a context and is created by AppModule2.
     */
    public static IACWorkSessionProximityValidator provideProximityValidator(AppModule2 module,
            Context context) {
        return ht.g_2.e(module.createProximityValidator(context));
    }

    @Override
    public IACWorkSessionProximityValidator get() {
        // Reads the context provider on every get() and passes the result to
        // createProximityValidator.
        return provideProximityValidator(module, contextProvider.get());
    }
}

package factory;

import android.content.Context;

import adapter.ClinicalDocumentQuery;

import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory class for generating a ClinicalDocumentQuery instance.
 */
public final class RiskDocumentStoreFactory implements Factory<ClinicalDocumentQuery<ACRiskDocument>> {
    /**
     * Reference to the ServiceFactory instance.
     */
    private final ServiceFactory module;

    /**
     * Provider providing an instance of {@link RequestContext}
     */
    private final Provider<RequestContext> serviceProvider;

    /**
     * Provider providing an instance of {@link Context}
     */
    private final Provider<Context> contextProvider;

    /**
     * Creates a new instance of {@link RiskDocumentStoreFactory} with the given parameters.
     */
    public RiskDocumentStoreFactory(ServiceFactory module,
                                    Provider<RequestContext> serviceProvider,
                                    Provider<Context> contextProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Creates a new instance of {@link RiskDocumentStoreFactory} with the given parameters.
     */
    public static RiskDocumentStoreFactory create(ServiceFactory module,
                                                  Provider<RequestContext> serviceProvider,
                                                  Provider<Context> contextProvider) {
        return new RiskDocumentStoreFactory(module, serviceProvider, contextProvider);
    }

    /**
     * Provides an instance of {@link ClinicalDocumentQuery<ACRiskDocument>}
     */
    public static ClinicalDocumentQuery<ACRiskDocument> provide(ServiceFactory instance,
                                                                RequestContext service,
                                                                Context context) {
        // A null repository from createRiskDocumentRepository fails here with a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.createRiskDocumentRepository(service, context));
    }

    /**
     * Returns an instance of {@link ClinicalDocumentQuery<ACRiskDocument>}.
     */
    @Override
    public ClinicalDocumentQuery<ACRiskDocument> get() {
        // Each call resolves a RequestContext first, then wraps it in a new repository. In
        // SessionComponents that means building a new request context, along with its AuthConfig
        // and ACDbHelper, every time.
        return provide(
                module,
                serviceProvider.get(),
                contextProvider.get());
    }
}

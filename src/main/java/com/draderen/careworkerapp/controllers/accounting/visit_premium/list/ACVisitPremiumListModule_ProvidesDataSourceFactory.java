/*
 * Supplies the visit premium repository by asking the module to create it with the request context
 * the provider gives.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import data.source.Repository;
import app.http.RequestContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ACVisitPremiumListModule_ProvidesDataSourceFactory implements Factory<Repository<ACVisitPremium>> {

    private final ACVisitPremiumListModule module;
    /**
     * Read on every get(), so each repository is built with whatever context the provider returns
     * at that time.
     */
    private final Provider<RequestContext> provider;


    public ACVisitPremiumListModule_ProvidesDataSourceFactory(ACVisitPremiumListModule module, Provider<RequestContext> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ACVisitPremiumListModule_ProvidesDataSourceFactory create(ACVisitPremiumListModule module, Provider<RequestContext> provider) {
        return new ACVisitPremiumListModule_ProvidesDataSourceFactory(module, provider);
    }

    public static Repository<ACVisitPremium> provideDataSource(ACVisitPremiumListModule instance, RequestContext requestContext) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // callers never receive a null repository.
        return Preconditions.checkNotNullFromProvides(instance.createDataSource(requestContext));
    }

    @Override
    public Repository<ACVisitPremium> get() {
        return provideDataSource(module, provider.get());
    }
}

/*
 * Supplies the EntityListener that saves visit premiums, built by ACVisitPremiumFormModule. Each
 * get takes a fresh RequestContext from its provider and asks the module for a new persister bound
 * to the module's visit id.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import data.source.EntityListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.http.RequestContext;

import javax.inject.Provider;

public final class ACVisitPremiumFormModule_ProvidesDataPersisterFactory
    implements Factory<EntityListener<ACVisitPremium>> {
  private final ACVisitPremiumFormModule module;

  private final Provider<RequestContext> dataSourceProvider;

  public ACVisitPremiumFormModule_ProvidesDataPersisterFactory(ACVisitPremiumFormModule module,
      Provider<RequestContext> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public EntityListener<ACVisitPremium> get() {
    // No caching: every call asks the module for a new persister.
    return provideDataPersister(module, dataSourceProvider.get());
  }

  public static ACVisitPremiumFormModule_ProvidesDataPersisterFactory create(
      ACVisitPremiumFormModule module, Provider<RequestContext> dataSourceProvider) {
    return new ACVisitPremiumFormModule_ProvidesDataPersisterFactory(module, dataSourceProvider);
  }

  public static EntityListener<ACVisitPremium> provideDataPersister(ACVisitPremiumFormModule instance,
      RequestContext dataSource) {
    // A null result from the module fails here at once, not later in the activity.
    return Preconditions.checkNotNullFromProvides(instance.provideDataPersister(dataSource));
  }
}

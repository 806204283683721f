/*
 * Supplies the premium Repository built by ACVisitPremiumFormModule. Each get takes a
 * RequestContext from its provider and asks the module for a new repository, which the module tags
 * with its visit id.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;

import data.source.Repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.http.RequestContext;

import javax.inject.Provider;

public final class ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory
    implements Factory<Repository<ACPremium>> {
  private final ACVisitPremiumFormModule module;

  private final Provider<RequestContext> dataSourceProvider;

  public ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory(ACVisitPremiumFormModule module,
      Provider<RequestContext> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public Repository<ACPremium> get() {
    // Every call builds a new repository; none is shared between calls.
    return providePremiumDataSource(module, dataSourceProvider.get());
  }

  public static ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory create(
      ACVisitPremiumFormModule module, Provider<RequestContext> dataSourceProvider) {
    return new ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory(module, dataSourceProvider);
  }

  public static Repository<ACPremium> providePremiumDataSource(ACVisitPremiumFormModule instance,
      RequestContext dataSource) {
    // A null repository from the module fails here, before it reaches the activity.
    return Preconditions.checkNotNullFromProvides(instance.providePremiumDataSource(dataSource));
  }
}

/*
 * Builds the reason code repository on demand. Each get() takes a RequestContext from its provider
 * at that moment and passes it to the module's providesDataSource, so the result is a new
 * ReasonCodeAdapter bound to the activity's session. The static helper wraps that call in a
 * non-null check, which throws instead of letting a null repository reach the activity.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import data.source.Repository;
import app.http.RequestContext;
import javax.inject.Provider;

public final class ACReasonCodeListModule_ProvidesDataSourceFactory implements Factory<Repository<ACReasonCode>> {
  private final ACReasonCodeListModule module;

  private final Provider<RequestContext> serviceProvider;

  public ACReasonCodeListModule_ProvidesDataSourceFactory(ACReasonCodeListModule module,
      Provider<RequestContext> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Repository<ACReasonCode> get() {
    return providesDataSource(module, serviceProvider.get());
  }

  public static ACReasonCodeListModule_ProvidesDataSourceFactory create(ACReasonCodeListModule module,
      Provider<RequestContext> serviceProvider) {
    return new ACReasonCodeListModule_ProvidesDataSourceFactory(module, serviceProvider);
  }

  public static Repository<ACReasonCode> providesDataSource(ACReasonCodeListModule instance,
      RequestContext service) {
    return Preconditions.checkNotNullFromProvides(instance.providesDataSource(service));
  }
}

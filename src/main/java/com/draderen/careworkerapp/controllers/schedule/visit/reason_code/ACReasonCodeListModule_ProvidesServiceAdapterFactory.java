/*
 * Supplies the ServiceAdapter the picker uses to load the visit's service and to assign a reason
 * code to it. Each get() asks its provider for a RequestContext at that moment and passes it to
 * the module, which pairs it with the activity's session. The static helper applies the same
 * non-null check as the other providers of this module.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import app.forms.ServiceAdapter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.http.RequestContext;
import javax.inject.Provider;

public final class ACReasonCodeListModule_ProvidesServiceAdapterFactory implements Factory<ServiceAdapter> {
  private final ACReasonCodeListModule module;

  private final Provider<RequestContext> serviceProvider;

  public ACReasonCodeListModule_ProvidesServiceAdapterFactory(ACReasonCodeListModule module,
      Provider<RequestContext> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ServiceAdapter get() {
    return providesServiceAdapter(module, serviceProvider.get());
  }

  public static ACReasonCodeListModule_ProvidesServiceAdapterFactory create(
      ACReasonCodeListModule module, Provider<RequestContext> serviceProvider) {
    return new ACReasonCodeListModule_ProvidesServiceAdapterFactory(module, serviceProvider);
  }

  public static ServiceAdapter providesServiceAdapter(ACReasonCodeListModule instance,
      RequestContext service) {
    return Preconditions.checkNotNullFromProvides(instance.providesServiceAdapter(service));
  }
}

/*
 * Hands out list presenters for reason codes by delegating to the module, which creates a new
 * ACListComponentPresenter on every call, so two get() calls give two independent presenters, each
 * holding its own items. A null from the module would fail the non-null check and throw rather
 * than reach the activity.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ACReasonCodeListModule_ProvidesPresenterFactory implements Factory<IACListComponentPresenter<ACReasonCode>> {
  private final ACReasonCodeListModule module;

  public ACReasonCodeListModule_ProvidesPresenterFactory(ACReasonCodeListModule module) {
    this.module = module;
  }

  @Override
  public IACListComponentPresenter<ACReasonCode> get() {
    return providesPresenter(module);
  }

  public static ACReasonCodeListModule_ProvidesPresenterFactory create(ACReasonCodeListModule module) {
    return new ACReasonCodeListModule_ProvidesPresenterFactory(module);
  }

  public static IACListComponentPresenter<ACReasonCode> providesPresenter(
      ACReasonCodeListModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesPresenter());
  }
}

/*
 * Returns the selectable list adapter for reason codes by calling the module, which builds a new
 * adapter with selection turned on each time. create() wraps a module in this factory, and the
 * static providesViewAdapter can be called directly; both paths end in the non-null check on the
 * module's result.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.sectionlist.ListViewAdapter;

public final class ACReasonCodeListModule_ProvidesViewAdapterFactory implements Factory<ListViewAdapter<ACReasonCode>> {
  private final ACReasonCodeListModule module;

  public ACReasonCodeListModule_ProvidesViewAdapterFactory(ACReasonCodeListModule module) {
    this.module = module;
  }

  @Override
  public ListViewAdapter<ACReasonCode> get() {
    return providesViewAdapter(module);
  }

  public static ACReasonCodeListModule_ProvidesViewAdapterFactory create(
      ACReasonCodeListModule module) {
    return new ACReasonCodeListModule_ProvidesViewAdapterFactory(module);
  }

  public static ListViewAdapter<ACReasonCode> providesViewAdapter(ACReasonCodeListModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesViewAdapter());
  }
}

/*
 * Produces the list's layout manager by calling the module each time get() runs, so every call
 * yields a new LinearLayoutManager for the same activity. The static form lets callers skip the
 * factory object, and the non-null check rejects a null result from the module.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import androidx.recyclerview.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ACReasonCodeListModule_ProvidesLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {
  private final ACReasonCodeListModule module;

  public ACReasonCodeListModule_ProvidesLayoutManagerFactory(ACReasonCodeListModule module) {
    this.module = module;
  }

  @Override
  public RecyclerView.LayoutManager get() {
    return providesLayoutManager(module);
  }

  public static ACReasonCodeListModule_ProvidesLayoutManagerFactory create(
      ACReasonCodeListModule module) {
    return new ACReasonCodeListModule_ProvidesLayoutManagerFactory(module);
  }

  public static RecyclerView.LayoutManager providesLayoutManager(ACReasonCodeListModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesLayoutManager());
  }
}

/*
 * Supplies VisitPremiumFormBuilder from ACVisitPremiumFormModule; it needs no other dependency, so
 * each get just asks the module, which builds a new builder for its activity.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.accounting.form.VisitPremiumFormBuilder;

public final class ACVisitPremiumFormModule_ProvidesFieldHelperFactory
    implements Factory<VisitPremiumFormBuilder> {
  private final ACVisitPremiumFormModule module;

  public ACVisitPremiumFormModule_ProvidesFieldHelperFactory(ACVisitPremiumFormModule module) {
    this.module = module;
  }

  @Override
  public VisitPremiumFormBuilder get() {
    return provideFieldHelper(module);
  }

  public static ACVisitPremiumFormModule_ProvidesFieldHelperFactory create(
      ACVisitPremiumFormModule module) {
    return new ACVisitPremiumFormModule_ProvidesFieldHelperFactory(module);
  }

  public static VisitPremiumFormBuilder provideFieldHelper(ACVisitPremiumFormModule instance) {
    // Throws at once if the module's method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFieldHelper());
  }
}

/*
 * Supplies the list presenter for the visit premium screen by delegating to the module's
 * createPresenter.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ACVisitPremiumListModule_ProvidesPresenterFactory implements Factory<IACListComponentPresenter<ACVisitPremium>> {

    private final ACVisitPremiumListModule module;


    public ACVisitPremiumListModule_ProvidesPresenterFactory(ACVisitPremiumListModule module) {
        this.module = module;
    }

    public static ACVisitPremiumListModule_ProvidesPresenterFactory create(ACVisitPremiumListModule module) {
        return new ACVisitPremiumListModule_ProvidesPresenterFactory(module);
    }

    public static IACListComponentPresenter<ACVisitPremium> providePresenter(ACVisitPremiumListModule instance) {
        // A null result throws NullPointerException. createPresenter returns a new
        // ACListComponentPresenter, so no two calls share one.
        return Preconditions.checkNotNullFromProvides(instance.createPresenter());
    }

    @Override
    public IACListComponentPresenter<ACVisitPremium> get() {
        // Calls the module on every get(); nothing is cached in this class.
        return providePresenter(module);
    }
}

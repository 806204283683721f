/*
 * Supplies the row adapter by delegating to the module's createViewAdapter, which also registers
 * the activity as the click listener.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import app.sectionlist.SelectableRecyclerAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ACVisitPremiumListModule_ProvidesViewAdapterFactory implements Factory<SelectableRecyclerAdapter<ACVisitPremium>> {

    private final ACVisitPremiumListModule module;


    public ACVisitPremiumListModule_ProvidesViewAdapterFactory(ACVisitPremiumListModule module) {
        this.module = module;
    }

    public static ACVisitPremiumListModule_ProvidesViewAdapterFactory create(ACVisitPremiumListModule module) {
        return new ACVisitPremiumListModule_ProvidesViewAdapterFactory(module);
    }

    public static SelectableRecyclerAdapter<ACVisitPremium> provideViewAdapter(ACVisitPremiumListModule instance) {
        // A null result throws NullPointerException. Each call builds a new adapter, so a second
        // get() does not return the adapter the activity already holds.
        return Preconditions.checkNotNullFromProvides(instance.createViewAdapter());
    }

    @Override
    public SelectableRecyclerAdapter<ACVisitPremium> get() {
        // Calls the module on every get(); nothing is cached in this class.
        return provideViewAdapter(module);
    }
}

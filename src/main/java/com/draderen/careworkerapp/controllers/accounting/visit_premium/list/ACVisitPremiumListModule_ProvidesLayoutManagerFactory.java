/*
 * Supplies the list's layout manager by delegating to the module's createLayoutManager.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import androidx.recyclerview.widget.RecyclerView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ACVisitPremiumListModule_ProvidesLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {

    private final ACVisitPremiumListModule module;


    public ACVisitPremiumListModule_ProvidesLayoutManagerFactory(ACVisitPremiumListModule module) {
        this.module = module;
    }

    public static ACVisitPremiumListModule_ProvidesLayoutManagerFactory create(ACVisitPremiumListModule module) {
        return new ACVisitPremiumListModule_ProvidesLayoutManagerFactory(module);
    }

    public static RecyclerView.LayoutManager provideLayoutManager(ACVisitPremiumListModule instance) {
        // A null result throws NullPointerException. createLayoutManager builds a new
        // LinearLayoutManager on each call, so each get() yields a new instance.
        return Preconditions.checkNotNullFromProvides(instance.createLayoutManager());
    }

    @Override
    public RecyclerView.LayoutManager get() {
        // Holds no cache and calls the module every time.
        return provideLayoutManager(module);
    }
}

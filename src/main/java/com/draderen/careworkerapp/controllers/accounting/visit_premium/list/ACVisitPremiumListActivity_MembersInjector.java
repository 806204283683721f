/*
 * Sets the activity's data source, presenter, adapter and layout manager from four providers.
 * injectMembers takes one value from each provider in turn and writes it through the static inject
 * methods, which can also be called on their own to set a single field. The fields are assigned
 * directly, so they must stay visible to this package for these writes to compile.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.list;

import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import app.sectionlist.SelectableRecyclerAdapter;
import data.source.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACVisitPremiumListActivity_MembersInjector implements MembersInjector<ACVisitPremiumListActivity> {

    /**
     * One provider for each injected field of the activity; injectMembers calls get() on each of
     * them once per call.
     */
    private final Provider<Repository<ACVisitPremium>> dataSourceProvider;
    private final Provider<IACListComponentPresenter<ACVisitPremium>> presenterProvider;
    private final Provider<SelectableRecyclerAdapter<ACVisitPremium>> viewAdapterProvider;
    private final Provider<RecyclerView.LayoutManager> layoutManagerProvider;

    public ACVisitPremiumListActivity_MembersInjector(
            Provider<Repository<ACVisitPremium>> dataSourceProvider,
            Provider<IACListComponentPresenter<ACVisitPremium>> presenterProvider,
            Provider<SelectableRecyclerAdapter<ACVisitPremium>> viewAdapterProvider,
            Provider<RecyclerView.LayoutManager> layoutManagerProvider
    ) {
        this.dataSourceProvider = dataSourceProvider;
        this.presenterProvider = presenterProvider;
        this.viewAdapterProvider = viewAdapterProvider;
        this.layoutManagerProvider = layoutManagerProvider;
    }


    /**
     * Writes dataSource first and layoutManager last. Each value comes from a fresh get() call, so
     * whether instances are shared depends on the providers.
     */
    public void injectMembers(ACVisitPremiumListActivity instance) {
        injectDataSource(instance, dataSourceProvider.get());
        injectPresenter(instance, presenterProvider.get());
        injectViewAdapter(instance, viewAdapterProvider.get());
        injectLayoutManager(instance, layoutManagerProvider.get());
    }

    /**
     * Assigns the field with no null check, so a null argument leaves the field null.
     */
    public static void injectDataSource(ACVisitPremiumListActivity instance, Repository<ACVisitPremium> dataSource) {
        instance.dataSource = dataSource;
    }

    public static void injectPresenter(ACVisitPremiumListActivity instance, IACListComponentPresenter<ACVisitPremium> presenter) {
        instance.presenter = presenter;
    }

    public static void injectViewAdapter(ACVisitPremiumListActivity instance, SelectableRecyclerAdapter<ACVisitPremium> viewAdapter) {
        instance.viewAdapter = viewAdapter;
    }

    public static void injectLayoutManager(ACVisitPremiumListActivity instance, RecyclerView.LayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }
}

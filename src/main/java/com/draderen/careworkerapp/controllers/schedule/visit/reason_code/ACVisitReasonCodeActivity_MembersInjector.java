/*
 * Fills the activity's five injected fields from providers. injectMembers asks each provider once,
 * in the order view adapter, layout manager, presenter, service adapter, repository, and assigns
 * the results directly. The static inject methods each set a single field, which works because the
 * fields are protected and this class shares their package. Nothing here checks for null before
 * assigning.
 */
package com.draderen.careworkerapp.controllers.schedule.visit.reason_code;

import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;

import app.forms.ServiceAdapter;
import dagger.MembersInjector;
import javax.inject.Provider;
import data.source.Repository;
import app.sectionlist.ListViewAdapter;

public final class ACVisitReasonCodeActivity_MembersInjector implements MembersInjector<ACVisitReasonCodeActivity> {
  private final Provider<ListViewAdapter<ACReasonCode>> viewAdapterProvider;
  private final Provider<RecyclerView.LayoutManager> layoutManagerProvider;
  private final Provider<IACListComponentPresenter<ACReasonCode>> presenterProvider;
  private final Provider<ServiceAdapter> serviceAdapterProvider;
  private final Provider<Repository<ACReasonCode>> dataSourceProvider;

  /**
   * Holds providers rather than values, so nothing is built until injectMembers runs, and each
   * injection gets objects created at that moment.
   */
  public ACVisitReasonCodeActivity_MembersInjector(Provider<ListViewAdapter<ACReasonCode>> viewAdapterProvider, Provider<RecyclerView.LayoutManager> layoutManagerProvider, Provider<IACListComponentPresenter<ACReasonCode>> presenterProvider, Provider<ServiceAdapter> serviceAdapterProvider, Provider<Repository<ACReasonCode>> dataSourceProvider) {
    this.viewAdapterProvider = viewAdapterProvider;
    this.layoutManagerProvider = layoutManagerProvider;
    this.presenterProvider = presenterProvider;
    this.serviceAdapterProvider = serviceAdapterProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public void injectMembers(ACVisitReasonCodeActivity instance) {
    injectViewAdapter(instance, viewAdapterProvider.get());
    injectLayoutManager(instance, layoutManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectServiceAdapter(instance, serviceAdapterProvider.get());
    injectDataSource(instance, dataSourceProvider.get());
  }

  /**
   * Each static setter writes one field and needs no injector instance.
   */
  public static void injectViewAdapter(ACVisitReasonCodeActivity instance,
      ListViewAdapter<ACReasonCode> viewAdapter) {
    instance.viewAdapter = viewAdapter;
  }

  public static void injectLayoutManager(ACVisitReasonCodeActivity instance,
      RecyclerView.LayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void injectPresenter(ACVisitReasonCodeActivity instance,
      IACListComponentPresenter<ACReasonCode> presenter) {
    instance.presenter = presenter;
  }

  public static void injectServiceAdapter(ACVisitReasonCodeActivity instance,
      ServiceAdapter serviceAdapter) {
    instance.serviceAdapter = serviceAdapter;
  }

  public static void injectDataSource(ACVisitReasonCodeActivity instance,
      Repository<ACReasonCode> dataSource) {
    instance.dataSource = dataSource;
  }
}

/*
 * Fills the activity's three injected fields from providers, one per field. injectMembers calls
 * get on each provider every time it runs, then assigns the field through a static helper. The
 * static helpers set one field each and can also be called on their own.
 */
package com.draderen.careworkerapp.controllers.accounting.visit_premium.form;

import app.accounting.form.VisitPremiumFormBuilder;

import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;

import data.source.EntityListener;
import data.source.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACVisitPremiumCreateActivity_MembersInjector
    implements MembersInjector<ACVisitPremiumCreateActivity> {

  @Override
  public void injectMembers(ACVisitPremiumCreateActivity instance) {
    // Order matches the field order; each value comes from its provider at injection time.
    injectDataPersister(instance, dataPersisterProvider.get());
    injectPremiumDataSource(instance, premiumDataSourceProvider.get());
    injectFieldHelper(instance, fieldHelperProvider.get());
  }

  private final Provider<EntityListener<ACVisitPremium>> dataPersisterProvider;

  private final Provider<Repository<ACPremium>> premiumDataSourceProvider;

  private final Provider<VisitPremiumFormBuilder> fieldHelperProvider;

  /**
   * Providers are kept and called only when injectMembers runs.
   */
  public ACVisitPremiumCreateActivity_MembersInjector(
      Provider<EntityListener<ACVisitPremium>> dataPersisterProvider,
      Provider<Repository<ACPremium>> premiumDataSourceProvider,
      Provider<VisitPremiumFormBuilder> fieldHelperProvider) {
    this.dataPersisterProvider = dataPersisterProvider;
    this.premiumDataSourceProvider = premiumDataSourceProvider;
    this.fieldHelperProvider = fieldHelperProvider;
  }

  /**
   * Writes straight to the field; it must be protected or wider for this class to reach it.
   */
  public static void injectDataPersister(ACVisitPremiumCreateActivity instance,
      EntityListener<ACVisitPremium> dataPersister) {
    instance.dataPersister = dataPersister;
  }

  public static void injectPremiumDataSource(ACVisitPremiumCreateActivity instance,
      Repository<ACPremium> premiumDataSource) {
    instance.premiumDataSource = premiumDataSource;
  }

  public static void injectFieldHelper(ACVisitPremiumCreateActivity instance,
      VisitPremiumFormBuilder fieldHelper) {
    instance.fieldHelper = fieldHelper;
  }
}

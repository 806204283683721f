/*
 * Fills ACFragment's eventTracker, dbHelper and logger fields from three providers. injectMembers
 * calls get() on each provider once, in that order, and assigns the results through the static
 * setters, which can also be called alone to set a single field. The setters write the fields
 * directly, so those fields must stay accessible from this class.
 */
package com.draderen.careworkerapp.fragments.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.db2.ACDbHelper;

import analytics.AnalyticsSink;

import logging2.Logger;

public final class ACFragment_MembersInjector implements MembersInjector<ACFragment> {
   private final Provider<AnalyticsSink> eventTrackerProvider;
   private final Provider<ACDbHelper> dbHelperProvider;
   private final Provider<Logger> loggerProvider;

   public ACFragment_MembersInjector(
         Provider<AnalyticsSink> eventTrackerProvider,
         Provider<ACDbHelper> dbHelperProvider,
         Provider<Logger> loggerProvider) {
      this.eventTrackerProvider = eventTrackerProvider;
      this.dbHelperProvider = dbHelperProvider;
      this.loggerProvider = loggerProvider;
   }

   @Override
   public void injectMembers(ACFragment instance) {
      setEventTracker(instance, eventTrackerProvider.get());
      setDbHelper(instance, dbHelperProvider.get());
      setLogger(instance, loggerProvider.get());
   }

  public static void setEventTracker(ACFragment instance, AnalyticsSink eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setDbHelper(ACFragment instance, ACDbHelper dbHelper) {
    instance.dbHelper = dbHelper;
  }

  public static void setLogger(ACFragment instance, Logger logger) {
    instance.logger = logger;
  }
}

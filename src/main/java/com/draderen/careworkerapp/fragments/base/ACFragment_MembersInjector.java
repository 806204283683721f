package com.draderen.careworkerapp.fragments.base;

import dagger.MembersInjector;

import javax.inject.Provider;

import app.db2.ACDbHelper;

import analytics.AnalyticsSink;

import logging2.Logger;

/**
 * Assigns the fields directly, so the targets in ACFragment must stay non-private and keep these
 * names and types.
 */
public final class ACFragment_MembersInjector implements MembersInjector<ACFragment> {
   private final Provider<AnalyticsSink> eventTrackerProvider;
   private final Provider<ACDbHelper> apiClientProvider;
   private final Provider<Logger> appConfigProvider;

   public ACFragment_MembersInjector(
         Provider<AnalyticsSink> eventTrackerProvider,
         Provider<ACDbHelper> apiClientProvider,
         Provider<Logger> appConfigProvider) {
      this.eventTrackerProvider = eventTrackerProvider;
      this.apiClientProvider = apiClientProvider;
      this.appConfigProvider = appConfigProvider;
   }

   @Override
   public void injectMembers(ACFragment instance) {
      setEventTracker(instance, eventTrackerProvider.get());
      setApiClient(instance, apiClientProvider.get());
      setAppConfig(instance, appConfigProvider.get());
   }

  public static void setEventTracker(ACFragment instance, AnalyticsSink eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void setApiClient(ACFragment instance, ACDbHelper apiClient) {
    instance.apiClient = apiClient;
  }

  public static void setAppConfig(ACFragment instance, Logger appConfig) {
    instance.appConfig = appConfig;
  }
}

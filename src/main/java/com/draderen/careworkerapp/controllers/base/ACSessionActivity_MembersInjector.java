/*
 * Injects the location client, session presenter and WorkManager into an ACSessionActivity.
 * injectMembers calls each stored provider's get() once per call, in that order, and passes the
 * value to a static setter that writes the activity's field directly. The setters can also be
 * called alone to replace a single dependency.
 */
package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.work.WorkManager;

public final class ACSessionActivity_MembersInjector implements MembersInjector<ACSessionActivity> {
   private final Provider<LocationClient> locationClientProvider;
   private final Provider<SessionContract.Presenter> presenterProvider;
   private final Provider<WorkManager> workManagerProvider;

   /**
    * No provider is checked for null; a null one fails only when injectMembers calls get().
    */
   public ACSessionActivity_MembersInjector(
         Provider<LocationClient> locationClientProvider,
         Provider<SessionContract.Presenter> presenterProvider,
         Provider<WorkManager> workManagerProvider) {
      this.locationClientProvider = locationClientProvider;
      this.presenterProvider = presenterProvider;
      this.workManagerProvider = workManagerProvider;
   }

   @Override
   public void injectMembers(ACSessionActivity instance) {
      injectLocationClient(instance, locationClientProvider.get());
      injectPresenter(instance, presenterProvider.get());
      injectWorkManager(instance, workManagerProvider.get());
   }

   public static void injectLocationClient(ACSessionActivity activity, LocationClient client) {
      activity.locationClient = client;
   }

   public static void injectPresenter(ACSessionActivity activity, SessionContract.Presenter presenter) {
      activity.sessionPresenter = presenter;
   }

   public static void injectWorkManager(ACSessionActivity activity, WorkManager workManager) {
      activity.workManager = workManager;
   }
}

/*
 * Fills the dependency fields of an ACActivity from seven Dagger providers. The constructor only
 * stores the providers. injectMembers asks each provider for a value once per call, in a fixed
 * order, and hands it to the matching static setter. That setter writes the activity's field
 * directly, so those fields must stay reachable from this package. The static setters can also be
 * called alone to replace a single dependency.
 */
package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import analytics.AnalyticsSink;

import network.ConnectionHelper;

import app.db2.ACDbHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

import logging2.Logger;

import session.SessionBackgroundHelper;

/**
 * Static setters used by dependency injection. Each one writes its argument into the ACActivity
 * field of the same parameter type. None checks for null, and a later call replaces the earlier
 * value for all later users of that field.
 */
public final class ACActivity_MembersInjector implements MembersInjector<ACActivity> {
   /**
    * One provider per injected field. get() is called only from injectMembers, so whether an
    * activity receives a shared or a fresh instance depends on the provider.
    */
   private final Provider<AnalyticsSink> analyticsSinkProvider;
   private final Provider<ConnectionHelper> connectionHelperProvider;
   private final Provider<ACDbHelper> dbHelperProvider;
   private final Provider<ACDeviceSettings> deviceSettingsProvider;
   private final Provider<Logger> loggerProvider;
   private final Provider<SessionBackgroundHelper> sessionBackgroundHelperProvider;
   private final Provider<ACUserSettings> userSettingsProvider;

   /**
    * Each argument is stored in the provider field of the same type. None is checked for null, so
    * a null provider fails only when injectMembers calls get() on it.
    */
   public ACActivity_MembersInjector(
         Provider<AnalyticsSink> analyticsSinkProvider,
         Provider<ConnectionHelper> connectionHelperProvider,
         Provider<ACDbHelper> dbHelperProvider,
         Provider<ACDeviceSettings> deviceSettingsProvider,
         Provider<Logger> loggerProvider,
         Provider<SessionBackgroundHelper> sessionBackgroundHelperProvider,
         Provider<ACUserSettings> userSettingsProvider) {
      this.analyticsSinkProvider = analyticsSinkProvider;
      this.connectionHelperProvider = connectionHelperProvider;
      this.dbHelperProvider = dbHelperProvider;
      this.deviceSettingsProvider = deviceSettingsProvider;
      this.loggerProvider = loggerProvider;
      this.sessionBackgroundHelperProvider = sessionBackgroundHelperProvider;
      this.userSettingsProvider = userSettingsProvider;
   }

   /**
    * Fields are filled in declaration order. If a provider's get() throws, the fields before it
    * are already set and the ones after it are left untouched.
    */
   @Override
   public void injectMembers(ACActivity instance) {
      injectAnalyticsSink(instance, analyticsSinkProvider.get());
      injectConnectionHelper(instance, connectionHelperProvider.get());
      injectDbHelper(instance, dbHelperProvider.get());
      injectDeviceSettings(instance, deviceSettingsProvider.get());
      injectLogger(instance, loggerProvider.get());
      injectSessionBackgroundHelper(instance, sessionBackgroundHelperProvider.get());
      injectUserSettings(instance, userSettingsProvider.get());
   }

   public static void injectAnalyticsSink(ACActivity activity, AnalyticsSink analyticsSink) {
      activity.analyticsSink = analyticsSink;
   }

   public static void injectConnectionHelper(ACActivity activity, ConnectionHelper connectionHelper) {
      activity.connectionHelper = connectionHelper;
   }

   public static void injectDbHelper(ACActivity activity, ACDbHelper dbHelper) {
      activity.dbHelper = dbHelper;
   }

   public static void injectDeviceSettings(ACActivity activity, ACDeviceSettings deviceSettings) {
      activity.deviceSettings = deviceSettings;
   }

   public static void injectLogger(ACActivity activity, Logger logger) {
      activity.logger = logger;
   }

   public static void injectSessionBackgroundHelper(ACActivity activity, SessionBackgroundHelper sessionBackgroundHelper) {
      activity.sessionBackgroundHelper = sessionBackgroundHelper;
   }

   public static void injectUserSettings(ACActivity activity, ACUserSettings userSettings) {
      activity.userSettings = userSettings;
   }
}

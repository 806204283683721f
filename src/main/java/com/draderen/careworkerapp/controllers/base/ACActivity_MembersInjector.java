package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;

import analytics.AnalyticsSink;

import connection.ConnectionHelper;

import app.db2.ACDbHelper;

import gt.a_2;

import logging2.Logger;

import session.SessionBackgroundHelper;

/**
 * Static setters used by dependency injection. Each one writes its argument into the ACActivity
 * field of the same parameter type, whatever the method name says. None checks for null, and a
 * later call replaces the earlier value for all later users of that field.
 */
public final class ACActivity_MembersInjector implements a_2<ACActivity> {
   public static void injectNavigator(ACActivity activity, AnalyticsSink analyticsSink) {
      activity.analyticsSink = analyticsSink;
   }

   public static void injectEventBus(ACActivity activity, ConnectionHelper connectionHelper) {
      activity.connectionHelper = connectionHelper;
   }

   public static void injectAnalytics(ACActivity activity, ACDbHelper dbHelper) {
      activity.dbHelper = dbHelper;
   }

   public static void injectDeviceSettings(ACActivity activity, ACDeviceSettings deviceSettings) {
      activity.deviceSettings = deviceSettings;
   }

   public static void injectSessionHelper(ACActivity activity, Logger logger) {
      activity.logger = logger;
   }

   public static void injectLocationTracker(ACActivity activity, SessionBackgroundHelper sessionBackgroundHelper) {
      activity.sessionBackgroundHelper = sessionBackgroundHelper;
   }

   public static void injectUserSettings(ACActivity activity, ACUserSettings userSettings) {
      activity.userSettings = userSettings;
   }
}

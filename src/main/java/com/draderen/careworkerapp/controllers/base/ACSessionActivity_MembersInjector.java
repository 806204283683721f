package com.draderen.careworkerapp.controllers.base;

import com.draderen.careworkerapp.data_legacy.LocationClient;

import gt.a_2;

import location.LocationSource;

/**
 * Static setters for dependency injection; each overwrites its ACSessionActivity field with the
 * argument, null included.
 */
public final class ACSessionActivity_MembersInjector implements a_2<ACSessionActivity> {
   public static void injectLocationClient(ACSessionActivity activity, LocationClient client) {
      activity.locationClient = client;
   }

   public static void injectPresenter(ACSessionActivity activity, SessionContract$Presenter presenter) {
      activity.sessionPresenter = presenter;
   }

   public static void injectHelper(ACSessionActivity activity, LocationSource locationSource) {
      activity.locationSource = locationSource;
   }
}

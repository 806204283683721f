package com.draderen.careworkerapp.fragments.base;

import gt.a_2;

import app.db2.ACDbHelper;

import analytics.AnalyticsSink;

import logging2.Logger;

/**
 * Assigns the fields directly, so the targets in ACFragment must stay non-private and keep these
 * names and types.
 */
public final class ACFragment_MembersInjector implements a_2<ACFragment> {
  public static void injectEventTracker(ACFragment instance, AnalyticsSink eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectApiClient(ACFragment instance, ACDbHelper apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectAppConfig(ACFragment instance, Logger appConfig) {
    instance.appConfig = appConfig;
  }
}

package com.draderen.careworkerapp.fragments.base;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.worksession.WorkSessionManager;

import gt.a_2;

import m5.y_2;

/**
 * Each method sets one public field of ACSessionFragment directly. Renaming those fields or
 * changing their types breaks these injectors.
 */
public final class ACSessionFragment_MembersInjector implements a_2<ACSessionFragment> {
  public static void injectUserContext(ACSessionFragment instance, ACUserContext userContext) {
    instance.userContext = userContext;
  }

  public static void injectCookieManager(ACSessionFragment instance, y_2 cookieManager) {
    instance.cookieManager = cookieManager;
  }

  public static void injectSessionClock(ACSessionFragment instance, WorkSessionManager sessionClock) {
    instance.sessionClock = sessionClock;
  }
}

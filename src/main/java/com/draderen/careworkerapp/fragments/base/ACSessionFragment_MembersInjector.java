/*
 * Fills ACSessionFragment's userContext, cookieManager and sessionClock from three providers,
 * calling get() once each per injectMembers call, in that order. The static setters write the
 * public fields directly and can be called one at a time. Only these three fields are set, not
 * those declared in ACFragment.
 */
package com.draderen.careworkerapp.fragments.base;

import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;

import app.worksession.WorkSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.work.WorkManager;

public final class ACSessionFragment_MembersInjector implements MembersInjector<ACSessionFragment> {
  private final Provider<ACUserContext> userContextProvider;
  private final Provider<WorkManager> cookieManagerProvider;
  private final Provider<WorkSessionManager> sessionClockProvider;

  public ACSessionFragment_MembersInjector(
      Provider<ACUserContext> userContextProvider,
      Provider<WorkManager> cookieManagerProvider,
      Provider<WorkSessionManager> sessionClockProvider) {
    this.userContextProvider = userContextProvider;
    this.cookieManagerProvider = cookieManagerProvider;
    this.sessionClockProvider = sessionClockProvider;
  }

  @Override
  public void injectMembers(ACSessionFragment instance) {
    // A null from this provider makes ACSessionFragment.onConfigure throw ACUserNotFoundException.
    setUserContext(instance, userContextProvider.get());
    setCookieManager(instance, cookieManagerProvider.get());
    setSessionClock(instance, sessionClockProvider.get());
  }

  public static void setUserContext(ACSessionFragment instance, ACUserContext userContext) {
    instance.userContext = userContext;
  }

  public static void setCookieManager(ACSessionFragment instance, WorkManager cookieManager) {
    instance.cookieManager = cookieManager;
  }

  public static void setSessionClock(ACSessionFragment instance, WorkSessionManager sessionClock) {
    instance.sessionClock = sessionClock;
  }
}

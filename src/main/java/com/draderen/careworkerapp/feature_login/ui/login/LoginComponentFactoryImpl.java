/*
 * Implements LoginRenewViewModel.Factory by forwarding each createComponent call unchanged to a
 * LoginComponentBuilder. The static create wraps one new instance in a Dagger InstanceFactory, so
 * the returned provider hands out that same factory on every get().
 */
package com.draderen.careworkerapp.feature_login.ui.login;

import app.navigation4.NavigationCommand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LoginComponentFactoryImpl implements LoginRenewViewModel.Factory {
  private final LoginComponentBuilder builder;

  LoginComponentFactoryImpl(LoginComponentBuilder builder) {
    this.builder = builder;
  }

  public static Provider<LoginRenewViewModel.Factory> create(LoginComponentBuilder builder) {
    return InstanceFactory.create(new LoginComponentFactoryImpl(builder));
  }

  @Override
  public LoginRenewViewModel createComponent(boolean keycloakEnabled,
      Function1<? super NavigationCommand, Unit> onNavigationEvent) {
    return builder.createComponent(keycloakEnabled, onNavigationEvent);
  }
}

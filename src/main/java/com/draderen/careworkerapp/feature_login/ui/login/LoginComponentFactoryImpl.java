package com.draderen.careworkerapp.feature_login.ui.login;

import app.navigation4.NavigationCommand;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Delegates to the builder and adds no state of its own. Each call reaches the builder's providers
 * again.
 */
public final class LoginComponentFactoryImpl implements LoginRenewViewModel.Factory {
  private final LoginComponentBuilder workSessionRepo;

  LoginComponentFactoryImpl(LoginComponentBuilder workSessionRepo) {
    this.workSessionRepo = workSessionRepo;
  }

  public static Provider<LoginRenewViewModel.Factory> create(LoginComponentBuilder workSessionRepo) {
    // InstanceFactory wraps this single instance, so every get() on the returned Provider yields
    // the same factory.
    return InstanceFactory.create(new LoginComponentFactoryImpl(workSessionRepo));
  }

  @Override
  public LoginRenewViewModel createComponent(boolean allowHostInputParam,
      Function1<? super NavigationCommand, Unit> onNavigateParam) {
    return workSessionRepo.createComponent(allowHostInputParam, onNavigateParam);
  }
}

/*
 * Creates ClientMenuViewModel instances that need a SavedStateHandle given at creation time, plus
 * an Integer and a user config repository drawn from providers. get resolves both providers on
 * each call, so each view model receives what the providers return at that moment. newInstance is
 * the plain constructor call that get uses, and it can also be called directly without providers.
 */
package app.di.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import app.user.config2.UserConfigRepository;

import javax.inject.Provider;

public final class WorkloadViewModelProviderFactory {
  private final Provider<Integer> appProvider;

  private final Provider<UserConfigRepository> appointmentRepoProvider;

  public WorkloadViewModelProviderFactory(Provider<Integer> appProvider,
      Provider<UserConfigRepository> appointmentRepoProvider) {
    this.appProvider = appProvider;
    this.appointmentRepoProvider = appointmentRepoProvider;
  }

  public ClientMenuViewModel get(SavedStateHandle handle) {
    return newInstance(handle, appProvider.get(), appointmentRepoProvider.get());
  }

  public static WorkloadViewModelProviderFactory create(Provider<Integer> appProvider,
      Provider<UserConfigRepository> appointmentRepoProvider) {
    return new WorkloadViewModelProviderFactory(appProvider, appointmentRepoProvider);
  }

  public static ClientMenuViewModel newInstance(SavedStateHandle handle, Integer app,
      UserConfigRepository appointmentRepo) {
    return new ClientMenuViewModel(handle, app, appointmentRepo);
  }
}

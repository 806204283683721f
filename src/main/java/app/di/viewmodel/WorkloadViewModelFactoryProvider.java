/*
 * Adapts WorkloadViewModelProviderFactory to the ClientMenuViewModel.Factory interface, with
 * create forwarding the saved-state handle to the wrapped factory. The static create wraps one new
 * adapter in an InstanceFactory, so that provider always returns the same adapter.
 */
package app.di.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

public final class WorkloadViewModelFactoryProvider implements ClientMenuViewModel.Factory {
  private final WorkloadViewModelProviderFactory factory;

  WorkloadViewModelFactoryProvider(WorkloadViewModelProviderFactory factory) {
    this.factory = factory;
  }

  @Override
  public ClientMenuViewModel create(SavedStateHandle handle) {
    return factory.get(handle);
  }

  public static Provider<ClientMenuViewModel.Factory> create(
      WorkloadViewModelProviderFactory factory) {
    return InstanceFactory.create(new WorkloadViewModelFactoryProvider(factory));
  }
}

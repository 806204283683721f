/*
 * provider() wraps a single adapter in InstanceFactory, which returns that same adapter on every
 * get(). The adapter holds nothing but the factory, so each create still builds a new view model
 * through PresenterFactory.
 */
package ui.location_dialog;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Adapts PresenterFactory to LocationDialogViewModel.Factory by forwarding create unchanged.
 */
public final class PresenterFactoryProvider implements LocationDialogViewModel.Factory {
  private final PresenterFactory presenterFactory;

  /**
   * Package-private, so outside this package provider() is the way to get one.
   */
  PresenterFactoryProvider(PresenterFactory presenterFactory) {
    this.presenterFactory = presenterFactory;
  }

  public static Provider<LocationDialogViewModel.Factory> provider(PresenterFactory presenterFactory) {
    return InstanceFactory.create(new PresenterFactoryProvider(presenterFactory));
  }

  @Override
  public LocationDialogViewModel create(SavedStateHandle savedState) {
    return presenterFactory.create(savedState);
  }
}

/*
 * Implements RalsaVanDetailsViewModel.Factory by forwarding create() to RalsaVanModule.get(). The
 * static create() wraps one adapter in an InstanceFactory, so every get() on that provider returns
 * the same adapter. Because the constructor is package-private, code outside the package can only
 * use the static create().
 */
package ralsavan.details;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Adapter so RalsaVanDetailsViewModel.Factory callers pass only the saved-state handle;
 * RalsaVanModule supplies the rest.
 */
public final class RalsaVanPresenterFactory implements RalsaVanDetailsViewModel.Factory {
  private final RalsaVanModule module;

  RalsaVanPresenterFactory(RalsaVanModule module) {
    this.module = module;
  }

  @Override
  public RalsaVanDetailsViewModel create(SavedStateHandle savedStateHandle) {
    return module.get(savedStateHandle);
  }

  public static Provider<RalsaVanDetailsViewModel.Factory> create(RalsaVanModule module) {
    return InstanceFactory.create(new RalsaVanPresenterFactory(module));
  }
}

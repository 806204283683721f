/*
 * The view model's factory interface is implemented by forwarding each create(handle) call to
 * builder.get(handle).
 */
package app.velnenex;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;

/**
 * Adapter so EditRalsaVanViewModel.ViewModelFactory callers pass only the saved-state handle;
 * PresenterBuilder supplies the rest.
 */
public final class ViewModelFactoryProvider implements EditRalsaVanViewModel.ViewModelFactory {
  private final PresenterBuilder builder;

  /**
   * The constructor is package-private; code outside the package gets an instance through provide.
   */
  ViewModelFactoryProvider(PresenterBuilder builder) {
    this.builder = builder;
  }

  @Override
  public EditRalsaVanViewModel create(SavedStateHandle savedStateHandle) {
    return builder.get(savedStateHandle);
  }

  /**
   * Wraps one factory in an InstanceFactory, so every get on the returned provider yields that
   * same factory object.
   */
  public static Provider<EditRalsaVanViewModel.ViewModelFactory> provide(PresenterBuilder builder) {
    return InstanceFactory.create(new ViewModelFactoryProvider(builder));
  }
}

/*
 * Adapts ActionFactory to the ChangePasswordViewModel.Factory interface, so code holding that
 * interface can create view models from just a navigation callback.
 */
package app.actions;

import app.navigation4.NavigationCommand;
import dagger.internal.InstanceFactory;
import dagger.internal.Provider;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionFactoryProvider implements ChangePasswordViewModel.Factory {
  private final ActionFactory factory;

  ActionFactoryProvider(ActionFactory factory) {
    this.factory = factory;
  }

  @Override
  public ChangePasswordViewModel create(Function1<? super NavigationCommand, Unit> navigationCallback) {
    return factory.provide(navigationCallback);
  }

  public static Provider<ChangePasswordViewModel.Factory> provider(
      ActionFactory factory) {
    // InstanceFactory returns this same adapter on every get, while each create call on it still
    // yields a new view model.
    return InstanceFactory.create(new ActionFactoryProvider(factory));
  }
}

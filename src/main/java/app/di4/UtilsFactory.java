/*
 * Supplies the Initializer that ServiceModule.provideClock returns. The login graph wraps this
 * factory in DoubleCheck, so there it runs once per component.
 */
package app.di4;

import com.draderen.core.util.Initializer;

public final class UtilsFactory implements dagger.internal.Factory<Initializer> {
  private final ServiceModule component;

  public UtilsFactory(ServiceModule component) {
    this.component = component;
  }

  @Override
  public Initializer get() {
    return provideUtils(component);
  }

  public static UtilsFactory create(ServiceModule component) {
    return new UtilsFactory(component);
  }

  public static Initializer provideUtils(ServiceModule component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideClock());
  }
}

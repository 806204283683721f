/*
 * Supplies the Logger from ServiceModule.provideLogger, with no other inputs. The login graph uses
 * it, unscoped, as an input to the request context.
 */
package app.di4;

import logging2.Logger;

public final class ResourcesFactory implements dagger.internal.Factory<Logger> {
  private final ServiceModule component;

  public ResourcesFactory(ServiceModule component) {
    this.component = component;
  }

  @Override
  public Logger get() {
    return provideResources(component);
  }

  public static ResourcesFactory create(ServiceModule component) {
    return new ResourcesFactory(component);
  }

  public static Logger provideResources(ServiceModule component) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideLogger());
  }
}

/*
 * Supplies a Logger by calling ServiceProvider.createLogger on each get, with no caching. A null
 * result from that method raises NullPointerException through Dagger's checkNotNullFromProvides.
 */
package app.di7;

import logging2.Logger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<Logger> {
  private final ServiceProvider component;

  public ApiServiceFactory(ServiceProvider component) {
    this.component = component;
  }

  public static ApiServiceFactory create(ServiceProvider component) {
    return new ApiServiceFactory(component);
  }

  public static Logger provideInstance(ServiceProvider component) {
    return Preconditions.checkNotNullFromProvides(component.createLogger());
  }

  @Override
  public Logger get() {
    return provideInstance(component);
  }
}

/*
 * Dagger factory for the Logger returned by ServiceModule.getLogger; each get calls the module
 * again, and checkNotNullFromProvides turns a null result into an exception.
 */
package app.di3;

import logging2.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientProvider implements Factory<Logger> {
  private final ServiceModule module;

  public ApiClientProvider(ServiceModule module) {
    this.module = module;
  }

  public static ApiClientProvider create(ServiceModule module) {
    return new ApiClientProvider(module);
  }

  public static Logger provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getLogger());
  }

  @Override
  public Logger get() {
    return provide(module);
  }
}

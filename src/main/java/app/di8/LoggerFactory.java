/*
 * Dagger factory whose get() asks ServiceModule for a Logger every time, with no inputs and no
 * caching. It throws a NullPointerException if the module returns null.
 */
package app.di8;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class LoggerFactory implements Factory<Logger> {
  private final ServiceModule module;

  public LoggerFactory(ServiceModule module) {
    this.module = module;
  }

  public static LoggerFactory create(ServiceModule module) {
    return new LoggerFactory(module);
  }

  public static Logger provideLogger(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLogger());
  }

  @Override
  public Logger get() {
    return provideLogger(module);
  }
}

/*
 * Dagger factory that supplies a Logger by calling FeatureComponentFactory.createLogger on every
 * get, with no caching of its own. A null from createLogger is turned into a NullPointerException
 * by checkNotNullFromProvides.
 */
package app.di9;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class AppLoggerProvider implements Factory<Logger> {
  private final FeatureComponentFactory factory;

  public AppLoggerProvider(FeatureComponentFactory factory) {
    this.factory = factory;
  }

  @Override
  public Logger get() {
    return provideLogger(factory);
  }

  public static AppLoggerProvider create(FeatureComponentFactory factory) {
    return new AppLoggerProvider(factory);
  }

  public static Logger provideLogger(FeatureComponentFactory factory) {
    return Preconditions.checkNotNullFromProvides(factory.createLogger());
  }
}

/*
 * Dagger factory that obtains a Logger from AppModule.provideLogger on each get(). It needs
 * nothing besides the module, and checkNotNullFromProvides rejects a null result with a
 * NullPointerException.
 */
package app.di.activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class ConfigProvider implements Factory<Logger> {
  private final AppModule module;

  public ConfigProvider(AppModule module) {
    this.module = module;
  }

  public static ConfigProvider create(AppModule module) {
    return new ConfigProvider(module);
  }

  public static Logger provideConfig(AppModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLogger());
  }

  @Override
  public Logger get() {
    return provideConfig(module);
  }
}

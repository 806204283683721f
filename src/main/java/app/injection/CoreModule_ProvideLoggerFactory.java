/*
 * Supplies Logger straight from CoreModule.provideLogger, which takes no arguments, so this
 * factory holds only the module.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import logging2.Logger;

public final class CoreModule_ProvideLoggerFactory implements Factory<Logger> {
  private final CoreModule module;

  public CoreModule_ProvideLoggerFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    // Unscoped in the app component, so each RequestContext built asks the module for a Logger
    // again.
    return provideInstance(module);
  }

  public static CoreModule_ProvideLoggerFactory create(CoreModule module) {
    return new CoreModule_ProvideLoggerFactory(module);
  }

  public static Logger provideInstance(CoreModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideLogger());
  }
}

/*
 * Supplies a Logger by calling DataModule.provideLogger with no other inputs; each get calls the
 * module again, and a null result throws a NullPointerException.
 */
package app.di2;

import logging2.Logger;

public final class ClientConfigFactory implements dagger.internal.Factory<Logger> {
  private final DataModule module;

  public ClientConfigFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Logger get() {
    return provideClientConfig(module);
  }

  public static ClientConfigFactory create(DataModule module) {
    return new ClientConfigFactory(module);
  }

  public static Logger provideClientConfig(DataModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideLogger());
  }
}

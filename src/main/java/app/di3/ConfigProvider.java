/*
 * Dagger factory for the untyped object from ServiceModule.createTag2, called again on each get,
 * with a null result rejected by checkNotNullFromProvides.
 */
package app.di3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigProvider implements Factory<Object> {
  private final ServiceModule module;

  public ConfigProvider(ServiceModule module) {
    this.module = module;
  }

  public static ConfigProvider create(ServiceModule module) {
    return new ConfigProvider(module);
  }

  public static Object provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.createTag2());
  }

  @Override
  public Object get() {
    return provide(module);
  }
}

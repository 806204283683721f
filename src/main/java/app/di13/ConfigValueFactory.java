/*
 * Exposes UserSessionManager's getUserId as an integer binding.
 */
package app.di13;

import dagger.internal.Factory;

public final class ConfigValueFactory implements Factory<Integer> {
  private final UserSessionManager module;

  public ConfigValueFactory(UserSessionManager module) {
    this.module = module;
  }

  public static ConfigValueFactory create(UserSessionManager module) {
    return new ConfigValueFactory(module);
  }

  public static int provide(UserSessionManager instance) {
    return instance.getUserId();
  }

  @Override
  public Integer get() {
    // The int from provide is autoboxed to Integer here. No null check applies, because a
    // primitive cannot be null.
    return provide(module);
  }
}

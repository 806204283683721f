/*
 * Supplies a Logger by calling the module's createClock. Both get and the static provide follow
 * this path, and a null result is rejected with a NullPointerException before it is returned.
 */
package app.di13;

import logging2.Logger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiFactory implements Factory<Logger> {
  private final AppModule module;

  public ApiFactory(AppModule module) {
    this.module = module;
  }

  public static ApiFactory create(AppModule module) {
    return new ApiFactory(module);
  }

  public static Logger provide(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.createClock());
  }

  @Override
  public Logger get() {
    return provide(module);
  }
}

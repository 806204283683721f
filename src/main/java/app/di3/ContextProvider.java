/*
 * Dagger factory for the Context returned by ServiceModule.getContext; each get asks the module
 * again, and checkNotNullFromProvides rejects a null result.
 */
package app.di3;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final ServiceModule module;

  public ContextProvider(ServiceModule module) {
    this.module = module;
  }

  public static ContextProvider create(ServiceModule module) {
    return new ContextProvider(module);
  }

  public static Context provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getContext());
  }

  @Override
  public Context get() {
    return provide(module);
  }
}

/*
 * Supplies the Context held by DataModule through getContext; it takes no other inputs, and a null
 * context makes get throw a NullPointerException rather than return null.
 */
package app.di2;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context> {
  private final DataModule module;

  public ContextFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextFactory create(DataModule module) {
    return new ContextFactory(module);
  }

  public static Context provideContext(DataModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.getContext());
  }
}

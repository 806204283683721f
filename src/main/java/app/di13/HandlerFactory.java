/*
 * Builds a FormBuilder from a Context using AppModule's createDeviceInfo. get resolves the Context
 * through the stored provider on each call and passes it, with the module, to the static provide.
 * A null FormBuilder from the module stops injection with a NullPointerException.
 */
package app.di13;

import android.content.Context;

import app.form2.FormBuilder;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerFactory implements Factory<FormBuilder> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public HandlerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static HandlerFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new HandlerFactory(module, contextProvider);
  }

  public static FormBuilder provide(AppModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.createDeviceInfo(context));
  }

  @Override
  public FormBuilder get() {
    return provide(module, contextProvider.get());
  }
}

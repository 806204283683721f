/*
 * Supplies an UploadDao from the module's provideFileAdapter, given an Android Context. get()
 * takes the context from its provider and calls the static provideContextPreferences, which
 * returns the module's result only when it is non-null.
 */
package app.di4;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import upload.db.UploadDao;

public final class ContextPreferencesFactory implements Factory<UploadDao> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextPreferencesFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextPreferencesFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextPreferencesFactory(module, contextProvider);
  }

  public static UploadDao provideContextPreferences(ServiceModule instance, Context context) {
    // A null result throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideFileAdapter(context));
  }

  @Override
  public UploadDao get() {
    // No caching; each call reads the context provider again.
    return provideContextPreferences(module, contextProvider.get());
  }
}

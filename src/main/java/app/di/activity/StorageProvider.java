/*
 * Dagger factory that gets an ACDbHelper from AppModule.provideDbHelper for the Context its
 * provider supplies. Each get() calls the module again, and checkNotNullFromProvides rejects a
 * null result with a NullPointerException. Any sharing of the helper has to come from a
 * DoubleCheck wrapper around this factory.
 */
package app.di.activity;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageProvider implements Factory<ACDbHelper> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public StorageProvider(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageProvider create(AppModule module, Provider<Context> contextProvider) {
    return new StorageProvider(module, contextProvider);
  }

  public static ACDbHelper provideStorage(AppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDbHelper(context));
  }

  @Override
  public ACDbHelper get() {
    return provideStorage(module, contextProvider.get());
  }
}

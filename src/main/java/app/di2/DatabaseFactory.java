/*
 * Builds an ACDbHelper by passing the provided Context to DataModule.provideDatabaseHelper. The
 * factory does not cache: each get resolves the context and asks the module again, and a null
 * helper throws a NullPointerException.
 */
package app.di2;

import android.content.Context;

import app.db2.ACDbHelper;

public final class DatabaseFactory implements dagger.internal.Factory<ACDbHelper> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACDbHelper get() {
    // Context is resolved anew on every get.
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(DataModule module, javax.inject.Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static ACDbHelper provideDatabase(DataModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDatabaseHelper(context));
  }
}

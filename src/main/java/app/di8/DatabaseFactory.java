/*
 * Dagger factory that obtains the database helper from ServiceModule, using the application
 * context pulled from its provider on each get(). A null result from the module is rejected with a
 * NullPointerException. Nothing is cached here, so scoping is left to whoever wraps this factory.
 */
package app.di8;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseFactory implements Factory<ACDbHelper> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public DatabaseFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DatabaseFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static ACDbHelper provideDatabase(ServiceModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideDbHelper(context));
  }

  @Override
  public ACDbHelper get() {
    return provideDatabase(module, contextProvider.get());
  }
}

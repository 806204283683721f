/*
 * Dagger factory for the ACDbHelper returned by ServiceModule.getDbHelper; each get asks the
 * module again, and checkNotNullFromProvides rejects a null result.
 */
package app.di3;

import app.db2.ACDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseProvider implements Factory<ACDbHelper> {
  private final ServiceModule module;

  public DatabaseProvider(ServiceModule module) {
    this.module = module;
  }

  public static DatabaseProvider create(ServiceModule module) {
    return new DatabaseProvider(module);
  }

  public static ACDbHelper provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getDbHelper());
  }

  @Override
  public ACDbHelper get() {
    return provide(module);
  }
}

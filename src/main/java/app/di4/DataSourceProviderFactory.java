/*
 * Supplies a CarePlanLocalStore from the module's provideLocalDataSource, which takes an
 * ACDbHelper. get() obtains the helper from dbProvider and passes it to the static
 * provideDataSource, where a null result throws.
 */
package app.di4;

import app.careplan.data.CarePlanLocalStore;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataSourceProviderFactory implements Factory<CarePlanLocalStore> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> dbProvider;

  public DataSourceProviderFactory(ServiceModule module, Provider<ACDbHelper> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  public static DataSourceProviderFactory create(ServiceModule module,
      Provider<ACDbHelper> dbProvider) {
    return new DataSourceProviderFactory(module, dbProvider);
  }

  public static CarePlanLocalStore provideDataSource(ServiceModule instance, ACDbHelper db) {
    // The ACDbHelper comes from whatever binding backs dbProvider; this class does not create it.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataSource(db));
  }

  @Override
  public CarePlanLocalStore get() {
    return provideDataSource(module, dbProvider.get());
  }
}

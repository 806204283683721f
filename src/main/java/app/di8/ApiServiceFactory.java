/*
 * Dagger factory that builds an UploadDao from the shared ServiceModule by passing it the database
 * helper. get() pulls a helper from its provider on each call, and nothing is cached here.
 */
package app.di8;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import upload.db.UploadDao;

public final class ApiServiceFactory implements Factory<UploadDao> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public ApiServiceFactory(ServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  public static ApiServiceFactory create(ServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    return new ApiServiceFactory(module, dbHelperProvider);
  }

  public static UploadDao provideApiService(ServiceModule module, ACDbHelper dbHelper) {
    // checkNotNullFromProvides throws a NullPointerException if provideSessionStore returns null,
    // so callers never receive a null UploadDao.
    return Preconditions.checkNotNullFromProvides(module.provideSessionStore(dbHelper));
  }

  @Override
  public UploadDao get() {
    return provideApiService(module, dbHelperProvider.get());
  }
}

/*
 * Dagger factory that builds the SubmissionRepository from the database helper, calling the
 * module's provideRecordStore with a helper fetched from its provider on every get().
 */
package app.di8;

import app.db2.ACDbHelper;
import app.form.local.SubmissionRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionCacheFactory implements Factory<SubmissionRepository> {
  private final ServiceModule module;

  private final Provider<ACDbHelper> dbHelperProvider;

  public SessionCacheFactory(ServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    this.module = module;
    this.dbHelperProvider = dbHelperProvider;
  }

  public static SessionCacheFactory create(ServiceModule module,
      Provider<ACDbHelper> dbHelperProvider) {
    return new SessionCacheFactory(module, dbHelperProvider);
  }

  public static SubmissionRepository provideSessionCache(ServiceModule module, ACDbHelper dbHelper) {
    // checkNotNullFromProvides throws a NullPointerException if provideRecordStore returns null.
    // No instance is kept, so two get() calls give whatever two module calls return.
    return Preconditions.checkNotNullFromProvides(module.provideRecordStore(dbHelper));
  }

  @Override
  public SubmissionRepository get() {
    return provideSessionCache(module, dbHelperProvider.get());
  }
}

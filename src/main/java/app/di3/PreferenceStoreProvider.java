package app.di3;

import executors.AppExecutors;

import dagger.Preconditions;

/**
 * Static-only access to AppExecutors from module.getStore. A null result throws.
 */
public final class PreferenceStoreProvider {
  public static AppExecutors provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getStore());
  }
}

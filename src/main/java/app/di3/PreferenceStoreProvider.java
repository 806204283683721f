/*
 * Static helper returning the module's AppExecutors, rejecting null.
 */
package app.di3;

import errorhandling.AppExecutors;

import dagger.internal.Preconditions;

public final class PreferenceStoreProvider {
  public static AppExecutors provide(ServiceModule module) {
    return Preconditions.checkNotNullFromProvides(module.getStore());
  }
}

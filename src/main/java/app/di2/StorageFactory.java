/*
 * Supplies an AnalyticsSink from DataModule.provideAnalytics with no inputs; every get, and every
 * direct provideStorage call, asks the module again, and a null result throws a
 * NullPointerException.
 */
package app.di2;

import analytics.AnalyticsSink;

public final class StorageFactory implements dagger.internal.Factory<AnalyticsSink> {
  private final DataModule module;

  public StorageFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsSink get() {
    return provideStorage(module);
  }

  public static StorageFactory create(DataModule module) {
    return new StorageFactory(module);
  }

  public static AnalyticsSink provideStorage(DataModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAnalytics());
  }
}

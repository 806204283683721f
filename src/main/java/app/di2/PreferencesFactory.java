/*
 * Supplies a WorkManager by passing the provided Context to DataModule.provideWorkManager; each
 * get asks the module again, and a null result throws a NullPointerException.
 */
package app.di2;

import android.content.Context;

import androidx.work.WorkManager;

public final class PreferencesFactory implements dagger.internal.Factory<WorkManager> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public PreferencesFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return providePreferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(DataModule module, javax.inject.Provider<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  /**
   * In DaggerAppComponent this runs once, because the factory is wrapped in DoubleCheck and its
   * result is shared by every SessionBackgroundHelper.
   */
  public static WorkManager providePreferences(DataModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideWorkManager(context));
  }
}

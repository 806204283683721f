/*
 * Supplies an AppNavigator by passing the provided Context to DataModule.provideSettings. It is
 * unscoped by itself, but DaggerAppComponent wraps it in DoubleCheck, so all MainViewModels there
 * share one navigator; a null result throws a NullPointerException.
 */
package app.di2;

import android.content.Context;

import navigation.AppNavigator;

public final class SyncManagerFactory implements dagger.internal.Factory<AppNavigator> {
  private final DataModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SyncManagerFactory(DataModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppNavigator get() {
    return provideSyncManager(module, contextProvider.get());
  }

  public static SyncManagerFactory create(DataModule module, javax.inject.Provider<Context> contextProvider) {
    return new SyncManagerFactory(module, contextProvider);
  }

  public static AppNavigator provideSyncManager(DataModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSettings(context));
  }
}

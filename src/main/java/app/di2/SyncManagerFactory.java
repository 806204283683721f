package app.di2;

import android.content.Context;

import navigation.AppNavigator;

/**
 * This yields an AppNavigator from the module's provideSettings.
 */
public final class SyncManagerFactory implements ht.d_2<AppNavigator> {
  private final DataModule module;

  private final mt.a_2<Context> contextProvider;

  public SyncManagerFactory(DataModule module, mt.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppNavigator get() {
    // The context is resolved again on every call.
    return provideSyncManager(module, contextProvider.get());
  }

  public static SyncManagerFactory create(DataModule module, mt.a_2<Context> contextProvider) {
    return new SyncManagerFactory(module, contextProvider);
  }

  public static AppNavigator provideSyncManager(DataModule instance, Context context) {
    return ht.g_2.e(instance.provideSettings(context));
  }
}

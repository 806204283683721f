package app.di2;

import android.content.Context;

import location.LocationSource;

/**
 * A LocationSource is produced by the module's provideWorkManager.
 */
public final class PreferencesFactory implements ht.d_2<LocationSource> {
  private final DataModule module;

  private final mt.a_2<Context> contextProvider;

  public PreferencesFactory(DataModule module, mt.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationSource get() {
    // The context is resolved again on each get.
    return providePreferences(module, contextProvider.get());
  }

  public static PreferencesFactory create(DataModule module, mt.a_2<Context> contextProvider) {
    return new PreferencesFactory(module, contextProvider);
  }

  public static LocationSource providePreferences(DataModule instance, Context context) {
    return ht.g_2.e(instance.provideWorkManager(context));
  }
}

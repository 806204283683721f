package app.di2;

import android.content.Context;

import app.db2.ACDbHelper;

/**
 * The module's provideDatabaseHelper builds an ACDbHelper.
 */
public final class DatabaseFactory implements ht.d_2<ACDbHelper> {
  private final DataModule module;

  private final mt.a_2<Context> contextProvider;

  public DatabaseFactory(DataModule module, mt.a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACDbHelper get() {
    // The context is resolved again on each get.
    return provideDatabase(module, contextProvider.get());
  }

  public static DatabaseFactory create(DataModule module, mt.a_2<Context> contextProvider) {
    return new DatabaseFactory(module, contextProvider);
  }

  public static ACDbHelper provideDatabase(DataModule instance, Context context) {
    return ht.g_2.e(instance.provideDatabaseHelper(context));
  }
}

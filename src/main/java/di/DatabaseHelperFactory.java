/*
 * Dagger factory for ACDbHelper: get reads the Context provider and passes the context to the
 * module's provideDbHelper. It creates a new helper on each call unless a caching provider wraps
 * it, and a null result throws NullPointerException.
 */
package di;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory<ACDbHelper> {
  private final AppServiceModule module;

  private final Provider<Context> contextProvider;

  public DatabaseHelperFactory(AppServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACDbHelper get() {
    // The app component wraps this factory in DoubleCheck, so there it runs only once.
    return provideDatabaseHelper(module, contextProvider.get());
  }

  public static DatabaseHelperFactory create(AppServiceModule module,
      Provider<Context> contextProvider) {
    return new DatabaseHelperFactory(module, contextProvider);
  }

  public static ACDbHelper provideDatabaseHelper(AppServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDbHelper(context));
  }
}

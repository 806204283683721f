/*
 * Supplies an ACDbHelper from the module's provideDbHelper, given an Android Context. get() reads
 * the context provider and delegates to the static provideContextDatabase, which throws
 * NullPointerException on null.
 */
package app.di4;

import android.content.Context;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextDatabaseFactory implements Factory<ACDbHelper> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ContextDatabaseFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ContextDatabaseFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ContextDatabaseFactory(module, contextProvider);
  }

  public static ACDbHelper provideContextDatabase(ServiceModule instance, Context context) {
    // The null check stops a missing helper from reaching code that injects ACDbHelper.
    return Preconditions.checkNotNullFromProvides(instance.provideDbHelper(context));
  }

  @Override
  public ACDbHelper get() {
    // Runs the module method again on each call.
    return provideContextDatabase(module, contextProvider.get());
  }
}

/*
 * Provides the database helper from a context through the module. It holds both the module and a
 * context provider, so get() works by itself. The component does not cache it, so every get() asks
 * the module again, while the static method serves callers that already have a context.
 */
package app.di.emergency;

import android.content.Context;

import app.db2.ACDbHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideVisitDaoFactory implements Factory<ACDbHelper> {
  private final VisitModule module;

  private final Provider<Context> contextProvider;

  public ProvideVisitDaoFactory(VisitModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static ProvideVisitDaoFactory create(VisitModule module,
      Provider<Context> contextProvider) {
    return new ProvideVisitDaoFactory(module, contextProvider);
  }

  public static ACDbHelper provideVisitDao(VisitModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDbHelper(context));
  }

  @Override
  public ACDbHelper get() {
    return provideVisitDao(module, contextProvider.get());
  }
}

/*
 * Dagger factory that supplies an ACDbHelper: get resolves the Context from its provider and
 * passes it to FeatureComponentFactory.createDbHelper. Nothing is cached here, so each get goes
 * through the factory again. A null result makes checkNotNullFromProvides throw a
 * NullPointerException instead of injecting null.
 */
package app.di9;

import android.content.Context;

import javax.inject.Provider;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientProvider implements Factory<ACDbHelper> {
  private final FeatureComponentFactory factory;

  private final Provider<Context> contextProvider;

  public ApiClientProvider(FeatureComponentFactory factory, Provider<Context> contextProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
  }

  @Override
  public ACDbHelper get() {
    return provideApiClient(factory, contextProvider.get());
  }

  public static ApiClientProvider create(FeatureComponentFactory factory,
      Provider<Context> contextProvider) {
    return new ApiClientProvider(factory, contextProvider);
  }

  public static ACDbHelper provideApiClient(FeatureComponentFactory factory, Context context) {
    return Preconditions.checkNotNullFromProvides(factory.createDbHelper(context));
  }
}

/*
 * Creates the CarePlanLocalStore from the ACDbHelper through AppModule2's createLocalDataSource.
 * The instance form resolves the database helper from its provider on each get. It forwards the
 * helper and the module to the static provide, which rejects a null store with
 * NullPointerException.
 */
package app.di13;

import app.careplan.data.CarePlanLocalStore;
import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResolverFactory implements Factory<CarePlanLocalStore> {
  private final AppModule2 module;

  private final Provider<ACDbHelper> repositoryProvider;

  public ResolverFactory(AppModule2 module, Provider<ACDbHelper> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ResolverFactory create(AppModule2 module,
      Provider<ACDbHelper> repositoryProvider) {
    return new ResolverFactory(module, repositoryProvider);
  }

  public static CarePlanLocalStore provide(AppModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createLocalDataSource(uDb));
  }

  @Override
  public CarePlanLocalStore get() {
    return provide(module, repositoryProvider.get());
  }
}

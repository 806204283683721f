/*
 * Creates the VisitSignatureService from an ACDbHelper through AppModule2's
 * createVisitSignatureDataSource. The instance form resolves the helper from its provider on every
 * get. It passes the helper and the stored module to the static provide, where a null service is
 * rejected with NullPointerException.
 */
package app.di13;

import app.db2.ACDbHelper;
import careplan2.VisitSignatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidatorFactory implements Factory<VisitSignatureService> {
  private final AppModule2 module;

  private final Provider<ACDbHelper> repositoryProvider;

  public ValidatorFactory(AppModule2 module, Provider<ACDbHelper> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static ValidatorFactory create(AppModule2 module,
      Provider<ACDbHelper> repositoryProvider) {
    return new ValidatorFactory(module, repositoryProvider);
  }

  public static VisitSignatureService provide(AppModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createVisitSignatureDataSource(uDb));
  }

  @Override
  public VisitSignatureService get() {
    return provide(module, repositoryProvider.get());
  }
}

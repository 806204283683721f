/*
 * Creates the UploadDao on top of an ACDbHelper using AppModule2's createDbAdapter. get resolves
 * the ACDbHelper from the stored provider each time and passes it, with the module, to the static
 * provide. That method turns a null DAO into a NullPointerException.
 */
package app.di13;

import app.db2.ACDbHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import upload.db.UploadDao;

public final class QueueFactory implements Factory<UploadDao> {
  private final AppModule2 module;

  private final Provider<ACDbHelper> repositoryProvider;

  public QueueFactory(AppModule2 module, Provider<ACDbHelper> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  public static QueueFactory create(AppModule2 module, Provider<ACDbHelper> repositoryProvider) {
    return new QueueFactory(module, repositoryProvider);
  }

  public static UploadDao provide(AppModule2 instance, ACDbHelper uDb) {
    return Preconditions.checkNotNullFromProvides(instance.createDbAdapter(uDb));
  }

  @Override
  public UploadDao get() {
    return provide(module, repositoryProvider.get());
  }
}

/*
 * Dagger factory for ImageLoadingModule, built by ServiceModule.createRepository from a CommentApi
 * drawn from its provider.
 */
package app.di3;

import api.comments.CommentApi;
import app.image3.ImageLoadingModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterProvider implements Factory<ImageLoadingModule> {
  private final ServiceModule module;

  private final Provider<CommentApi> dataSourceProvider;

  public PresenterProvider(ServiceModule module, Provider<CommentApi> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static PresenterProvider create(ServiceModule module,
      Provider<CommentApi> dataSourceProvider) {
    return new PresenterProvider(module, dataSourceProvider);
  }

  public static ImageLoadingModule provide(ServiceModule module, CommentApi dataSource) {
    return Preconditions.checkNotNullFromProvides(module.createRepository(dataSource));
  }

  @Override
  public ImageLoadingModule get() {
    // Each call fetches a CommentApi first; with the uncached chain in FragmentComponent this also
    // creates a new RequestContext underneath.
    return provide(module, dataSourceProvider.get());
  }
}

/*
 * Dagger factory for CommentApi, built by ServiceModule.createDataSource from a RequestContext and
 * the untyped tag object, both drawn from providers on every get.
 */
package app.di3;

import api.comments.CommentApi;
import app.http.RequestContext;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResultCallbackProvider implements Factory<CommentApi> {
  private final ServiceModule module;

  private final Provider<RequestContext> adapterProvider;

  private final Provider<Object> tagProvider;

  public ResultCallbackProvider(ServiceModule module, Provider<RequestContext> adapterProvider,
      Provider<Object> tagProvider) {
    this.module = module;
    this.adapterProvider = adapterProvider;
    this.tagProvider = tagProvider;
  }

  public static ResultCallbackProvider create(ServiceModule module,
      Provider<RequestContext> adapterProvider, Provider<Object> tagProvider) {
    return new ResultCallbackProvider(module, adapterProvider, tagProvider);
  }

  /**
   * The tag argument is whatever ConfigProvider yields in FragmentComponent, that is the result of
   * module.createTag2.
   */
  public static CommentApi provide(ServiceModule module, RequestContext adapter, Object tag) {
    return Preconditions.checkNotNullFromProvides(module.createDataSource(adapter, tag));
  }

  @Override
  public CommentApi get() {
    // Arguments resolve left to right, so the RequestContext chain is built before the tag is
    // requested.
    return provide(module, adapterProvider.get(), tagProvider.get());
  }
}

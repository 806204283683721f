/*
 * Dagger factory that makes a SubmissionListRequest by handing a RequestContext from its provider
 * to the module's provideSyncTask. Nothing is cached, so each get() builds from a freshly fetched
 * context.
 */
package app.di8;

import app.form.remote.SubmissionListRequest;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadServiceFactory implements Factory<SubmissionListRequest> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public UploadServiceFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static UploadServiceFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new UploadServiceFactory(module, requestContextProvider);
  }

  public static SubmissionListRequest provideUploadService(ServiceModule module,
      RequestContext requestContext) {
    // A null return from provideSyncTask is rejected here with a NullPointerException rather than
    // surfacing later at the call site.
    return Preconditions.checkNotNullFromProvides(module.provideSyncTask(requestContext));
  }

  @Override
  public SubmissionListRequest get() {
    return provideUploadService(module, requestContextProvider.get());
  }
}

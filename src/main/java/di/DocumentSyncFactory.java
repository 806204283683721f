/*
 * Dagger factory for UserConfigRepository: get resolves the RequestContext and passes it to the
 * module's provideUserRepository, returning a new repository on each call. A null result throws
 * NullPointerException.
 */
package di;

import app.user.config2.UserConfigRepository;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DocumentSyncFactory implements Factory<UserConfigRepository> {
  private final AppServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public DocumentSyncFactory(AppServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  @Override
  public UserConfigRepository get() {
    // In the app component the request context provider is cached, so repeated gets build new
    // repositories around one shared RequestContext.
    return provideDocumentSync(module, requestContextProvider.get());
  }

  public static DocumentSyncFactory create(AppServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new DocumentSyncFactory(module, requestContextProvider);
  }

  public static UserConfigRepository provideDocumentSync(AppServiceModule instance,
      RequestContext requestContext) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(requestContext));
  }
}

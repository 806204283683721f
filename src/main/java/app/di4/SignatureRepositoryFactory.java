/*
 * Supplies the ResponseCallback that ServiceModule.provideNotificationAdapter builds from the
 * request context. get reads the client provider on each call, and the static
 * provideSignatureRepository rejects a null result.
 */
package app.di4;

import app.callbacks.ResponseCallback;
import app.http.RequestContext;

public final class SignatureRepositoryFactory implements dagger.internal.Factory<ResponseCallback> {
  private final ServiceModule component;

  private final javax.inject.Provider<RequestContext> clientProvider;

  public SignatureRepositoryFactory(ServiceModule component,
      javax.inject.Provider<RequestContext> clientProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
  }

  /**
   * The login graph hands this only to the session start helper, and nothing here caches the
   * result.
   */
  @Override
  public ResponseCallback get() {
    return provideSignatureRepository(component, clientProvider.get());
  }

  public static SignatureRepositoryFactory create(ServiceModule component,
      javax.inject.Provider<RequestContext> clientProvider) {
    return new SignatureRepositoryFactory(component, clientProvider);
  }

  public static ResponseCallback provideSignatureRepository(ServiceModule component,
      RequestContext client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideNotificationAdapter(client));
  }
}

package app.di4;

import app.callbacks.ResponseCallback;
import app.http.RequestContext;

/**
 * Supplies the ResponseCallback that ServiceModule.provideNotificationAdapter builds from the
 * request context.
 */
public final class SignatureRepositoryFactory implements ht.d_2<ResponseCallback> {
  private final ServiceModule component;

  private final mt.a_2<RequestContext> clientProvider;

  public SignatureRepositoryFactory(ServiceModule component,
      mt.a_2<RequestContext> clientProvider) {
    this.component = component;
    this.clientProvider = clientProvider;
  }

  @Override
  public ResponseCallback get() {
    // The client is resolved on every call, so each get calls the module again.
    return provideSignatureRepository(component, clientProvider.get());
  }

  public static SignatureRepositoryFactory create(ServiceModule component,
      mt.a_2<RequestContext> clientProvider) {
    return new SignatureRepositoryFactory(component, clientProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static ResponseCallback provideSignatureRepository(ServiceModule component,
      RequestContext client) {
    return ht.g_2.e(component.provideNotificationAdapter(client));
  }
}

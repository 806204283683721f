/*
 * Supplies a DataSourceFactory for VisitSignature and VisitSignatureService from the module's
 * provideVisitSignatureFactory, given a RequestContext. get() reads the context provider and
 * passes it to the static provideVisitSignatureStore, which null-checks the result.
 */
package app.di4;

import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;

import app.http.RequestContext;
import careplan2.VisitSignatureService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import datasource.DataSourceFactory;
import javax.inject.Provider;

public final class VisitSignatureStoreFactory implements Factory<DataSourceFactory<VisitSignature, VisitSignatureService>> {
  private final ServiceModule module;

  private final Provider<RequestContext> requestContextProvider;

  public VisitSignatureStoreFactory(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    this.module = module;
    this.requestContextProvider = requestContextProvider;
  }

  public static VisitSignatureStoreFactory create(ServiceModule module,
      Provider<RequestContext> requestContextProvider) {
    return new VisitSignatureStoreFactory(module, requestContextProvider);
  }

  public static DataSourceFactory<VisitSignature, VisitSignatureService> provideVisitSignatureStore(ServiceModule instance,
      RequestContext requestContext) {
    // A null from the module throws NullPointerException here, before the value reaches any
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideVisitSignatureFactory(requestContext));
  }

  @Override
  public DataSourceFactory<VisitSignature, VisitSignatureService> get() {
    // Each call reads the context provider again and reruns the module method; nothing is cached.
    return provideVisitSignatureStore(module, requestContextProvider.get());
  }
}

/*
 * Supplies the ClinicalDocumentQuery for ACRiskDocument records from
 * ServiceProvider.createRiskAdapter, given a RequestContext and a Context. provideInstance throws
 * NullPointerException when that method returns null.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACRiskDocument;

import adapter.ClinicalDocumentQuery;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RiskDocumentStoreFactory implements Factory<ClinicalDocumentQuery<ACRiskDocument>> {
  private final ServiceProvider component;

  private final Provider<RequestContext> requestContext;

  private final Provider<Context> context;

  public RiskDocumentStoreFactory(
          ServiceProvider component,
          Provider<RequestContext> requestContext,
      Provider<Context> context) {
    this.component = component;
    this.requestContext = requestContext;
    this.context = context;
  }

  public static RiskDocumentStoreFactory create(
          ServiceProvider component,
          Provider<RequestContext> requestContext,
      Provider<Context> context) {
    return new RiskDocumentStoreFactory(component, requestContext, context);
  }

  public static ClinicalDocumentQuery<ACRiskDocument> provideInstance(
          ServiceProvider component,
      RequestContext requestContext,
      Context context) {
    return Preconditions.checkNotNullFromProvides(component.createRiskAdapter(requestContext, context));
  }

  @Override
  public ClinicalDocumentQuery<ACRiskDocument> get() {
    // Resolves its own RequestContext on each call, so the risk adapter and the medical history
    // adapter in one component get no shared, cached instance from this provider. Each receives
    // the result of its own createApiService call.
    return provideInstance(component, requestContext.get(), context.get());
  }
}

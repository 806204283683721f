/*
 * Supplies the ClinicalAdapter for ACMedicalHistoryDocument records by passing a RequestContext
 * and a Context to ServiceProvider.createMedicalHistoryAdapter. Each get resolves the request
 * context before the Context, then delegates to provideInstance, which throws NullPointerException
 * if the adapter method returns null.
 */
package app.di7;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;

import adapter.ClinicalAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MedicalHistoryDocumentStoreFactory implements Factory<ClinicalAdapter<ACMedicalHistoryDocument>> {
  private final ServiceProvider component;

  private final Provider<RequestContext> requestContext;

  private final Provider<Context> context;

  public MedicalHistoryDocumentStoreFactory(
          ServiceProvider component,
      Provider<RequestContext> requestContext,
      Provider<Context> context) {
    this.component = component;
    this.requestContext = requestContext;
    this.context = context;
  }

  public static MedicalHistoryDocumentStoreFactory create(
          ServiceProvider component,
      Provider<RequestContext> requestContext,
      Provider<Context> context) {
    return new MedicalHistoryDocumentStoreFactory(component, requestContext, context);
  }

  public static ClinicalAdapter<ACMedicalHistoryDocument> provideInstance(
          ServiceProvider component,
      RequestContext requestContext,
      Context context) {
    return Preconditions.checkNotNullFromProvides(component.createMedicalHistoryAdapter(requestContext, context));
  }

  @Override
  public ClinicalAdapter<ACMedicalHistoryDocument> get() {
    // The request context provider is unscoped in DaggerClientIdentificationComponent, so each get
    // here runs the full VisitDataSourceFactory chain, including createHttpConfig and
    // createApiService, before the adapter is built.
    return provideInstance(component, requestContext.get(), context.get());
  }
}

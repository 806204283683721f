/*
 * Dagger factory that supplies the ClinicalAdapter for ACMedicalHistoryDocument by passing a
 * RequestContext and a Context to FeatureComponentFactory.createMedicalHistoryQueue. get resolves
 * both providers first, so building the adapter also builds everything the RequestContext provider
 * needs.
 */
package app.di9;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.clinical.ACMedicalHistoryDocument;

import javax.inject.Provider;

import adapter.ClinicalAdapter;
import app.http.RequestContext;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MedicalHistoryProvider implements Factory<ClinicalAdapter<ACMedicalHistoryDocument>> {
  private final FeatureComponentFactory factory;

  private final Provider<RequestContext> requestContextProvider;

  private final Provider<Context> contextProvider;

  public MedicalHistoryProvider(FeatureComponentFactory factory,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    this.factory = factory;
    this.requestContextProvider = requestContextProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ClinicalAdapter<ACMedicalHistoryDocument> get() {
    // The request context is resolved before the Context. With the unscoped request-context
    // provider wired in DaggerAppComponent, each adapter built here gets a new RequestContext.
    return provideMedicalHistory(factory, requestContextProvider.get(), contextProvider.get());
  }

  public static MedicalHistoryProvider create(FeatureComponentFactory factory,
      Provider<RequestContext> requestContextProvider, Provider<Context> contextProvider) {
    return new MedicalHistoryProvider(factory, requestContextProvider, contextProvider);
  }

  public static ClinicalAdapter<ACMedicalHistoryDocument> provideMedicalHistory(
      FeatureComponentFactory factory, RequestContext requestContext, Context context) {
    // A null from createMedicalHistoryQueue becomes a NullPointerException instead of a null
    // injection.
    return Preconditions.checkNotNullFromProvides(factory.createMedicalHistoryQueue(requestContext, context));
  }
}

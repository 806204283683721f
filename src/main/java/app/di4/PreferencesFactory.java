package app.di4;

import adapter.MedicationSettingsQuery;
import android.content.Context;
import app.http.RequestContext;

/**
 * Supplies the medication settings query that ServiceModule.provideMedicationDataSource builds
 * from a context and a request context.
 */
public final class PreferencesFactory implements ht.d_2<MedicationSettingsQuery> {
  private final ServiceModule component;

  private final mt.a_2<Context> contextProvider;

  private final mt.a_2<RequestContext> clientProvider;

  public PreferencesFactory(ServiceModule component, mt.a_2<Context> contextProvider,
      mt.a_2<RequestContext> clientProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public MedicationSettingsQuery get() {
    // The context and client are fetched on every call, so each get calls the module again.
    return providePreferences(component, contextProvider.get(), clientProvider.get());
  }

  public static PreferencesFactory create(ServiceModule component,
      mt.a_2<Context> contextProvider, mt.a_2<RequestContext> clientProvider) {
    return new PreferencesFactory(component, contextProvider, clientProvider);
  }

  /**
   * Static so the binding can be used without a factory instance.
   */
  public static MedicationSettingsQuery providePreferences(ServiceModule component,
      Context context, RequestContext client) {
    return ht.g_2.e(component.provideMedicationDataSource(context, client));
  }
}

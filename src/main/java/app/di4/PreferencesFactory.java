/*
 * Supplies the MedicationSettingsQuery that ServiceModule.provideMedicationDataSource builds from
 * a context and the request context. get resolves both providers on each call, and the static
 * providePreferences throws NullPointerException on a null module result.
 */
package app.di4;

import adapter.MedicationSettingsQuery;
import android.content.Context;
import app.http.RequestContext;

public final class PreferencesFactory implements dagger.internal.Factory<MedicationSettingsQuery> {
  private final ServiceModule component;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RequestContext> clientProvider;

  public PreferencesFactory(ServiceModule component, javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RequestContext> clientProvider) {
    this.component = component;
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Unscoped here. In the login graph this factory is handed to LoginComponentBuilder.create.
   */
  @Override
  public MedicationSettingsQuery get() {
    return providePreferences(component, contextProvider.get(), clientProvider.get());
  }

  public static PreferencesFactory create(ServiceModule component,
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<RequestContext> clientProvider) {
    return new PreferencesFactory(component, contextProvider, clientProvider);
  }

  public static MedicationSettingsQuery providePreferences(ServiceModule component,
      Context context, RequestContext client) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(component.provideMedicationDataSource(context, client));
  }
}

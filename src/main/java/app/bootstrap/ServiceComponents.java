/*
 * Builds the forgot-password object graph. factory() returns a factory whose create null-checks
 * both arguments and constructs ServiceComponentImpl, and that constructor runs initialize once.
 * initialize wraps the Context and derives a memoized ACDeviceSettings provider from it. It then
 * builds a SettingsSessionCreator over that provider and adapts the creator into the view-model
 * factory provider that getViewModelFactory reads.
 */
package app.bootstrap;

import android.content.Context;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;

import app.login2.ForgotPasswordViewModel;
import app.login2.SessionFactoryAdapter;
import app.login2.SettingsSessionCreator;
import feature.FeatureComponentDependencies;

public final class ServiceComponents {
  public static ServiceComponent.ServiceComponentFactory factory() {
    return new ServiceComponentFactoryImpl();
  }

  private static final class ServiceComponentFactoryImpl implements ServiceComponent.ServiceComponentFactory {
    @Override
    public ServiceComponent create(Context context, FeatureComponentDependencies featureComponentDependencies) {
      dagger.internal.Preconditions.checkNotNull(context);
      dagger.internal.Preconditions.checkNotNull(featureComponentDependencies);
      // Unlike the app-level component, no module object is built; the whole graph comes from the
      // Context.
      return new ServiceComponentImpl(featureComponentDependencies, context);
    }
  }

  private static final class ServiceComponentImpl implements ServiceComponent {
    private final ServiceComponentImpl serviceComponentImpl = this;

    private dagger.internal.Provider<Context> contextProvider;

    private dagger.internal.Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private SettingsSessionCreator settingsSessionCreator;

    private dagger.internal.Provider<ForgotPasswordViewModel.ViewModelFactory> viewModelFactoryProvider;

    private ServiceComponentImpl(FeatureComponentDependencies featureComponentDependenciesParam,
        Context contextParam) {

      initialize(featureComponentDependenciesParam, contextParam);

    }

    private void initialize(final FeatureComponentDependencies featureComponentDependenciesParam,
        final Context contextParam) {

      this.contextProvider = dagger.internal.InstanceFactory.create(contextParam);

      // DoubleCheck makes every get on this provider return the same ACDeviceSettings for the life
      // of this component.
      this.aCDeviceSettingsProvider = dagger.internal.DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));

      this.settingsSessionCreator = SettingsSessionCreator.create(aCDeviceSettingsProvider);

      // Must follow the session creator assignment, because the adapter receives the creator
      // object itself rather than a provider.
      this.viewModelFactoryProvider = SessionFactoryAdapter.createFactoryProvider(settingsSessionCreator);

    }

    @Override
    public ForgotPasswordViewModel.ViewModelFactory getViewModelFactory() {
      // Fetched from viewModelFactoryProvider on every call.
      return viewModelFactoryProvider.get();
    }
  }
}

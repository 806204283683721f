/*
 * Builds the clock in / clock out component. The factory checks its two inputs; the component then
 * chains providers for location, user settings, uploads and visit notes into the view model
 * factory. Every lambda provider calls the module or the dependencies again on each get().
 * ACUserSettings alone is kept once per component. getComponentFactory returns whatever
 * ViewModelFactoryProvider yields for those providers.
 */
package app.di10;

import android.content.Context;

import app.clockinout.ClockInOutDialogViewModel;
import app.clockinout.ViewModelFactory;
import app.clockinout.ViewModelFactoryProvider;
import app.location.LocationSource;
import app.location.LocationUseCase;
import app.location.VisitNoteManager;
import app.upload.UploadDispatcher;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import feature.FeatureComponentDependencies;

/**
 * Builds an AppComponent (clock in / clock out dialog) from a context and the feature
 * dependencies, wiring ServiceProvidersModule's bindings.
 */
public final class DimensionCalculator {
  public static AppComponent.Factory getFactory() {
    return new Builder();
  }

  private static final class Builder implements AppComponent.Factory {
    @Override
    public AppComponent create(Context context, FeatureComponentDependencies deps) {
      // Both inputs are checked up front, so a null fails at create time rather than later, when a
      // provider first runs.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(deps);
      // Each component gets its own ServiceProvidersModule instance, so module state is not shared
      // between components.
      return new AppComponentImpl(new ServiceProvidersModule(), deps, context);
    }
  }

  private static final class AppComponentImpl implements AppComponent {
    private final Provider<ClockInOutDialogViewModel.Factory> factoryProvider;

    private AppComponentImpl(ServiceProvidersModule module, FeatureComponentDependencies deps,
        Context context) {
      Provider<Context> contextProvider = InstanceFactory.create(context);
      // The lambda reads deps on each call; a null LocationClient throws a NullPointerException
      // when a location source is being built, not at construction.
      Provider<LocationClient> locationClientProvider =
          () -> Preconditions.checkNotNullFromComponent(deps.getLocationClient());
      Provider<LocationSource> locationSourceProvider = () -> Preconditions.checkNotNullFromProvides(
          module.provideLocationService(contextProvider.get(), locationClientProvider.get()));
      Provider<LocationUseCase> locationUseCaseProvider = () -> Preconditions.checkNotNullFromProvides(
          module.provideLocationController(locationSourceProvider.get()));
      // DoubleCheck keeps the first ACUserSettings built from the context and returns that same
      // object on later calls, unlike the lambdas around it.
      Provider<ACUserSettings> userSettingsProvider =
          DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      Provider<UploadDispatcher> uploadProvider =
          () -> Preconditions.checkNotNullFromProvides(module.provideUploadHelper());
      Provider<VisitNoteManager> visitNoteProvider = () -> Preconditions.checkNotNullFromProvides(
          module.provideSyncService(userSettingsProvider.get(), uploadProvider.get()));
      this.factoryProvider = ViewModelFactoryProvider.provide(
          ViewModelFactory.create(locationUseCaseProvider, visitNoteProvider));
    }

    @Override
    public ClockInOutDialogViewModel.Factory getComponentFactory() {
      return factoryProvider.get();
    }
  }
}

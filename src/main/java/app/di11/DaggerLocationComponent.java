/*
 * Wires the location dialog's object graph with Dagger. Builder checks both inputs and creates a
 * component with a fresh ServiceModule, and initialize links the providers so each one pulls from
 * those created before it. One chain runs from context and location client to location source and
 * use case; another runs from user settings and upload dispatcher to the visit note manager. The
 * use case and note manager feed PresenterFactory, whose adapter is what getPresenter returns.
 * Only user settings are cached per component, through DoubleCheck; the other module-backed
 * providers call the module again on each get.
 */
package app.di11;

import android.content.Context;

import feature.FeatureComponentDependencies;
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
import ui.location_dialog.LocationDialogViewModel;
import ui.location_dialog.PresenterFactory;
import ui.location_dialog.PresenterFactoryProvider;

public final class DaggerLocationComponent {
  public static LocationComponent.Factory factory() {
    return new Builder();
  }

  private static final class Builder implements LocationComponent.Factory {
    @Override
    public LocationComponent create(Context context, FeatureComponentDependencies deps) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(deps);
      // Each new component gets its own ServiceModule, so module state is not shared between
      // components.
      return new LocationComponentImpl(new ServiceModule(), deps, context);
    }
  }

  private static final class LocationComponentImpl implements LocationComponent {
    private final LocationComponentImpl self = this;

    private Provider<Context> contextProvider;

    private Provider<LocationClient> locationClientProvider;

    private Provider<LocationSource> locationSourceProvider;

    private Provider<LocationUseCase> locationUseCaseProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<UploadDispatcher> uploadDispatcherProvider;

    private Provider<VisitNoteManager> visitNoteManagerProvider;

    private PresenterFactory presenterFactory;

    private Provider<LocationDialogViewModel.Factory> viewModelFactoryProvider;

    private LocationComponentImpl(ServiceModule serviceModule,
        FeatureComponentDependencies featureDependencies, Context context) {
      initialize(serviceModule, featureDependencies, context);
    }

    /**
     * Order matters here: each provider must be assigned before it is passed to a later create
     * call, or that later provider would capture null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(ServiceModule serviceModule, FeatureComponentDependencies deps,
        Context context) {
      this.contextProvider = InstanceFactory.create(context);
      this.locationClientProvider = new LocationClientProvider(deps);
      this.locationSourceProvider = LocationRepositoryProvider.create(serviceModule, contextProvider, locationClientProvider);
      this.locationUseCaseProvider = SyncRepositoryProvider.create(serviceModule, locationSourceProvider);
      // DoubleCheck makes the settings object a single instance per component, created on the
      // first get.
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      this.uploadDispatcherProvider = ApiServiceProvider.create(serviceModule);
      this.visitNoteManagerProvider = SessionProvider.create(serviceModule, userSettingsProvider, uploadDispatcherProvider);
      this.presenterFactory = PresenterFactory.create(locationUseCaseProvider, visitNoteManagerProvider);
      // The factory is wrapped in InstanceFactory, so getPresenter returns the same factory object
      // every time.
      this.viewModelFactoryProvider = PresenterFactoryProvider.provider(presenterFactory);
    }

    @Override
    public LocationDialogViewModel.Factory getPresenter() {
      return viewModelFactoryProvider.get();
    }

    private static final class LocationClientProvider implements Provider<LocationClient> {
      private final FeatureComponentDependencies deps;

      LocationClientProvider(FeatureComponentDependencies deps) {
        this.deps = deps;
      }

      @Override
      public LocationClient get() {
        // Reads the client from the feature dependencies on each call and throws if they supply
        // null.
        return Preconditions.checkNotNullFromComponent(deps.getLocationClient());
      }
    }
  }
}

/*
 * Builds the object graph that gives an EmergencyAssessmentFragment its view-model factory. The
 * builder checks its arguments and hands them to ComponentImpl, whose constructor stores the
 * work-session and facility-visit IDs and then wires the providers in initialize. On inject, the
 * component assembles a new EmergencyAssessmentViewModelFactory from a user config repository and
 * an assessment submitter. Both are built on a RequestContext that combines the logger, auth
 * config, offline access, database helper and user settings, all obtained through the VisitModule.
 */
package app.di.emergency;

import android.content.Context;

import app.callback.EmergencyAssessmentInjector;
import app.callback.EmergencyAssessmentViewModelFactory;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import feature.FeatureComponentDependencies;
import app.scheduler.adapter.EmergencyAssessmentSubmitter;
import app.user.config2.UserConfigRepository;
import app.http.RequestContext;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import device.OfflineAccess;

public final class DaggerEmergencyAssessmentComponent {

  public static EmergencyAssessmentComponent.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements EmergencyAssessmentComponent.Builder {
    @Override
    public EmergencyAssessmentComponent create(Context context,
        FeatureComponentDependencies dependencies, int workSessionId,
        Integer facilityVisitId) {
      // Context and dependencies must be non-null; facilityVisitId is not checked, so a null value
      // passes through to the view-model factory.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(dependencies);
      Preconditions.checkNotNull(workSessionId);
      // A new VisitModule is made for each component, so objects that module provides are not
      // shared between components.
      return new ComponentImpl(new VisitModule(), dependencies, context, workSessionId, facilityVisitId);
    }
  }

  private static final class ComponentImpl implements EmergencyAssessmentComponent {
    private final ComponentImpl componentImpl = this;

    private final VisitModule appComponent;

    private final Context context;

    private final Integer workSessionId;

    private final Integer facilityVisitId;

    private Provider<Context> contextProvider;

    /**
     * Not wrapped in DoubleCheck, so each get() asks the module for a database helper again.
     */
    private Provider<ACDbHelper> daoProvider;

    private Provider<SettingRepository<ACUser>> userProvider;

    private Provider<ACDeviceSettings> aCDeviceSettingsProvider;

    private Provider<ACUserSettings> aCUserSettingsProvider;

    private Provider<OfflineAccess> bindWorkSessionAppSettingsProvider;

    private ComponentImpl(VisitModule appComponent, FeatureComponentDependencies dependencies,
        Context context, Integer workSessionId, Integer facilityVisitId) {
      this.workSessionId = workSessionId;
      this.facilityVisitId = facilityVisitId;
      this.appComponent=appComponent;
      this.context=context;

      initialize(appComponent, dependencies, context, workSessionId, facilityVisitId);
    }

    /**
     * Calls the module directly rather than through daoProvider, so each call returns whatever
     * provideDbHelper gives for the stored context.
     */
    private ACDbHelper provideVisitDao() {
      return ProvideVisitDaoFactory.provideVisitDao(appComponent, context);
    }

    /**
     * Builds a new RequestContext on every call, and its auth config is rebuilt each time too.
     * Offline access and user settings come from the cached providers, so they are the same
     * instances across calls.
     */
    private RequestContext createVisitManager() {
      return ProvideVisitManagerFactory.provideRequestParams(appComponent, context, ProvideCoreFactory.provideLogger(appComponent), createSessionSettings(), bindWorkSessionAppSettingsProvider.get(), provideVisitDao(), aCUserSettingsProvider.get());
    }

    private EmergencyAssessmentSubmitter createVisitApi() {
      return ProvideVisitApiFactory.provideTagAdapter(appComponent, context, createVisitManager());
    }

    private UserConfigRepository createVisitService() {
      return ProvideVisitServiceFactory.provideVisitService(appComponent, createVisitManager());
    }

    /**
     * createVisitService and createVisitApi each call createVisitManager, so one view-model
     * factory is built on two separate RequestContext instances.
     */
    private EmergencyAssessmentViewModelFactory createPresenter() {
      return new EmergencyAssessmentViewModelFactory(workSessionId, facilityVisitId, createVisitService(), createVisitApi());
    }

    private AuthConfig createSessionSettings() {
      return ProvideDeviceFactory.provideHttpConfig(appComponent, userProvider.get(), aCDeviceSettingsProvider.get());
    }

    private void initialize(final VisitModule appComponent,
        final FeatureComponentDependencies dependencies, Context context, Integer workSessionId,
        Integer facilityVisitId) {
      this.contextProvider = InstanceFactory.create(context);
      this.daoProvider = ProvideVisitDaoFactory.create(appComponent, contextProvider);
      // DoubleCheck keeps the first result. The user repository, device settings, user settings
      // and offline access are each built once per component and reused on every inject.
      this.userProvider = DoubleCheck.provider(ProvideUserFactory.create(appComponent, daoProvider));
      this.aCDeviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
      this.aCUserSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
      // Must come after aCUserSettingsProvider is assigned, because the factory stores the
      // provider reference it receives. With the lines reversed it would store null.
      this.bindWorkSessionAppSettingsProvider = DoubleCheck.provider(ProvideWorkSessionSettingsFactory.create(appComponent, contextProvider, aCUserSettingsProvider));
    }

    /**
     * Runs on every inject call, so each fragment gets a newly built view-model factory.
     */
    private EmergencyAssessmentFragment injectEmergencyAssessmentFragment(EmergencyAssessmentFragment instance) {
      EmergencyAssessmentInjector.injectFactory(instance, createPresenter());
      return instance;
    }

    @Override
    public void inject(EmergencyAssessmentFragment fragment) {
      injectEmergencyAssessmentFragment(fragment);
    }
  }
}

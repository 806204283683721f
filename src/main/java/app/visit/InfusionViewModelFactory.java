/*
 * Builds VisitHubViewModel objects, each needing a SavedStateHandle that is known only at creation
 * time together with 22 injected dependencies. The factory stores one javax.inject.Provider per
 * dependency, passed in through the constructor or newInstance. create(state) calls get() on each
 * provider and hands the results, with the state, to createInstance, which calls the
 * VisitHubViewModel constructor. Dependencies are resolved again on every create call, so the
 * scope of each binding decides whether several view models share an instance.
 * VisitHubViewModelFactoryProvider wraps this factory so that it is exposed as
 * VisitHubViewModel.Factory.
 */
package app.visit;

import androidx.lifecycle.SavedStateHandle;

import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.worksession.IACWorkSessionProximityValidator;

import analytics.AnalyticsSink;
import app.location.VisitNoteManager;
import app.provider.BannerStateResolver;
import app.provider.BannerVisibility;
import app.visit2.ClockInController;
import app.visit2.ClockInStateFactory;
import app.visit2.WorkSessionRepository;
import app.user.config2.UserConfigRepository;
import app.worksession2.VisitSynchronizer;
import app.injection3.ActiveVirtualVisitUseCase;
import app.injection3.ClientUseCase;
import app.injection3.FacilityVisitsUseCase;
import app.injection3.RiskUseCase;
import app.injection3.ServiceUseCase;
import app.injection3.VirtualVisitInvites;
import app.injection3.VirtualVisitUseCase;
import app.injection3.VisitUseCase;
import device.OfflineAccess;
import navigation.AppNavigator;

/**
 * Holds nothing but the provider references, which are final, so one instance can serve any number
 * of create calls.
 */
public final class InfusionViewModelFactory {
   /**
    * Provider fields are declared in a different order from the constructor parameters; the
    * assignments pair each field with its parameter by type, not by position.
    */
   private final javax.inject.Provider<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider;
   private final javax.inject.Provider<BannerStateResolver> bannerStateResolverProvider;
   private final javax.inject.Provider<VisitNoteManager> visitNoteManagerProvider;
   private final javax.inject.Provider<BannerVisibility> bannerVisibilityProvider;
   /**
    * Several field names differ from what they hold: repository holds the AppNavigator provider,
    * sessionProvider OfflineAccess, settingsProvider VisitSynchronizer, navigationProvider
    * ClockInStateFactory and permissionProvider AnalyticsSink. Go by the type, not the name, when
    * changing the wiring.
    */
   private final javax.inject.Provider<AppNavigator> repository;
   private final javax.inject.Provider<LocationClient> locationClient;
   private final javax.inject.Provider<OfflineAccess> sessionProvider;
   private final javax.inject.Provider<VisitSynchronizer> settingsProvider;
   private final javax.inject.Provider<IACWorkSessionProximityValidator> proximityValidator;
   private final javax.inject.Provider<ClockInStateFactory> navigationProvider;
   private final javax.inject.Provider<AnalyticsSink> permissionProvider;
   private final javax.inject.Provider<ACDeviceSettings> deviceSettings;
   private final javax.inject.Provider<WorkSessionRepository> workSessionRepositoryProvider;
   private final javax.inject.Provider<ClockInController> clockInControllerProvider;
   private final javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider;
   private final javax.inject.Provider<VirtualVisitInvites> virtualVisitInvitesProvider;
   private final javax.inject.Provider<VirtualVisitUseCase> virtualVisitUseCaseProvider;
   private final javax.inject.Provider<ServiceUseCase> serviceUseCaseProvider;
   private final javax.inject.Provider<ClientUseCase> clientUseCaseProvider;
   private final javax.inject.Provider<VisitUseCase> visitUseCaseProvider;
   private final javax.inject.Provider<RiskUseCase> riskUseCaseProvider;
   private final javax.inject.Provider<FacilityVisitsUseCase> facilityVisitsUseCaseProvider;

   /**
    * Parameters are positional: AppNavigator comes first, and ActiveVirtualVisitUseCase,
    * BannerStateResolver, VisitNoteManager and BannerVisibility come last, so newInstance and any
    * other caller must keep this order. No get() runs here, so building the factory creates none
    * of the dependencies.
    */
   public InfusionViewModelFactory(javax.inject.Provider<AppNavigator> appNavigatorProvider, javax.inject.Provider<LocationClient> locationClientProvider, javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<VisitSynchronizer> visitSynchronizerProvider, javax.inject.Provider<IACWorkSessionProximityValidator> proximityValidatorProvider, javax.inject.Provider<ClockInStateFactory> clockInStateFactoryProvider, javax.inject.Provider<AnalyticsSink> analyticsSinkProvider, javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider, javax.inject.Provider<WorkSessionRepository> workSessionRepositoryProvider, javax.inject.Provider<ClockInController> clockInControllerProvider, javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider, javax.inject.Provider<VirtualVisitInvites> virtualVisitInvitesProvider, javax.inject.Provider<VirtualVisitUseCase> virtualVisitUseCaseProvider, javax.inject.Provider<ServiceUseCase> serviceUseCaseProvider, javax.inject.Provider<ClientUseCase> clientUseCaseProvider, javax.inject.Provider<VisitUseCase> visitUseCaseProvider, javax.inject.Provider<RiskUseCase> riskUseCaseProvider, javax.inject.Provider<FacilityVisitsUseCase> facilityVisitsUseCaseProvider, javax.inject.Provider<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider, javax.inject.Provider<BannerStateResolver> bannerStateResolverProvider, javax.inject.Provider<VisitNoteManager> visitNoteManagerProvider, javax.inject.Provider<BannerVisibility> bannerVisibilityProvider) {
      this.repository = appNavigatorProvider;
      this.locationClient = locationClientProvider;
      this.sessionProvider = offlineAccessProvider;
      this.settingsProvider = visitSynchronizerProvider;
      this.proximityValidator = proximityValidatorProvider;
      this.navigationProvider = clockInStateFactoryProvider;
      this.permissionProvider = analyticsSinkProvider;
      this.deviceSettings = deviceSettingsProvider;
      this.workSessionRepositoryProvider = workSessionRepositoryProvider;
      this.clockInControllerProvider = clockInControllerProvider;
      this.userConfigRepositoryProvider = userConfigRepositoryProvider;
      this.virtualVisitInvitesProvider = virtualVisitInvitesProvider;
      this.virtualVisitUseCaseProvider = virtualVisitUseCaseProvider;
      this.serviceUseCaseProvider = serviceUseCaseProvider;
      this.clientUseCaseProvider = clientUseCaseProvider;
      this.visitUseCaseProvider = visitUseCaseProvider;
      this.riskUseCaseProvider = riskUseCaseProvider;
      this.facilityVisitsUseCaseProvider = facilityVisitsUseCaseProvider;
      this.activeVirtualVisitUseCaseProvider = activeVirtualVisitUseCaseProvider;
      this.bannerStateResolverProvider = bannerStateResolverProvider;
      this.visitNoteManagerProvider = visitNoteManagerProvider;
      this.bannerVisibilityProvider = bannerVisibilityProvider;
   }

   /**
    * Static entry point with the same parameter order as the constructor; it forwards every
    * argument unchanged and adds no checks.
    */
   public static InfusionViewModelFactory newInstance(javax.inject.Provider<AppNavigator> appNavigatorProvider, javax.inject.Provider<LocationClient> locationClientProvider, javax.inject.Provider<OfflineAccess> offlineAccessProvider, javax.inject.Provider<VisitSynchronizer> visitSynchronizerProvider, javax.inject.Provider<IACWorkSessionProximityValidator> proximityValidatorProvider, javax.inject.Provider<ClockInStateFactory> clockInStateFactoryProvider, javax.inject.Provider<AnalyticsSink> analyticsSinkProvider, javax.inject.Provider<ACDeviceSettings> deviceSettingsProvider, javax.inject.Provider<WorkSessionRepository> workSessionRepositoryProvider, javax.inject.Provider<ClockInController> clockInControllerProvider, javax.inject.Provider<UserConfigRepository> userConfigRepositoryProvider, javax.inject.Provider<VirtualVisitInvites> virtualVisitInvitesProvider, javax.inject.Provider<VirtualVisitUseCase> virtualVisitUseCaseProvider, javax.inject.Provider<ServiceUseCase> serviceUseCaseProvider, javax.inject.Provider<ClientUseCase> clientUseCaseProvider, javax.inject.Provider<VisitUseCase> visitUseCaseProvider, javax.inject.Provider<RiskUseCase> riskUseCaseProvider, javax.inject.Provider<FacilityVisitsUseCase> facilityVisitsUseCaseProvider, javax.inject.Provider<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider, javax.inject.Provider<BannerStateResolver> bannerStateResolverProvider, javax.inject.Provider<VisitNoteManager> visitNoteManagerProvider, javax.inject.Provider<BannerVisibility> bannerVisibilityProvider) {
      return new InfusionViewModelFactory(appNavigatorProvider, locationClientProvider, offlineAccessProvider, visitSynchronizerProvider, proximityValidatorProvider, clockInStateFactoryProvider, analyticsSinkProvider, deviceSettingsProvider, workSessionRepositoryProvider, clockInControllerProvider, userConfigRepositoryProvider, virtualVisitInvitesProvider, virtualVisitUseCaseProvider, serviceUseCaseProvider, clientUseCaseProvider, visitUseCaseProvider, riskUseCaseProvider, facilityVisitsUseCaseProvider, activeVirtualVisitUseCaseProvider, bannerStateResolverProvider, visitNoteManagerProvider, bannerVisibilityProvider);
   }

   /**
    * Builds a view model from instances that are already resolved, bypassing the providers. The
    * SavedStateHandle comes first, then the dependencies in the same order as the factory
    * constructor, and they are passed to VisitHubViewModel in exactly that order.
    */
   public static VisitHubViewModel createInstance(SavedStateHandle state, AppNavigator appNavigator, LocationClient locationClient, OfflineAccess offlineAccess, VisitSynchronizer visitSynchronizer, IACWorkSessionProximityValidator proximityValidator, ClockInStateFactory clockInStateFactory, AnalyticsSink analyticsSink, ACDeviceSettings deviceSettings, WorkSessionRepository workSessionRepository, ClockInController clockInController, UserConfigRepository userConfigRepository, VirtualVisitInvites virtualVisitInvites, VirtualVisitUseCase virtualVisitUseCase, ServiceUseCase serviceUseCase, ClientUseCase clientUseCase, VisitUseCase visitUseCase, RiskUseCase riskUseCase, FacilityVisitsUseCase facilityVisitsUseCase, ActiveVirtualVisitUseCase activeVirtualVisitUseCase, BannerStateResolver bannerStateResolver, VisitNoteManager visitNoteManager, BannerVisibility bannerVisibility) {
      return new VisitHubViewModel(state, appNavigator, locationClient, offlineAccess, visitSynchronizer, proximityValidator, clockInStateFactory, analyticsSink, deviceSettings, workSessionRepository, clockInController, userConfigRepository, virtualVisitInvites, virtualVisitUseCase, serviceUseCase, clientUseCase, visitUseCase, riskUseCase, facilityVisitsUseCase, activeVirtualVisitUseCase, bannerStateResolver, visitNoteManager, bannerVisibility);
   }

   /**
    * Each call resolves all 22 providers, left to right in argument order, before the view model
    * is built, so an exception thrown by any provider stops creation and no view model is
    * returned. The state is passed through and never stored in the factory.
    */
   public VisitHubViewModel create(SavedStateHandle state) {
      // get() is called once per provider per create, so two view models share a dependency only
      // when that provider returns the same instance each time.
      return createInstance(state, this.repository.get(), this.locationClient.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.proximityValidator.get(), this.navigationProvider.get(), this.permissionProvider.get(), this.deviceSettings.get(), this.workSessionRepositoryProvider.get(), this.clockInControllerProvider.get(), this.userConfigRepositoryProvider.get(), this.virtualVisitInvitesProvider.get(), this.virtualVisitUseCaseProvider.get(), this.serviceUseCaseProvider.get(), this.clientUseCaseProvider.get(), this.visitUseCaseProvider.get(), this.riskUseCaseProvider.get(), this.facilityVisitsUseCaseProvider.get(), this.activeVirtualVisitUseCaseProvider.get(), this.bannerStateResolverProvider.get(), this.visitNoteManagerProvider.get(), this.bannerVisibilityProvider.get());
   }
}

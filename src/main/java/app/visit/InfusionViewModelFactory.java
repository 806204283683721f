package app.visit;

import androidx.lifecycle.w0_2;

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
 * Holds one provider per VisitHubViewModel dependency and builds a new view model on each create
 * call. Dependencies are taken from the providers only when create runs, not when this factory is
 * constructed. Each view model therefore gets whatever the providers return at that moment.
 */
public final class InfusionViewModelFactory {
   private final mt.a_2<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider;
   private final mt.a_2<BannerStateResolver> bannerStateResolverProvider;
   private final mt.a_2<VisitNoteManager> visitNoteManagerProvider;
   private final mt.a_2<BannerVisibility> bannerVisibilityProvider;
   /**
    * Field names do not follow the types they hold. This one carries the AppNavigator provider.
    * sessionProvider, settingsProvider, navigationProvider and permissionProvider carry
    * OfflineAccess, VisitSynchronizer, ClockInStateFactory and AnalyticsSink. Wire by the generic
    * type, not the name.
    */
   private final mt.a_2<AppNavigator> repository;
   private final mt.a_2<LocationClient> locationClient;
   private final mt.a_2<OfflineAccess> sessionProvider;
   private final mt.a_2<VisitSynchronizer> settingsProvider;
   private final mt.a_2<IACWorkSessionProximityValidator> proximityValidator;
   private final mt.a_2<ClockInStateFactory> navigationProvider;
   private final mt.a_2<AnalyticsSink> permissionProvider;
   private final mt.a_2<ACDeviceSettings> deviceSettings;
   private final mt.a_2<WorkSessionRepository> workSessionRepositoryProvider;
   private final mt.a_2<ClockInController> clockInControllerProvider;
   private final mt.a_2<UserConfigRepository> userConfigRepositoryProvider;
   private final mt.a_2<VirtualVisitInvites> virtualVisitInvitesProvider;
   private final mt.a_2<VirtualVisitUseCase> virtualVisitUseCaseProvider;
   private final mt.a_2<ServiceUseCase> serviceUseCaseProvider;
   private final mt.a_2<ClientUseCase> clientUseCaseProvider;
   private final mt.a_2<VisitUseCase> visitUseCaseProvider;
   private final mt.a_2<RiskUseCase> riskUseCaseProvider;
   private final mt.a_2<FacilityVisitsUseCase> facilityVisitsUseCaseProvider;

   /**
    * Parameters are positional and follow a different order from the field declarations. Every
    * provider has a distinct type argument, so a swapped assignment fails to compile rather than
    * wiring the wrong dependency.
    */
   public InfusionViewModelFactory(mt.a_2<AppNavigator> appNavigatorProvider, mt.a_2<LocationClient> locationClientProvider, mt.a_2<OfflineAccess> offlineAccessProvider, mt.a_2<VisitSynchronizer> visitSynchronizerProvider, mt.a_2<IACWorkSessionProximityValidator> proximityValidatorProvider, mt.a_2<ClockInStateFactory> clockInStateFactoryProvider, mt.a_2<AnalyticsSink> analyticsSinkProvider, mt.a_2<ACDeviceSettings> deviceSettingsProvider, mt.a_2<WorkSessionRepository> workSessionRepositoryProvider, mt.a_2<ClockInController> clockInControllerProvider, mt.a_2<UserConfigRepository> userConfigRepositoryProvider, mt.a_2<VirtualVisitInvites> virtualVisitInvitesProvider, mt.a_2<VirtualVisitUseCase> virtualVisitUseCaseProvider, mt.a_2<ServiceUseCase> serviceUseCaseProvider, mt.a_2<ClientUseCase> clientUseCaseProvider, mt.a_2<VisitUseCase> visitUseCaseProvider, mt.a_2<RiskUseCase> riskUseCaseProvider, mt.a_2<FacilityVisitsUseCase> facilityVisitsUseCaseProvider, mt.a_2<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider, mt.a_2<BannerStateResolver> bannerStateResolverProvider, mt.a_2<VisitNoteManager> visitNoteManagerProvider, mt.a_2<BannerVisibility> bannerVisibilityProvider) {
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
    * Static counterpart of the constructor; arguments pass through unchanged and in the same
    * order.
    */
   public static InfusionViewModelFactory newInstance(mt.a_2<AppNavigator> appNavigatorProvider, mt.a_2<LocationClient> locationClientProvider, mt.a_2<OfflineAccess> offlineAccessProvider, mt.a_2<VisitSynchronizer> visitSynchronizerProvider, mt.a_2<IACWorkSessionProximityValidator> proximityValidatorProvider, mt.a_2<ClockInStateFactory> clockInStateFactoryProvider, mt.a_2<AnalyticsSink> analyticsSinkProvider, mt.a_2<ACDeviceSettings> deviceSettingsProvider, mt.a_2<WorkSessionRepository> workSessionRepositoryProvider, mt.a_2<ClockInController> clockInControllerProvider, mt.a_2<UserConfigRepository> userConfigRepositoryProvider, mt.a_2<VirtualVisitInvites> virtualVisitInvitesProvider, mt.a_2<VirtualVisitUseCase> virtualVisitUseCaseProvider, mt.a_2<ServiceUseCase> serviceUseCaseProvider, mt.a_2<ClientUseCase> clientUseCaseProvider, mt.a_2<VisitUseCase> visitUseCaseProvider, mt.a_2<RiskUseCase> riskUseCaseProvider, mt.a_2<FacilityVisitsUseCase> facilityVisitsUseCaseProvider, mt.a_2<ActiveVirtualVisitUseCase> activeVirtualVisitUseCaseProvider, mt.a_2<BannerStateResolver> bannerStateResolverProvider, mt.a_2<VisitNoteManager> visitNoteManagerProvider, mt.a_2<BannerVisibility> bannerVisibilityProvider) {
      return new InfusionViewModelFactory(appNavigatorProvider, locationClientProvider, offlineAccessProvider, visitSynchronizerProvider, proximityValidatorProvider, clockInStateFactoryProvider, analyticsSinkProvider, deviceSettingsProvider, workSessionRepositoryProvider, clockInControllerProvider, userConfigRepositoryProvider, virtualVisitInvitesProvider, virtualVisitUseCaseProvider, serviceUseCaseProvider, clientUseCaseProvider, visitUseCaseProvider, riskUseCaseProvider, facilityVisitsUseCaseProvider, activeVirtualVisitUseCaseProvider, bannerStateResolverProvider, visitNoteManagerProvider, bannerVisibilityProvider);
   }

   /**
    * Builds the view model from already resolved instances without touching any provider. The
    * state argument comes first, and the rest follow VisitHubViewModel's constructor order. That
    * order differs from the field declaration order above.
    */
   public static VisitHubViewModel createInstance(w0_2 state, AppNavigator appNavigator, LocationClient locationClient, OfflineAccess offlineAccess, VisitSynchronizer visitSynchronizer, IACWorkSessionProximityValidator proximityValidator, ClockInStateFactory clockInStateFactory, AnalyticsSink analyticsSink, ACDeviceSettings deviceSettings, WorkSessionRepository workSessionRepository, ClockInController clockInController, UserConfigRepository userConfigRepository, VirtualVisitInvites virtualVisitInvites, VirtualVisitUseCase virtualVisitUseCase, ServiceUseCase serviceUseCase, ClientUseCase clientUseCase, VisitUseCase visitUseCase, RiskUseCase riskUseCase, FacilityVisitsUseCase facilityVisitsUseCase, ActiveVirtualVisitUseCase activeVirtualVisitUseCase, BannerStateResolver bannerStateResolver, VisitNoteManager visitNoteManager, BannerVisibility bannerVisibility) {
      return new VisitHubViewModel(state, appNavigator, locationClient, offlineAccess, visitSynchronizer, proximityValidator, clockInStateFactory, analyticsSink, deviceSettings, workSessionRepository, clockInController, userConfigRepository, virtualVisitInvites, virtualVisitUseCase, serviceUseCase, clientUseCase, visitUseCase, riskUseCase, facilityVisitsUseCase, activeVirtualVisitUseCase, bannerStateResolver, visitNoteManager, bannerVisibility);
   }

   /**
    * Calls get on all 22 providers, in argument order, on every invocation. Nothing is cached
    * here, so two view models share an instance only if the provider itself hands back the same
    * one.
    */
   public VisitHubViewModel create(w0_2 state) {
      return createInstance(state, this.repository.get(), this.locationClient.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.proximityValidator.get(), this.navigationProvider.get(), this.permissionProvider.get(), this.deviceSettings.get(), this.workSessionRepositoryProvider.get(), this.clockInControllerProvider.get(), this.userConfigRepositoryProvider.get(), this.virtualVisitInvitesProvider.get(), this.virtualVisitUseCaseProvider.get(), this.serviceUseCaseProvider.get(), this.clientUseCaseProvider.get(), this.visitUseCaseProvider.get(), this.riskUseCaseProvider.get(), this.facilityVisitsUseCaseProvider.get(), this.activeVirtualVisitUseCaseProvider.get(), this.bannerStateResolverProvider.get(), this.visitNoteManagerProvider.get(), this.bannerVisibilityProvider.get());
   }
}

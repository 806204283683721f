/*
 * Builds and holds the app's object graph. A Builder takes an AppModule, and build() creates the
 * application-wide component, whose initialize step wires every provider once, in dependency
 * order. App-wide objects sit behind DoubleCheck providers: the first get() creates them and every
 * later get() returns that instance, while other values are rebuilt by a plain method on each
 * request. The app component creates child components on request: an ActivityComponentImpl per
 * createSessionComponent call, a WorkerComponentImpl per HttpModule, and a ViewComponentImpl that
 * fills UploadQueue objects. Each child keeps a reference to its parent and reads the parent's
 * providers directly, and the activity and fragment inject methods fill base-class members before
 * subclass members.
 */
package app.di12;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.recyclerview.widget.RecyclerView;

import com.draderen.careworkerapp.ACApplication;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumCreateActivity;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumCreateActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumFormModule;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumFormModule_ProvidesDataPersisterFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumFormModule_ProvidesFieldHelperFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.form.ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListActivity;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule_ProvidesDataSourceFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule_ProvidesLayoutManagerFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule_ProvidesPresenterFactory;
import com.draderen.careworkerapp.controllers.accounting.visit_premium.list.ACVisitPremiumListModule_ProvidesViewAdapterFactory;
import com.draderen.careworkerapp.controllers.base.ACActivity;
import com.draderen.careworkerapp.controllers.base.ACActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.base.ACClientActivity;
import com.draderen.careworkerapp.controllers.base.ACClientActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity;
import com.draderen.careworkerapp.controllers.base.ACSessionActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.base.ClientContract;
import com.draderen.careworkerapp.controllers.base.IACListComponentPresenter;
import com.draderen.careworkerapp.controllers.base.SessionContract;
import com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity;
import com.draderen.careworkerapp.controllers.caseload.ACCaseLoadListActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.form.ACForm2ListActivity;
import com.draderen.careworkerapp.controllers.form.ACForm2ListActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.patient.notes.ACProgressNoteCaptureActivity;
import com.draderen.careworkerapp.controllers.patient.notes.ACProgressNoteCaptureActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule_ProvidesDataSourceFactory;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule_ProvidesLayoutManagerFactory;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule_ProvidesPresenterFactory;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule_ProvidesServiceAdapterFactory;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACReasonCodeListModule_ProvidesViewAdapterFactory;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACVisitReasonCodeActivity;
import com.draderen.careworkerapp.controllers.schedule.visit.reason_code.ACVisitReasonCodeActivity_MembersInjector;
import com.draderen.careworkerapp.controllers.settings.ACBiometricSettingsActivity;
import com.draderen.careworkerapp.controllers.settings.ACBiometricSettingsActivity_MembersInjector;
import com.draderen.careworkerapp.data_legacy.LocationClient;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACPremium;
import com.draderen.careworkerapp.data_legacy.model.accounting.ACVisitPremium;
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature;
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACReasonCode;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserConfig;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.careworkerapp.fragments.base.ACFragment;
import com.draderen.careworkerapp.fragments.base.ACFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.base.ACMapFragment;
import com.draderen.careworkerapp.fragments.base.ACMapFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment;
import com.draderen.careworkerapp.fragments.base.ACSessionFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.careplan2.CarePlanItemFormActivity;
import com.draderen.careworkerapp.fragments.patient.careplan2.CarePlanItemFormActivity_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.careplan2library.CarePlanLibraryFragment;
import com.draderen.careworkerapp.fragments.patient.careplan2library.CarePlanLibraryFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemFragment;
import com.draderen.careworkerapp.fragments.patient.careplan2library.item.CarePlanLibraryItemFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.forms.FormDraftsFragment;
import com.draderen.careworkerapp.fragments.patient.forms.FormDraftsFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailActivity;
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailFragment;
import com.draderen.careworkerapp.fragments.patient.forms.FormSubmissionDetailFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.medication2.ClientMedicationFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.ClientMedicationFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailContainerFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailFragment;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationDetailFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationFormActivity;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationFormActivity_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity;
import com.draderen.careworkerapp.fragments.patient.medication2.MedicationUserAgreementActivity_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.submission_preview.ClientSubmissionPreviewFragment;
import com.draderen.careworkerapp.fragments.patient.submission_preview.ClientSubmissionPreviewFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.tasks.ACClientCarePlan2ServiceTaskFragment;
import com.draderen.careworkerapp.fragments.patient.tasks.ACClientCarePlan2ServiceTaskFragment_MembersInjector;
import com.draderen.careworkerapp.fragments.patient.tasks.VisitSignatureActivity;
import com.draderen.careworkerapp.fragments.patient.tasks.VisitSignatureActivity_MembersInjector;
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity;
import com.draderen.careworkerapp.fragments.pdf.PdfLoaderActivity_MembersInjector;
import com.draderen.careworkerapp.fragments.settings.ACBasePreferenceFragment;
import com.draderen.careworkerapp.fragments.settings.ACBasePreferenceFragment_MembersInjector;
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadService;
import com.draderen.careworkerapp.helpers.data.offline.ACOfflineDownloadServiceMembersInjector;
import com.draderen.careworkerapp.helpers.data.session.workers.ConnectivityWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.FormDraftUploadWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.JobTaskWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.ScheduleOfferWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UpdateCookieWorker;
import com.draderen.careworkerapp.helpers.data.session.workers.UserPropertiesWorker;
import com.draderen.careworkerapp.services.ACForm2SubmissionDbSaveIntentService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import androidx.work.WorkManager;

import network.ConnectionHelper;
import network.ConnectionHelperFactory;
import feature.FeatureComponentDependencies;
import app.session.SessionHandler;

import app.contracts.ContractModule;
import app.contracts.SessionListener;
import app.contracts.AuthContract;

import foreground.ForegroundWork;

import privacy.JsonFormatter;
import logging2.Logger;
import device.LocationTracker;
import device.NotificationDisplay;
import device.OfflineAccess;
import broadcast.BroadcastSender;
import navigation.AppNavigator;
import location.AndroidLocationClient;
import location.GoogleLocationClient;
import app.form2.FormBuilder;
import app.error.AuthConfig;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.http.RequestContext;
import app.user.config2.UserConfigRepository;
import session.SessionBackgroundHelper;
import app.session5.SessionLogout;
import app.session5.SessionLogoutFactory;
import app.session5.SessionLogoutInjector;
import app.session4.ConnectivityReceiver;
import connectivity.ConnectivityReceiverFactory;
import app.data.UserDataAdapter;
import app.notifications2.DeviceTokenApi;
import app.providers.UserSyncRepository;
import app.providers.WoundCareFormFactory;
import sessionsync.ServiceFactory;
import app.di.SelfDestructHelper;
import app.session6.SessionManagementChecker;
import app.employee.api.AuthService;
import app.employee.api.EmployeePropertiesRequest;
import app.scheduler.adapter.ScheduleOfferQuery;
import app.scheduler.adapter.VisitQuery;
import app.reports.JobTaskQueryImpl;
import app.worksession.WorkSessionManager;
import app.form.local.SubmissionRepository;
import app.attachment.AttachmentApiClient;
import app.forms2.Form2SubmissionRepository;
import app.sync.OfflineModules;
import printing.PrintApiFactory;
import app.push.listeners.MessageEventListener;
import app.service.inject.ServiceSubmissionInjector;
import app.upload.UploadQueue;
import app.upload.UploadQueueMembersInjector;
import main.ApplicationInjector;
import app.forms2.Form2Editor;
import app.alert.PrintJobFetcher;
import app.careplan.library.CarePlanItemStore;
import careplan.CarePlanRepository;
import datasource.DataSourceFactory;
import careplan2.VisitSignatureService;
import adapter.MedicationManager;
import velraren.ProgressNoteCache;
import biometric.BiometricAuthenticator;
import connection.ConnectionManagerImpl;
import app.sectionlist.ListViewAdapter;
import app.sectionlist.SelectableRecyclerAdapter;
import data.source.EntityListener;
import data.source.Repository;
import app.forms.ServiceAdapter;
import app.accounting.form.VisitPremiumFormBuilder;
import app.accounting.injection.VisitPremiumCreateActivityInjector;
import app.accounting.injection.VisitPremiumListActivityInjector;
import reasoncode.ReasonCodeListComponent;

import app.di13.ApiClientFactory;
import app.di13.ApiFactory;
import app.di13.AppModule;
import app.di13.ApplicationFactory;
import app.di13.AuthFactory;
import app.di13.BindingKeyResolverFactory;
import app.di13.PolicyFactory;
import app.di13.ReportServiceFactory;
import app.di13.BiometricAuthFactory;
import app.di13.BiometricFactory;
import app.di13.HttpClientFactory;
import app.di13.ProfileFactory;
import app.di13.TransformerFactory;
import app.di13.LoggerRegistryFactory;
import app.di13.ExporterFactory;
import app.di13.ChannelFactory;
import app.di13.ClientPresenterFactory;
import app.di13.ConfigFactory;
import app.di13.ConfigValueFactory;
import app.di13.ConnectionManagerFactory;
import app.di13.ContextFactory;
import app.di13.CurrentUserFactory;
import app.di13.CurrentUserHolderFactory;
import app.di13.DataStoreFactory;
import app.di13.ManagerFactory;
import app.di13.CacheFactory;
import app.di13.DocumentStoreFactory;
import app.di13.DocumentStoreFactory2;
import modules.EncryptionKeyFactory;
import app.di13.EndpointFactory;
import app.di13.CarePlanRepositoryFactory;
import app.di13.ReportFactory2;
import app.di13.ClientRepositoryFactory;
import app.di13.HandlerFactory;
import app.di13.HttpModule;
import modules.JobTaskQueryFactory;
import modules.JsonFormatterFactory;
import app.di13.LocationClientFactory;
import app.di13.LocationManagerFactory;
import app.di13.LocationProviderFactory;
import app.di13.LocationSourceFactory;
import app.di13.LocationTrackerFactory;
import app.di13.AccountRepositoryFactory;
import app.di13.PreferenceStoreFactory;
import app.di13.ObjectProviderFactory;
import app.di13.PresenterFactory;
import app.di13.StoreFactory;
import app.di13.LoggerFactory;
import app.di13.ProviderListFactory;
import app.di13.ReferenceDataFactory;
import modules.ScheduleOfferQueryFactory;
import app.di13.SecurityFactory;
import app.di13.ServiceModule2;
import app.di13.ServiceSettingsFactory;
import app.di13.SessionFactory;
import app.di13.SessionPresenterFactory;
import app.di13.SessionProviderFactory;
import app.di13.SettingsUserContextFactory;
import app.di13.StaticServiceFactory;
import app.di13.RepositoryFactory;
import app.di13.TaskSchedulerFactory;
import app.di13.TrackerFactory;
import app.di13.UserConfigFactory;
import app.di13.UserContextFactory;
import app.di13.UserSessionManager;
import app.di13.ShiftRepositoryFactory;
import app.di13.VisitSignatureCacheFactory;

import workers.ConnectivityWorkerInjector;
import workers.FormDraftUploadWorkerInjector;
import workers.JobTaskWorkerInjector;
import workers.ScheduleOfferWorkerInjector;
import workers.UpdateCookieWorkerInjector;
import workers.UserPropertiesWorkerInjector;

/** Dagger 2 AppComponent */
public final class AppComponent2 {
    /**
     * Entry point for callers. Each call returns a new Builder that holds no AppModule until
     * appModule() is called on it.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Stays null until appModule() is called, and build() rejects the builder while it is
         * null.
         */
        private AppModule appModule;

        private Builder() {}

        /**
         * Preconditions.checkNotNull throws NullPointerException on a null module, so the failure
         * shows up here rather than at build(). A second call replaces the module stored by the
         * first.
         */
        public Builder appModule(AppModule module) {
            appModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * checkBuilderRequirement throws IllegalStateException when no AppModule was set. Each
         * call constructs a new AppComponentImpl, and every scoped provider lives in that
         * instance. Calling build() twice therefore yields two independent graphs, each with its
         * own database helper, settings, WorkManager and SelfDestructHelper.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new AppComponentImpl(appModule);
        }

        @Deprecated
        public Builder contractModule(ContractModule contractModule) {
            Preconditions.checkNotNull(contractModule);
            return this;
        }
    }

    /**
     * Application-wide component. Its provider fields are assigned once by initialize(). Those
     * wrapped in DoubleCheck hand out one shared instance, while the unwrapped ones and the
     * private helper methods build a new object on every request. Child components read these
     * fields directly, so the scope chosen here decides whether a child and its injected targets
     * share a binding.
     */
    private static final class AppComponentImpl implements AppComponent {
        /**
         * Handed to every child component and stored in the component map, so they all reference
         * this same instance.
         */
        private final AppComponentImpl self = this;
        /**
         * Kept for the unscoped helpers, such as getNotificationDisplay(), offlineAccess() and the
         * analytics calls, which run a module provide method on each request. Child components
         * also reach it through appComponent.appModule.
         */
        private final AppModule appModule;
        /**
         * Scoped application Context. It is the first field set in initialize(), and every later
         * provider that needs a Context is built from it.
         */
        private Provider<Context> context;

        /**
         * Scoped; handed only to the Android location client factory.
         */
        private Provider<LocationManager> locationManagerProvider;

        /**
         * Scoped; built from the context and locationManagerProvider, so both must be assigned
         * before it.
         */
        private Provider<AndroidLocationClient> androidLocationClientProvider;

        /**
         * Scoped; built from the context alone.
         */
        private Provider<GoogleLocationClient> googleLocationClientProvider;

        /**
         * Scoped. LocationClientFactory receives the providers of both concrete clients and
         * returns one LocationClient. getLocationClient(), every session activity, ACMapFragment
         * and each SessionLogout receive that same object.
         */
        private Provider<LocationClient> locationClientProvider;

        /**
         * Scoped Application, read only when getSessionHandler() builds a handler.
         */
        private Provider<Application> applicationProvider;

        /**
         * Scoped. Every activity, worker, ConnectionHelper and RequestContext in this file
         * receives the same ACUserSettings.
         */
        private Provider<ACUserSettings> userSettingsProvider;

        /**
         * Scoped database helper. getApiClient() returns it. The application, activity, fragment,
         * service and worker injectors all pass this one instance, as do the session component's
         * user context and user config providers.
         */
        private Provider<ACDbHelper> dbHelperProvider;

        /**
         * Scoped; wraps dbHelperProvider. authConfig() reads it for each new AuthConfig.
         */
        private Provider<SettingRepository<ACUser>> userRepositoryProvider;

        /**
         * Scoped. It is read each time an encryption key is derived and when presenters,
         * preference fragments and UserPropertiesWorker are built.
         */
        private Provider<ACDeviceSettings> deviceSettingsProvider;

        private Provider<String> encryptionKeyProvider;

        /**
         * Unscoped: AuthFactory.create is not wrapped in DoubleCheck, so each get() builds a new
         * AuthConfig with a freshly derived key.
         */
        private Provider<AuthConfig> authConfigProvider;

        /**
         * Scoped logger shared by activities, fragments and every RequestContext.
         */
        private Provider<Logger> loggerProvider;

        private Provider<OfflineAccess> offlineAccessProvider;

        /**
         * Unscoped RequestContext provider. Scoped bindings in the child components take this
         * provider and are created once, at their own first get(). As a result, each such binding
         * ends up with its own RequestContext rather than one common to all.
         */
        private Provider<RequestContext> requestContextProvider;

        /**
         * Unscoped repository over requestContextProvider; handed only to the SelfDestructHelper
         * factory.
         */
        private Provider<UserConfigRepository> configRepositoryProvider;

        private Provider<SessionBackgroundHelper> sessionBackgroundHelperProvider;

        /**
         * Unscoped data adapter over requestContextProvider; feeds only the user sync repository.
         */
        private Provider<UserDataAdapter> userDataAdapterProvider;

        private Provider<DeviceTokenApi> deviceTokenApiProvider;

        private Provider<UserSyncRepository> userSyncRepositoryProvider;

        /**
         * Scoped; holds the SelfDestructHelper that ACApplication receives.
         */
        private Provider<SelfDestructHelper> sessionSyncManagerProvider;

        /**
         * Unscoped. Only connectivityReceiverProvider takes it; getSessionManager() builds its
         * ConnectionHelper directly instead.
         */
        private Provider<ConnectionHelper> connectionHelperProvider;

        /**
         * Scoped. Every ConnectivityWorker, in any worker component, receives this one receiver.
         */
        private Provider<ConnectivityReceiver> connectivityReceiverProvider;

        private Provider<WorkManager> workManagerProvider;

        private Provider<List<ForegroundWork>> providerListProvider;

        /**
         * Scoped BroadcastSender built from the context. It is the first provider initialize()
         * assigns.
         */
        private Provider<BroadcastSender> broadcastSenderProvider;

        /**
         * Scoped formatter; every UploadQueue receives it.
         */
        private Provider<JsonFormatter> jsonFormatterProvider;

        /**
         * Scoped; the medication form, visit signature form, care plan item form and
         * ClientMedicationFragment all receive the same FormBuilder.
         */
        private Provider<FormBuilder> formBuilderProvider;

        /**
         * The module is stored before initialize() runs because the helper methods read
         * this.appModule later; initialize() itself works from its parameter.
         */
        private AppComponentImpl(AppModule appModule) {
            this.appModule = appModule;
            initialize(appModule);
        }

        @Override
        public ACDeviceSettings getDeviceSettings() {
            return deviceSettingsProvider.get();
        }

        @Override
        public ACUserSettings getUserSettings() {
            return userSettingsProvider.get();
        }

        /**
         * StaticServiceFactory.provideNavigator() takes no module and nothing caches its result here, so
         * each call returns whatever that factory gives.
         */
        @Override
        public AppNavigator getNavigator() {
            return StaticServiceFactory.provideNavigator();
        }

        /**
         * Builds a new ConnectionHelper on every call from the shared context and user settings,
         * so each activity gets its own instance. The unscoped connectionHelperProvider is not
         * read here.
         */
        @Override
        public ConnectionHelper getSessionManager() {
            return new ConnectionHelper(context.get(), userSettingsProvider.get());
        }

        @Override
        public List<ForegroundWork> foregroundWorks() {
            return providerListProvider.get();
        }

        @Override
        public Context getAppContext() {
            return context.get();
        }

        /**
         * Returns the scoped database helper; every caller gets the same ACDbHelper.
         */
        @Override
        public ACDbHelper getApiClient() {
            return dbHelperProvider.get();
        }

        /**
         * Built anew on each call. It combines the scoped Application and user settings with a new
         * MessageEventListener from provideLocationStore() and a new value from
         * DataStoreFactory.provideData(appModule). Two callers therefore never receive the same
         * handler from this method.
         */
        @Override
        public SessionHandler getSessionHandler() {
            return SecurityFactory.provide(
                    appModule,
                    applicationProvider.get(),
                    userSettingsProvider.get(),
                    provideLocationStore(),
                    DataStoreFactory.provideData(appModule));
        }

        /**
         * New on every call; getSessionHandler() is its only caller here.
         */
        private MessageEventListener provideLocationStore() {
            return BiometricAuthFactory.provideBiometricAuth(appModule, context.get());
        }

        /**
         * All four arguments are null-checked first, so a missing module throws
         * NullPointerException before any provider is built. Each call returns a new
         * ActivityComponentImpl with its own scoped user context, work session manager, version,
         * user and user config. App-wide instances such as the database helper and WorkManager
         * stay shared across all of them.
         */
        @Override
        public ViewInjector createSessionComponent(
                UserSessionManager userSessionManager,
                ServiceModule2 serviceModule,
                AuthContract sessionModule,
                PresenterFactory presenterFactory) {
            Preconditions.checkNotNull(userSessionManager);
            Preconditions.checkNotNull(serviceModule);
            Preconditions.checkNotNull(sessionModule);
            Preconditions.checkNotNull(presenterFactory);
            return new ActivityComponentImpl(
                    self, userSessionManager, serviceModule, sessionModule, presenterFactory);
        }

        /**
         * The AuthContract is null-checked, and a new ViewComponentImpl is returned on each call.
         * Since that component has no providers of its own, every instance fills UploadQueue
         * objects with the same app-scoped values.
         */
        @Override
        public SessionListener createRequestComponent(AuthContract sessionModule) {
            Preconditions.checkNotNull(sessionModule);
            return new ViewComponentImpl(self, sessionModule);
        }

        /**
         * Returns a new WorkerComponentImpl per call. Its scoped queries, AuthService and
         * properties request live in that instance, so workers injected through different calls do
         * not share them.
         */
        @Override
        public WorkerInjector createWorkerComponent(HttpModule httpModule) {
            Preconditions.checkNotNull(httpModule);
            return new WorkerComponentImpl(self, httpModule);
        }

        @Override
        public void injectApplication(ACApplication acApplication) {
            injectApplication2(acApplication);
        }

        @Override
        public void injectActivity(ACActivity acActivity) {
            injectActivity2(acActivity);
        }

        @Override
        public void injectFragment(ACFragment acFragment) {
            injectFragment2(acFragment);
        }

        /**
         * Returns the same scoped BroadcastSender as getDataStore(). Both read broadcastSenderProvider.
         */
        @Override
        public BroadcastSender getBroadcastSender() {
            return broadcastSenderProvider.get();
        }

        /**
         * The same object as getBroadcastSender().
         */
        @Override
        public BroadcastSender getDataStore() {
            return broadcastSenderProvider.get();
        }

        @Override
        public LocationClient getLocationClient() {
            return locationClientProvider.get();
        }

        /**
         * Nothing here caches the result: PreferenceStoreFactory runs on each call with the module
         * and the shared context.
         */
        @Override
        public NotificationDisplay getNotificationDisplay() {
            return PreferenceStoreFactory.providePreferenceStore(appModule, context.get());
        }

        /**
         * Assembles a RequestContext on every call. The context, logger, database helper and user
         * settings are the shared instances, while authConfig() and offlineAccess() each build new
         * objects, and authConfig() in turn derives a new encryption key. For example, injecting
         * one FormSubmissionDetailFragment calls this three times, through attachmentApiClient(),
         * documentLoader() and ReportFactory2.provide, producing three separate contexts.
         */
        @Override
        public RequestContext getRequestContext() {
            return SessionFactory.provideApiSession(
                    appModule,
                    context.get(),
                    authConfig(),
                    loggerProvider.get(),
                    offlineAccess(),
                    dbHelperProvider.get(),
                    userSettingsProvider.get());
        }

        /**
         * Derived per call from the scoped device settings; authConfig() is its only caller here.
         */
        private String encryptionKey() {
            return EncryptionKeyFactory.provide(appModule, deviceSettingsProvider.get());
        }

        /**
         * New on every call. Injecting one ACClientActivity calls it three times: once in
         * createPresenter(), once in createPresenter2(), and once inside the RequestContext that
         * visitQuery() builds for the client presenter.
         */
        private OfflineAccess offlineAccess() {
            return SessionProviderFactory.provide(appModule, context.get(), userSettingsProvider.get());
        }

        /**
         * New per call; it is reached only through getSessionLogout() and createSessionLogout().
         */
        private LocationTracker locationTracker() {
            return ManagerFactory.provide(appModule, context.get());
        }

        /**
         * Combines the scoped user repository with a freshly derived key. getRequestContext()
         * calls it once per context it builds.
         */
        private AuthConfig authConfig() {
            return AuthFactory.provide(appModule, userRepositoryProvider.get(), encryptionKey());
        }

        /**
         * Each call first builds a new RequestContext; biometricAuthenticator() is the caller
         * here.
         */
        private UserConfigRepository userConfigRepository() {
            return ServiceSettingsFactory.provideUserConfigRepository(getRequestContext());
        }

        /**
         * Assigns every provider field once, in dependency order. Each factory receives a field's
         * value at the moment it is called, so a provider must be assigned before any line that
         * passes it. Moving an assignment below its first use would hand that factory null, which
         * would only surface at the first get().
         */
        private void initialize(final AppModule appModule) {
            // this.context is assigned inside the argument list. That sets it before
            // broadcastSenderProvider is built and before every later line reads this.context. If this
            // assignment moved below any of those lines, they would pass null.
            this.broadcastSenderProvider = DoubleCheck.provider(
                    LocationProviderFactory.create(appModule, this.context =
                            DoubleCheck.provider(ContextFactory.create(appModule))));
            // Reads this.context, which the line above has just set.
            this.locationManagerProvider = DoubleCheck.provider(LocationManagerFactory.create(
                    appModule, this.context));
            // Needs both context and locationManagerProvider, so it must stay below the line that
            // assigns locationManagerProvider.
            this.androidLocationClientProvider = DoubleCheck.provider(LocationTrackerFactory.create(
                    appModule, this.context, this.locationManagerProvider));
            this.googleLocationClientProvider = DoubleCheck.provider(TrackerFactory.create(
                    appModule, this.context));
            // Assigned after both concrete client providers because it wraps them.
            this.locationClientProvider = DoubleCheck.provider(LocationClientFactory.create(
                    appModule, this.context, this.androidLocationClientProvider,
                    this.googleLocationClientProvider));
            this.applicationProvider = DoubleCheck.provider(ApplicationFactory.create(appModule));
            // Scoped on the context. Most later lines pass it, so it has to come before them.
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(
                    this.context));
            // Scoped database helper, built from the context only.
            this.dbHelperProvider = DoubleCheck.provider(ApiClientFactory.create(this.context));
            // Must follow dbHelperProvider, which it wraps.
            this.userRepositoryProvider = DoubleCheck.provider(CurrentUserHolderFactory.create(
                    appModule, this.dbHelperProvider));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(
                    this.context));
            // Unscoped key factory. The same object is stored in the field and handed to
            // AuthFactory, so both point at one factory.
            EncryptionKeyFactory encryptionKeyFactory = EncryptionKeyFactory.create(
                    appModule, this.deviceSettingsProvider);
            this.encryptionKeyProvider = encryptionKeyFactory;
            // Unscoped. It depends on the scoped user repository and the key factory above, so it
            // has to follow both.
            this.authConfigProvider = AuthFactory.create(
                    appModule, this.userRepositoryProvider, encryptionKeyFactory);
            // The local holds the scoped logger so the RequestContext factory below receives the
            // same DoubleCheck instance that the field holds.
            Provider<Logger> loggerProvider =
                    DoubleCheck.provider(ApiFactory.create(appModule));
            this.loggerProvider = loggerProvider;
            // Unscoped, so every RequestContext built through requestContextProvider gets its own
            // OfflineAccess.
            SessionProviderFactory offlineAccessFactory = SessionProviderFactory.create(
                    appModule, this.context, userSettingsProvider);
            this.offlineAccessProvider = offlineAccessFactory;
            // Unscoped RequestContext factory. Every provider it takes (context, auth config,
            // logger, offline access, database helper and user settings) is assigned above, and
            // every later consumer of requestContextProvider comes after this line.
            this.requestContextProvider = SessionFactory.create(
                    appModule, this.context, this.authConfigProvider, loggerProvider, offlineAccessFactory,
                    this.dbHelperProvider, this.userSettingsProvider);
            // Unscoped repository over requestContextProvider; it must follow that assignment.
            this.configRepositoryProvider = ServiceSettingsFactory.create(
                    this.requestContextProvider);
            // Unscoped; it feeds only the SelfDestructHelper factory below.
            this.sessionBackgroundHelperProvider = DataStoreFactory.create(appModule);
            // The data adapter here and the device token API on the next line both wrap
            // requestContextProvider, and neither is scoped.
            this.userDataAdapterProvider = DocumentStoreFactory2.create(
                    appModule, this.requestContextProvider);
            ChannelFactory deviceTokenApiFactory = ChannelFactory.create(appModule, this.requestContextProvider);
            this.deviceTokenApiProvider = deviceTokenApiFactory;
            // Combines the two unscoped factories above into the user sync repository, which is
            // also unscoped.
            WoundCareFormFactory userSyncRepositoryFactory = WoundCareFormFactory.create(
                    this.userDataAdapterProvider, deviceTokenApiFactory);
            this.userSyncRepositoryProvider = userSyncRepositoryFactory;
            // Only the SelfDestructHelper is scoped. The config repository, data store and user
            // sync repository passed in are unscoped factories, and the device and user settings
            // are the shared instances.
            this.sessionSyncManagerProvider =
                    DoubleCheck.provider(ServiceFactory.create(
                            this.context, this.configRepositoryProvider,
                            this.sessionBackgroundHelperProvider,
                            userSyncRepositoryFactory, this.deviceSettingsProvider, this.userSettingsProvider));
            // Unscoped, built from the context and user settings; only the connectivity receiver
            // at the end of this method reads it.
            this.connectionHelperProvider =
                    ConnectionHelperFactory.create(
                            this.context, this.userSettingsProvider);
            // Scoped. Every session activity and session fragment gets this same WorkManager,
            // as does each SessionBackgroundHelper.
            this.workManagerProvider = DoubleCheck.provider(LocationSourceFactory.create(
                    appModule, this.context));
            // Scoped, so foregroundWorks() always returns the same list object.
            this.providerListProvider = DoubleCheck.provider(
                    ProviderListFactory.create(appModule));
            // Scoped on the module alone.
            this.jsonFormatterProvider = DoubleCheck.provider(JsonFormatterFactory.create(appModule));
            // Scoped; needs the context set at the start of this method.
            this.formBuilderProvider = DoubleCheck.provider(HandlerFactory.create(
                    appModule, this.context));
            // Assigned last because it depends on connectionHelperProvider. As a scoped provider
            // it creates the receiver at most once, whatever connectionHelperProvider returns on
            // each call.
            this.connectivityReceiverProvider = DoubleCheck.provider(
                    ConnectivityReceiverFactory.create(connectionHelperProvider));
        }

        /**
         * Fills the seven ACActivity base members. The settings, logger and database helper are
         * the shared instances, while the SessionBackgroundHelper, ConnectionHelper and analytics
         * sink are built for this activity. Every session activity injector in the child
         * components repeats these seven calls, in this order, before adding its own.
         */
        private ACActivity injectActivity2(ACActivity acActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(
                    acActivity, this.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(
                    acActivity, this.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(
                    acActivity, this.loggerProvider.get());
            // A new SessionBackgroundHelper for each activity, all of them wrapping the one
            // WorkManager.
            ACActivity_MembersInjector.injectSessionBackgroundHelper(
                    acActivity, provideLocationProvider());
            // A new ConnectionHelper for each activity, from getSessionManager().
            ACActivity_MembersInjector.injectConnectionHelper(
                    acActivity, getSessionManager());
            // ConfigFactory.provideAnalytics runs on each injection; nothing here caches its
            // result.
            ACActivity_MembersInjector.injectAnalyticsSink(
                    acActivity, ConfigFactory.provideAnalytics(appModule));
            ACActivity_MembersInjector.injectDbHelper(
                    acActivity, this.dbHelperProvider.get());
            return acActivity;
        }

        /**
         * The first get() on sessionSyncManagerProvider may happen here. If nothing has asked for
         * the SelfDestructHelper earlier, this is where it is created, along with whatever it
         * needs at construction.
         */
        private ACApplication injectApplication2(ACApplication acApplication) {
            // The map is created per injection by createServiceMap() and always holds exactly one
            // entry.
            ApplicationInjector.injectComponentMap(
                    acApplication, createServiceMap());
            ApplicationInjector.injectDbHelper(
                    acApplication, this.dbHelperProvider.get());
            // The scoped SelfDestructHelper. Later get() calls return this same object.
            ApplicationInjector.injectSessionSyncManager(
                    acApplication, this.sessionSyncManagerProvider.get());
            return acApplication;
        }

        /**
         * Fills only the ACFragment base members. Session fragments injected through
         * ActivityComponentImpl also get a user context, a session clock and the WorkManager.
         */
        private ACFragment injectFragment2(ACFragment acFragment) {
            ACFragment_MembersInjector.setLogger(
                    acFragment, this.loggerProvider.get());
            ACFragment_MembersInjector.setEventTracker(
                    acFragment, ConfigFactory.provideAnalytics(appModule));
            ACFragment_MembersInjector.setDbHelper(
                    acFragment, this.dbHelperProvider.get());
            return acFragment;
        }

        /**
         * Collections.singletonMap returns an immutable one-entry map in which
         * FeatureComponentDependencies.class maps to this component. A lookup by that key yields
         * the component itself, any other key yields null, and put() throws
         * UnsupportedOperationException.
         */
        private Map<Class<?>, Object> createServiceMap() {
            return Collections.<Class<?>, Object>singletonMap(FeatureComponentDependencies.class, self);
        }

        /**
         * A new helper per call, each wrapping the single app-scoped WorkManager. For example,
         * injecting one ACClientActivity calls this three times (location tracker, session
         * presenter, client presenter), giving three helpers over one source.
         */
        private SessionBackgroundHelper provideLocationProvider() {
            return TaskSchedulerFactory.provideTaskScheduler(appModule,
                    workManagerProvider.get());
        }
    }

    /**
     * Child of the app component for WorkManager workers, created once per HttpModule passed to
     * createWorkerComponent. Its six DoubleCheck providers are scoped to this instance, while
     * settings and the connectivity receiver come from the parent. FormDraftUploadWorker is not
     * injected here but through ActivityComponentImpl, which has the ServiceModule2 its submission
     * repository needs.
     */
    private static final class WorkerComponentImpl implements WorkerInjector {
        /**
         * Scoped object from the HttpModule. Four of the bindings below take it as a dependency,
         * so they all see the same instance.
         */
        private Provider<Object> objectProvider;

        private Provider<JobTaskQueryImpl> jobTaskQueryProvider;

        private Provider<ScheduleOfferQuery> scheduleOfferQueryProvider;

        private Provider<AuthService> authServiceProvider;

        private Provider<SessionManagementChecker>
                sessionManagementCheckerProvider;

        /**
         * Not the parent's RequestContext provider despite the shared name: this one yields an
         * EmployeePropertiesRequest, built from the parent's RequestContext provider and
         * objectProvider.
         */
        private Provider<EmployeePropertiesRequest>
                requestContextProvider;
        private final WorkerComponentImpl self = this;
        private final AppComponentImpl appComponent;
        private final HttpModule httpModule;

        /**
         * The parent and the module are stored before initialize() because it reads
         * this.appComponent.
         */
        private WorkerComponentImpl(AppComponentImpl appComponent, HttpModule module) {
            this.appComponent = appComponent;
            this.httpModule = module;
            initialize(module);
        }

        /**
         * objectProvider is assigned first because four later factories take it, and
         * authServiceProvider comes before sessionManagementCheckerProvider, which wraps it. Every
         * binding takes the parent's unscoped RequestContext provider, so each scoped binding gets
         * its own RequestContext at its first get().
         */
        private void initialize(final HttpModule module) {
            this.objectProvider = DoubleCheck.provider(ObjectProviderFactory.create(module));
            this.jobTaskQueryProvider = DoubleCheck.provider(JobTaskQueryFactory.create(
                    module, this.appComponent.requestContextProvider,
                    this.objectProvider));
            this.scheduleOfferQueryProvider = DoubleCheck.provider(
                    ScheduleOfferQueryFactory.create(
                            module, this.objectProvider,
                            this.appComponent.requestContextProvider));
            this.authServiceProvider = DoubleCheck.provider(BindingKeyResolverFactory.create(
                    module, this.appComponent.requestContextProvider,
                    this.objectProvider));
            // Takes the scoped AuthService above, so the checker and any other user of
            // authServiceProvider in this component share one service.
            this.sessionManagementCheckerProvider = DoubleCheck.provider(ReferenceDataFactory.create(
                    module, this.appComponent.requestContextProvider,
                    this.authServiceProvider));
            this.requestContextProvider = DoubleCheck.provider(DocumentStoreFactory.create(
                    module, this.appComponent.requestContextProvider,
                    this.objectProvider));
        }

        /**
         * The receiver is the parent's scoped instance, so every ConnectivityWorker, through any
         * worker component, gets the same one.
         */
        private ConnectivityWorker injectConnectivityWorker2(ConnectivityWorker connectivityWorker) {
            ConnectivityWorkerInjector.injectConnectivityReceiver(
                    connectivityWorker,
                    this.appComponent.connectivityReceiverProvider.get());
            return connectivityWorker;
        }

        /**
         * The job task query is scoped to this worker component. Two JobTaskWorkers injected
         * through the same component share it, while the user settings are the app-wide instance.
         */
        private JobTaskWorker injectJobTaskWorker2(JobTaskWorker jobTaskWorker) {
            JobTaskWorkerInjector.injectJobTaskQuery(
                    jobTaskWorker,
                    jobTaskQueryProvider.get());
            JobTaskWorkerInjector.injectUserSettings(
                    jobTaskWorker,
                    appComponent.userSettingsProvider.get());
            return jobTaskWorker;
        }

        /**
         * Same pattern as the job task worker: a query scoped to this component and the app-wide
         * user settings.
         */
        private ScheduleOfferWorker injectScheduleOfferWorker2(ScheduleOfferWorker worker) {
            ScheduleOfferWorkerInjector.injectScheduleOfferQuery(
                    worker,
                    this.scheduleOfferQueryProvider.get());
            ScheduleOfferWorkerInjector.injectUserSettings(
                    worker,
                    this.appComponent.userSettingsProvider.get());
            return worker;
        }

        /**
         * The checker is scoped to this component and holds this component's AuthService.
         */
        private UpdateCookieWorker injectUpdateCookieWorker2(
                UpdateCookieWorker updateCookieWorker) {
            UpdateCookieWorkerInjector.injectSessionManagementChecker(
                    updateCookieWorker,
                    this.sessionManagementCheckerProvider.get());
            return updateCookieWorker;
        }

        /**
         * The properties request is scoped to this component.
         * UserContextFactory.provideUserContext(httpModule) runs again on each injection. The device and user
         * settings are the app-wide instances.
         */
        private UserPropertiesWorker injectUserPropertiesWorker2(
                UserPropertiesWorker userPropertiesWorker) {
            UserPropertiesWorkerInjector.injectPropertiesRequest(
                    userPropertiesWorker,
                    this.requestContextProvider.get());
            UserPropertiesWorkerInjector.injectUserContext(
                    userPropertiesWorker,
                    UserContextFactory.provideUserContext(this.httpModule));
            UserPropertiesWorkerInjector.injectDeviceSettings(
                    userPropertiesWorker,
                    this.appComponent.deviceSettingsProvider.get());
            UserPropertiesWorkerInjector.injectUserSettings(
                    userPropertiesWorker,
                    this.appComponent.userSettingsProvider.get());
            return userPropertiesWorker;
        }

        /**
         * The public inject overloads only forward to the private methods, which return the worker
         * they filled; these overloads discard that return value.
         */
        @Override
        public void inject(JobTaskWorker jobTaskWorker) {
            injectJobTaskWorker2(jobTaskWorker);
        }

        @Override
        public void inject(ScheduleOfferWorker scheduleOfferWorker) {
            injectScheduleOfferWorker2(scheduleOfferWorker);
        }

        @Override
        public void inject(
                UserPropertiesWorker userPropertiesWorker) {
            injectUserPropertiesWorker2(userPropertiesWorker);
        }

        @Override
        public void inject(ConnectivityWorker connectivityWorker) {
            injectConnectivityWorker2(connectivityWorker);
        }

        @Override
        public void inject(UpdateCookieWorker updateCookieWorker) {
            injectUpdateCookieWorker2(updateCookieWorker);
        }
    }

    /**
     * Session-level child component created by createSessionComponent. Its five DoubleCheck
     * providers, set in initializeActivity, are scoped to this instance; everything else is read
     * from the parent or rebuilt by a private helper on each use. It injects session activities
     * and fragments, two services and FormDraftUploadWorker, builds SessionLogout objects, and
     * creates three feature components through plus(), which reuse its presenter helpers.
     */
    private static final class ActivityComponentImpl implements ViewInjector {
        /**
         * Scoped per component. Presenters, session fragments, the case load list, the offline
         * download service, preference fragments and each SessionLogout all receive this one user
         * context.
         */
        private Provider<ACUserContext> userContextProvider;

        /**
         * Scoped per component. Presenters receive it, session fragments get it as their session
         * clock, and getFormSettings() returns it.
         */
        private Provider<WorkSessionManager> workSessionManagerProvider;

        /**
         * Scoped Integer from the UserSessionManager, read by getVersion().
         */
        private Provider<Integer> versionProvider;

        private Provider<ACUser> userProvider;

        private Provider<ACUserConfig> userConfigProvider;
        private final ActivityComponentImpl self = this;
        private final AppComponentImpl appComponent;
        /**
         * Kept for the presenter helpers, which pass it to the presenter factories on every call.
         */
        private final PresenterFactory presenterFactory;
        /**
         * Kept because most data helpers below call a ServiceModule2 provide method on each use.
         */
        private final ServiceModule2 serviceModule;

        /**
         * appComponent is assigned before initializeActivity runs because that method reads the
         * parent's database helper and user settings providers. Reversing the order would throw
         * NullPointerException there.
         */
        private ActivityComponentImpl(
                AppComponentImpl appComponent,
                UserSessionManager userSessionManager1,
                ServiceModule2 serviceModule,
                AuthContract sessionModule,
                PresenterFactory presenterFactory) {
            this.appComponent = appComponent;
            this.presenterFactory = presenterFactory;
            this.serviceModule = serviceModule;
            initializeActivity(userSessionManager1, serviceModule, sessionModule, presenterFactory);
        }

        /**
         * After the seven base members and the three ACSessionActivity members, this adds the
         * shared form builder, a new MedicationManager over a new RequestContext, and this
         * component's user context. No client presenter is set on this path.
         */
        private MedicationFormActivity injectMedicationFormActivity2(MedicationFormActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            // A new session presenter for each activity. createPresenter() also builds a new
            // OfflineAccess and a new SessionBackgroundHelper for it, on top of the helper the
            // base members already received.
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            MedicationFormActivity_MembersInjector.injectFormBuilder(activity, appComponent.formBuilderProvider.get());
            MedicationFormActivity_MembersInjector.injectDataSource(activity, medicationManager());
            MedicationFormActivity_MembersInjector.injectUserContext(activity, userContextProvider.get());
            return activity;
        }

        /**
         * Follows the medication form path up to the session members, then adds a client presenter
         * and a MedicationManager. createPresenter2() calls visitQuery(), so this injection builds
         * two RequestContexts: one for the VisitQuery and one for the MedicationManager.
         */
        private MedicationUserAgreementActivity injectMedicationUserAgreementActivity2(
                MedicationUserAgreementActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(activity, createPresenter2());
            MedicationUserAgreementActivity_MembersInjector.injectDataAdapter(activity, medicationManager());
            return activity;
        }

        /**
         * Three helpers each call getRequestContext(). One PdfLoaderActivity therefore gets a
         * print API factory, a print job fetcher and an attachment client, each over its own
         * context.
         */
        private PdfLoaderActivity injectPdfLoaderActivity2(PdfLoaderActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            PdfLoaderActivity_MembersInjector.injectStartPrintAdapterFactory(activity, printApiFactory());
            PdfLoaderActivity_MembersInjector.injectPrintAdapter(activity, documentLoader());
            PdfLoaderActivity_MembersInjector.injectFileAdapter(activity, attachmentApiClient());
            return activity;
        }

        /**
         * connectionManager() builds a new OfflineAccess and a visit signature data source over a
         * new RequestContext, while the form builder is the shared instance.
         */
        private VisitSignatureActivity injectVisitSignatureActivity2(VisitSignatureActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            VisitSignatureActivity_MembersInjector.injectRepository(activity, connectionManager());
            VisitSignatureActivity_MembersInjector.injectFormBuilder(activity, appComponent.formBuilderProvider.get());
            return activity;
        }

        /**
         * Builds a new presenter on each call, over this component's scoped user context and work
         * session manager. The OfflineAccess and SessionBackgroundHelper are made for it, the
         * device settings are shared, and the analytics value comes from a new ConfigFactory call.
         * Feature components call this on their parent, so their activities use the parent's user
         * context.
         */
        private SessionContract.Presenter createPresenter() {
            return SessionPresenterFactory.create(presenterFactory, userContextProvider.get(),
                    workSessionManagerProvider.get(), appComponent.offlineAccess(),
                    appComponent.provideLocationProvider(), appComponent.deviceSettingsProvider.get(),
                    ConfigFactory.provideAnalytics(appComponent.appModule));
        }

        /**
         * Takes the same inputs as createPresenter() plus a VisitQuery, so each call also builds a
         * new RequestContext.
         */
        private ClientContract.Presenter createPresenter2() {
            return ClientPresenterFactory.create(presenterFactory, userContextProvider.get(),
                    workSessionManagerProvider.get(), appComponent.offlineAccess(),
                    appComponent.provideLocationProvider(), appComponent.deviceSettingsProvider.get(),
                    ConfigFactory.provideAnalytics(appComponent.appModule), visitQuery());
        }

        /**
         * Called by three injectors: the visit signature activity, the care plan service task
         * fragment and the offline download service. Each receives its own manager, with a new
         * OfflineAccess and a data source over a new RequestContext.
         */
        private ConnectionManagerImpl connectionManager() {
            return ConnectionManagerFactory.provide(serviceModule, appComponent.offlineAccess(),
                    visitSignatureDataSource());
        }

        /**
         * Built on the shared database helper alone. Callers are form2SubmissionRepository(), the
         * submission save service and FormDraftUploadWorker, and each gets its own repository.
         */
        private SubmissionRepository submissionRepository() {
            return RepositoryFactory.provide(serviceModule, appComponent.dbHelperProvider.get());
        }

        /**
         * A new attachment client over a new RequestContext on each call. PdfLoaderActivity,
         * FormSubmissionDetailFragment and MedicationDetailContainerFragment use it.
         */
        private AttachmentApiClient attachmentApiClient() {
            return app.di13.ServiceFactory.provide(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Combines a new RequestContext, a new local submission repository and a new
         * ReportFactory2 result over a second context. Nothing is cached, so every caller rebuilds
         * all three parts.
         */
        private Form2SubmissionRepository form2SubmissionRepository() {
            return CarePlanRepositoryFactory.provideCarePlanRepository(serviceModule, appComponent.getRequestContext(),
                    submissionRepository(), ReportFactory2.provide(serviceModule, appComponent.getRequestContext()));
        }

        /**
         * Constructed directly with new rather than through a module, from the app context and
         * this component's scoped user context.
         */
        private OfflineModules offlineModules() {
            return new OfflineModules(appComponent.context.get(), userContextProvider.get());
        }

        /**
         * A new print API factory over a new RequestContext; only PdfLoaderActivity receives it.
         */
        private PrintApiFactory printApiFactory() {
            return StoreFactory.provide(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Every part is built on each call. userConfigRepository() makes a RequestContext, and the
         * PolicyFactory, BiometricFactory, ProfileFactory, ReportServiceFactory and
         * HttpClientFactory calls each run again; only the device settings are shared.
         */
        private BiometricAuthenticator biometricAuthenticator() {
            return PolicyFactory.provide(serviceModule, appComponent.userConfigRepository(),
                    BiometricFactory.provide(serviceModule), appComponent.deviceSettingsProvider.get(),
                    ProfileFactory.provide(serviceModule), ReportServiceFactory.provideReportService(serviceModule),
                    HttpClientFactory.provideHttpClient(serviceModule));
        }

        /**
         * Returns a Form2Editor built on a new RequestContext; FormDraftsFragment is its only user
         * here.
         */
        private Form2Editor formDraftRepository() {
            return ClientRepositoryFactory.provideClientRepository(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Calls getRequestContext() twice: once for the repository and once for its submission
         * list request. The two therefore do not share a context.
         */
        private Form2SubmissionRepository formDraftManager() {
            return form2SubmissionRepository();
        }

        /**
         * A PrintJobFetcher over a new RequestContext. PdfLoaderActivity,
         * FormSubmissionDetailFragment and MedicationDetailContainerFragment each receive their
         * own.
         */
        private PrintJobFetcher documentLoader() {
            return CacheFactory.provide(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Only createPresenter2() calls it, so each client presenter holds its own VisitQuery.
         */
        private VisitQuery visitQuery() {
            return ShiftRepositoryFactory.provideShiftRepository(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Built from the database helper alone; only ACProgressNoteCaptureActivity receives it.
         */
        private ProgressNoteCache progressNoteCache() {
            return LoggerFactory.provide(serviceModule, appComponent.dbHelperProvider.get());
        }

        /**
         * A new store per call over a new RequestContext and a new logger registry;
         * carePlanRepository() wraps it.
         */
        private CarePlanItemStore carePlanDataSource() {
            return TransformerFactory.provide(serviceModule, appComponent.getRequestContext(),
                    LoggerRegistryFactory.provideLoggerRegistry(serviceModule));
        }

        /**
         * CarePlanLibraryFragment and CarePlanLibraryItemFragment each get their own repository,
         * so the two fragments do not share an instance.
         */
        private CarePlanRepository carePlanRepository() {
            return ExporterFactory.provide(serviceModule, carePlanDataSource());
        }

        /**
         * Only connectionManager() uses it, so each connection manager sits over its own
         * RequestContext.
         */
        private DataSourceFactory<VisitSignature, VisitSignatureService> visitSignatureDataSource() {
            return VisitSignatureCacheFactory.provideVisitSignatureCache(serviceModule, appComponent.getRequestContext());
        }

        /**
         * Five injectors call this: the medication form and agreement activities,
         * ClientMedicationFragment, and the two medication detail fragments. Each gets a manager
         * over its own RequestContext.
         */
        private MedicationManager medicationManager() {
            return AccountRepositoryFactory.provideAccountRepository(serviceModule, appComponent.getRequestContext());
        }

        /**
         * All five providers are scoped to this component and read the UserSessionManager. The
         * user context and user config also take the parent's database helper, and the user
         * context additionally takes the user settings.
         */
        private void initializeActivity(
                UserSessionManager userSessionManager,
                ServiceModule2 serviceModule,
                AuthContract sessionModule,
                PresenterFactory presenterFactory) {
            userContextProvider = DoubleCheck.provider(SettingsUserContextFactory.create(
                    userSessionManager,
                    this.appComponent.dbHelperProvider,
                    this.appComponent.userSettingsProvider));
            workSessionManagerProvider = DoubleCheck.provider(EndpointFactory.create(userSessionManager));
            this.versionProvider = DoubleCheck.provider(ConfigValueFactory.create(userSessionManager));
            this.userProvider = DoubleCheck.provider(CurrentUserFactory.create(userSessionManager));
            userConfigProvider = DoubleCheck.provider(UserConfigFactory.create(
                    userSessionManager,
                    this.appComponent.dbHelperProvider));
        }

        /**
         * Sets two members: the shared device settings and this component's user context. The
         * ACFragment base members are not set on this path.
         */
        private ACBasePreferenceFragment injectPreferenceFragment2(ACBasePreferenceFragment basePreferenceFragment) {
            ACBasePreferenceFragment_MembersInjector.injectSettings(
                    basePreferenceFragment,
                    appComponent.deviceSettingsProvider.get());
            ACBasePreferenceFragment_MembersInjector.injectUserContext(
                    basePreferenceFragment,
                    userContextProvider.get());
            return basePreferenceFragment;
        }

        /**
         * Besides the base and session members, the activity gets a freshly built
         * BiometricAuthenticator, whose user config repository brings a new RequestContext with
         * it.
         */
        private ACBiometricSettingsActivity injectBiometricSettingsActivity2(ACBiometricSettingsActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACBiometricSettingsActivity_MembersInjector.injectBiometricRepository(activity, biometricAuthenticator());
            return activity;
        }

        /**
         * Besides the base and session members, the activity receives this component's scoped user
         * context, the same object its session presenter was given.
         */
        private ACCaseLoadListActivity injectCaseLoadListActivity2(ACCaseLoadListActivity acCaseLoadListActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(acCaseLoadListActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(acCaseLoadListActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(acCaseLoadListActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(acCaseLoadListActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(acCaseLoadListActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(acCaseLoadListActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(acCaseLoadListActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    acCaseLoadListActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    acCaseLoadListActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    acCaseLoadListActivity,
                    appComponent.locationClientProvider.get());
            ACCaseLoadListActivity_MembersInjector.injectUserContext(
                    acCaseLoadListActivity,
                    userContextProvider.get());
            return acCaseLoadListActivity;
        }

        /**
         * Base, session and client members only. createPresenter2() adds a VisitQuery over a new
         * RequestContext.
         */
        private ACClientActivity injectClientActivity2(ACClientActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(activity, createPresenter2());
            return activity;
        }

        /**
         * The connection manager is new for this fragment. The user context, work session manager
         * and WorkManager are the shared ones.
         */
        private ACClientCarePlan2ServiceTaskFragment injectCarePlanServiceTaskFragment2(
                ACClientCarePlan2ServiceTaskFragment fragment) {
            ACFragment_MembersInjector.setLogger(fragment, appComponent.loggerProvider.get());
            ACFragment_MembersInjector.setEventTracker(fragment, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACFragment_MembersInjector.setDbHelper(fragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(fragment, userContextProvider.get());
            ACSessionFragment_MembersInjector.setSessionClock(fragment, workSessionManagerProvider.get());
            ACSessionFragment_MembersInjector.setCookieManager(fragment, appComponent.workManagerProvider.get());
            ACClientCarePlan2ServiceTaskFragment_MembersInjector.injectVisitSignatureRepository(fragment, connectionManager());
            return fragment;
        }

        /**
         * After the client presenter, the scoped work session manager is injected as the work
         * session helper; it is the same instance both presenters received.
         */
        private ACForm2ListActivity injectForm2ListActivity2(ACForm2ListActivity acForm2ListActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(acForm2ListActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(acForm2ListActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(acForm2ListActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(acForm2ListActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(acForm2ListActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(acForm2ListActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(acForm2ListActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    acForm2ListActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    acForm2ListActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    acForm2ListActivity,
                    appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(
                    acForm2ListActivity,
                    createPresenter2());
            ACForm2ListActivity_MembersInjector.injectWorkSessionHelper(
                    acForm2ListActivity,
                    workSessionManagerProvider.get());
            return acForm2ListActivity;
        }

        /**
         * The service receives only a submission repository on the shared database helper; none of
         * the activity members apply here.
         */
        private ACForm2SubmissionDbSaveIntentService injectSessionSaveService2(
                ACForm2SubmissionDbSaveIntentService service) {
            ServiceSubmissionInjector.injectSaver(service, submissionRepository());
            return service;
        }

        /**
         * The six session-fragment members, then the shared LocationClient, the same one every
         * session activity holds.
         */
        private ACMapFragment injectMapFragment2(ACMapFragment acMapFragment) {
            ACFragment_MembersInjector.setLogger(
                    acMapFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    acMapFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(acMapFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    acMapFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    acMapFragment,
                    workSessionManagerProvider.get()
            );
            // The cookie manager member receives the app-scoped WorkManager.
            ACSessionFragment_MembersInjector.setCookieManager(
                    acMapFragment,
                    appComponent.workManagerProvider.get()
            );
            ACMapFragment_MembersInjector.setLocationClient(
                    acMapFragment,
                    appComponent.locationClientProvider.get()
            );
            return acMapFragment;
        }

        /**
         * Uses the shared database helper and this component's user context, and builds a new
         * OfflineModules and a new connection manager for each service instance.
         */
        private ACOfflineDownloadService injectOfflineDownloadService2(ACOfflineDownloadService acOfflineDownloadService) {
            ACOfflineDownloadServiceMembersInjector.injectDataStore(
                    acOfflineDownloadService,
                    appComponent.dbHelperProvider.get()
            );
            ACOfflineDownloadServiceMembersInjector.injectUserContext(
                    acOfflineDownloadService,
                    userContextProvider.get()
            );
            ACOfflineDownloadServiceMembersInjector.injectOfflineModules(
                    acOfflineDownloadService,
                    offlineModules());
            ACOfflineDownloadServiceMembersInjector.injectConnectionManager(
                    acOfflineDownloadService,
                    connectionManager());
            return acOfflineDownloadService;
        }

        /**
         * The client-activity path plus the scoped work session manager and a progress note cache
         * built on the database helper.
         */
        private ACProgressNoteCaptureActivity injectProgressNoteCaptureActivity2(ACProgressNoteCaptureActivity acProgressNoteCaptureActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(acProgressNoteCaptureActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(acProgressNoteCaptureActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(acProgressNoteCaptureActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(acProgressNoteCaptureActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(acProgressNoteCaptureActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(acProgressNoteCaptureActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(acProgressNoteCaptureActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    acProgressNoteCaptureActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    acProgressNoteCaptureActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    acProgressNoteCaptureActivity,
                    appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(
                    acProgressNoteCaptureActivity,
                    createPresenter2());
            ACProgressNoteCaptureActivity_MembersInjector.injectWorkSessionProvider(
                    acProgressNoteCaptureActivity,
                    workSessionManagerProvider.get());
            ACProgressNoteCaptureActivity_MembersInjector.injectProgressNoteStore(
                    acProgressNoteCaptureActivity,
                    progressNoteCache());
            return acProgressNoteCaptureActivity;
        }

        /**
         * The plain session path: seven base members and three session members, with no client
         * presenter.
         */
        private ACSessionActivity injectSessionActivity2(ACSessionActivity acSessionActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(acSessionActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(acSessionActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(acSessionActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(acSessionActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(acSessionActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(acSessionActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(acSessionActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    acSessionActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    acSessionActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    acSessionActivity,
                    appComponent.locationClientProvider.get());
            return acSessionActivity;
        }

        /**
         * Sets the connection listener after SessionLogoutFactory has built the object.
         * getSessionLogout() is the only caller and passes the new object straight in.
         */
        private SessionLogout createSessionLogout(SessionLogout sessionLogout) {
            SessionLogoutInjector.injectConnectionListener(
                    sessionLogout,
                    appComponent.locationTracker());
            return sessionLogout;
        }

        /**
         * The six members shared by all session fragments. The fragment injectors in this
         * component start with these same six calls, in this order.
         */
        private ACSessionFragment injectSessionFragment2(ACSessionFragment fragment) {
            ACFragment_MembersInjector.setLogger(fragment, appComponent.loggerProvider.get());
            ACFragment_MembersInjector.setEventTracker(fragment, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACFragment_MembersInjector.setDbHelper(fragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(fragment, userContextProvider.get());
            ACSessionFragment_MembersInjector.setSessionClock(fragment, workSessionManagerProvider.get());
            ACSessionFragment_MembersInjector.setCookieManager(fragment, appComponent.workManagerProvider.get());
            return fragment;
        }

        /**
         * The session path plus the shared form builder, passed through injectMembers.
         */
        private CarePlanItemFormActivity injectCarePlanItemFormActivity2(CarePlanItemFormActivity carePlanItemFormActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(carePlanItemFormActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(carePlanItemFormActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(carePlanItemFormActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(carePlanItemFormActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(carePlanItemFormActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(carePlanItemFormActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(carePlanItemFormActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    carePlanItemFormActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    carePlanItemFormActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    carePlanItemFormActivity,
                    appComponent.locationClientProvider.get());
            CarePlanItemFormActivity_MembersInjector.injectMembers(
                    carePlanItemFormActivity,
                    appComponent.formBuilderProvider.get());
            return carePlanItemFormActivity;
        }

        /**
         * The session-fragment members, then a new CarePlanRepository, which means a new
         * RequestContext for each fragment.
         */
        private CarePlanLibraryFragment injectCarePlanLibraryFragment2(CarePlanLibraryFragment carePlanLibraryFragment) {
            ACFragment_MembersInjector.setLogger(
                    carePlanLibraryFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    carePlanLibraryFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(carePlanLibraryFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    carePlanLibraryFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    carePlanLibraryFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    carePlanLibraryFragment,
                    appComponent.workManagerProvider.get()
            );
            CarePlanLibraryFragment_MembersInjector.injectMembers(
                    carePlanLibraryFragment,
                    carePlanRepository());
            return carePlanLibraryFragment;
        }

        /**
         * Same as the library fragment, and each item fragment likewise gets its own repository.
         */
        private CarePlanLibraryItemFragment injectCarePlanLibraryItemFragment2(
                CarePlanLibraryItemFragment carePlanLibraryItemFragment) {
            ACFragment_MembersInjector.setLogger(
                    carePlanLibraryItemFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    carePlanLibraryItemFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(carePlanLibraryItemFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    carePlanLibraryItemFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    carePlanLibraryItemFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    carePlanLibraryItemFragment,
                    appComponent.workManagerProvider.get()
            );
            CarePlanLibraryItemFragment_MembersInjector.injectDependency(
                    carePlanLibraryItemFragment,
                    carePlanRepository());
            return carePlanLibraryItemFragment;
        }

        /**
         * The shared form builder plus a new MedicationManager over its own RequestContext.
         */
        private ClientMedicationFragment injectClientMedicationFragment2(ClientMedicationFragment clientMedicationFragment) {
            ACFragment_MembersInjector.setLogger(
                    clientMedicationFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    clientMedicationFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(clientMedicationFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    clientMedicationFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    clientMedicationFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    clientMedicationFragment,
                    appComponent.workManagerProvider.get()
            );
            ClientMedicationFragment_MembersInjector.injectFormBuilder(
                    clientMedicationFragment,
                    appComponent.formBuilderProvider.get());
            ClientMedicationFragment_MembersInjector.injectDataAdapter(
                    clientMedicationFragment,
                    medicationManager());
            return clientMedicationFragment;
        }

        /**
         * The connection helper member receives an OfflineAccess from offlineAccess(), built new
         * for each fragment.
         */
        private ClientSubmissionPreviewFragment injectClientSubmissionPreviewFragment2(
                ClientSubmissionPreviewFragment clientSubmissionPreviewFragment) {
            ACFragment_MembersInjector.setLogger(
                    clientSubmissionPreviewFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    clientSubmissionPreviewFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(clientSubmissionPreviewFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    clientSubmissionPreviewFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    clientSubmissionPreviewFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    clientSubmissionPreviewFragment,
                    appComponent.workManagerProvider.get()
            );
            ClientSubmissionPreviewFragment_MembersInjector.injectConnectionHelper(
                    clientSubmissionPreviewFragment,
                    appComponent.offlineAccess());
            return clientSubmissionPreviewFragment;
        }

        /**
         * Both members are built for each worker, with the repository on the shared database
         * helper. The worker needs this session component because the repository comes from
         * ServiceModule2.
         */
        private FormDraftUploadWorker injectFormDraftUploadWorker2(FormDraftUploadWorker formDraftUploadWorker) {
            FormDraftUploadWorkerInjector.injectSubmissionRepository(
                    formDraftUploadWorker,
                    submissionRepository());
            FormDraftUploadWorkerInjector.injectOfflineAccess(
                    formDraftUploadWorker,
                    appComponent.offlineAccess());
            return formDraftUploadWorker;
        }

        /**
         * The draft adapter from formDraftManager() and the form adapter from
         * formDraftRepository() build three RequestContexts between them, and the sync helper is a
         * new OfflineAccess.
         */
        private FormDraftsFragment injectFormDraftsFragment2(FormDraftsFragment formDraftsFragment) {
            ACFragment_MembersInjector.setLogger(
                    formDraftsFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    formDraftsFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(formDraftsFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    formDraftsFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    formDraftsFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    formDraftsFragment,
                    appComponent.workManagerProvider.get()
            );
            FormDraftsFragment_MembersInjector.injectDraftDataAdapter(
                    formDraftsFragment,
                    formDraftManager());
            FormDraftsFragment_MembersInjector.injectFormDataAdapter(
                    formDraftsFragment,
                    formDraftRepository());
            FormDraftsFragment_MembersInjector.injectSyncHelper(
                    formDraftsFragment,
                    appComponent.offlineAccess());
            return formDraftsFragment;
        }

        /**
         * The client-activity path, with nothing of its own added.
         */
        private FormSubmissionDetailActivity injectFormSubmissionDetailActivity2(FormSubmissionDetailActivity formSubmissionDetailActivity) {
            ACActivity_MembersInjector.injectDeviceSettings(formSubmissionDetailActivity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(formSubmissionDetailActivity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(formSubmissionDetailActivity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(formSubmissionDetailActivity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(formSubmissionDetailActivity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(formSubmissionDetailActivity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(formSubmissionDetailActivity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(
                    formSubmissionDetailActivity,
                    createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(
                    formSubmissionDetailActivity,
                    appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(
                    formSubmissionDetailActivity,
                    appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(
                    formSubmissionDetailActivity,
                    createPresenter2());
            return formSubmissionDetailActivity;
        }

        /**
         * The submission adapter is the ReportFactory2 result itself, not a
         * Form2SubmissionRepository; the file and print adapters come from the shared helper
         * methods.
         */
        private FormSubmissionDetailFragment injectFormSubmissionDetailFragment2(FormSubmissionDetailFragment formSubmissionDetailFragment) {
            ACFragment_MembersInjector.setLogger(
                    formSubmissionDetailFragment,
                    appComponent.loggerProvider.get()
            );
            ACFragment_MembersInjector.setEventTracker(
                    formSubmissionDetailFragment,
                    ConfigFactory.provideAnalytics(appComponent.appModule)
            );
            ACFragment_MembersInjector.setDbHelper(formSubmissionDetailFragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(
                    formSubmissionDetailFragment,
                    userContextProvider.get()
            );
            ACSessionFragment_MembersInjector.setSessionClock(
                    formSubmissionDetailFragment,
                    workSessionManagerProvider.get()
            );
            ACSessionFragment_MembersInjector.setCookieManager(
                    formSubmissionDetailFragment,
                    appComponent.workManagerProvider.get()
            );
            FormSubmissionDetailFragment_MembersInjector.injectFileAdapter(
                    formSubmissionDetailFragment,
                    attachmentApiClient());
            FormSubmissionDetailFragment_MembersInjector.injectPrintAdapter(
                    formSubmissionDetailFragment,
                    documentLoader());
            FormSubmissionDetailFragment_MembersInjector.injectSubmissionAdapter(
                    formSubmissionDetailFragment,
                    ReportFactory2.provide(serviceModule, appComponent.getRequestContext()));
            return formSubmissionDetailFragment;
        }

        /**
         * Three RequestContexts are built: one each for the MedicationManager, the print job
         * fetcher and the attachment client.
         */
        private MedicationDetailContainerFragment injectMedicationDetailContainerFragment2(
                MedicationDetailContainerFragment fragment) {
            ACFragment_MembersInjector.setLogger(fragment, appComponent.loggerProvider.get());
            ACFragment_MembersInjector.setEventTracker(fragment, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACFragment_MembersInjector.setDbHelper(fragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(fragment, userContextProvider.get());
            ACSessionFragment_MembersInjector.setSessionClock(fragment, workSessionManagerProvider.get());
            ACSessionFragment_MembersInjector.setCookieManager(fragment, appComponent.workManagerProvider.get());
            MedicationDetailContainerFragment_MembersInjector.injectDataSource(fragment, medicationManager());
            MedicationDetailContainerFragment_MembersInjector.injectPrintJobFetcher(fragment, documentLoader());
            MedicationDetailContainerFragment_MembersInjector.injectAttachmentApiClient(fragment, attachmentApiClient());
            return fragment;
        }

        /**
         * Only a MedicationManager is added beyond the session-fragment members.
         */
        private MedicationDetailFragment injectMedicationDetailFragment2(MedicationDetailFragment fragment) {
            ACFragment_MembersInjector.setLogger(fragment, appComponent.loggerProvider.get());
            ACFragment_MembersInjector.setEventTracker(fragment, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACFragment_MembersInjector.setDbHelper(fragment, appComponent.dbHelperProvider.get());
            ACSessionFragment_MembersInjector.setUserContext(fragment, userContextProvider.get());
            ACSessionFragment_MembersInjector.setSessionClock(fragment, workSessionManagerProvider.get());
            ACSessionFragment_MembersInjector.setCookieManager(fragment, appComponent.workManagerProvider.get());
            MedicationDetailFragment_MembersInjector.injectDataAdapter(fragment, medicationManager());
            return fragment;
        }

        /**
         * Like the worker component, the public inject methods here only forward to the private
         * builders and discard the target they return.
         */
        @Override
        public void inject(CarePlanLibraryItemFragment carePlanLibraryItemFragment) {
            injectCarePlanLibraryItemFragment2(carePlanLibraryItemFragment);
        }

        @Override
        public void inject(ACCaseLoadListActivity acCaseLoadListActivity) {
            injectCaseLoadListActivity2(acCaseLoadListActivity);
        }

        @Override
        public void inject(FormDraftsFragment formDraftsFragment) {
            injectFormDraftsFragment2(formDraftsFragment);
        }

        @Override
        public void inject(CarePlanLibraryFragment carePlanLibraryFragment) {
            injectCarePlanLibraryFragment2(carePlanLibraryFragment);
        }

        @Override
        public void inject(VisitSignatureActivity visitSignatureActivity) {
            injectVisitSignatureActivity2(visitSignatureActivity);
        }

        @Override
        public void inject(MedicationFormActivity medicationFormActivity) {
            injectMedicationFormActivity2(medicationFormActivity);
        }

        /**
         * Null-checks the module, then passes both the app component and this component. The new
         * child therefore reads app providers directly and calls this component's presenter
         * helpers.
         */
        @Override
        public VisitPremiumCreateActivityInjector plus(
                ACVisitPremiumFormModule moduleProvider) {
            Preconditions.checkNotNull(moduleProvider);
            return new VisitPremiumFormComponentImpl(appComponent, self, moduleProvider);
        }

        /**
         * A new ReasonCodeListComponentImpl on each call, whose scoped list providers live only in
         * that instance.
         */
        @Override
        public ReasonCodeListComponent plus(
                ACReasonCodeListModule listModule) {
            Preconditions.checkNotNull(listModule);
            return new ReasonCodeListComponentImpl(appComponent, self, listModule);
        }

        @Override
        public void injectFormSubmissionDetailFragment(
                FormSubmissionDetailFragment formSubmissionDetailFragment) {
            injectFormSubmissionDetailFragment2(formSubmissionDetailFragment);
        }

        @Override
        public void inject(ClientSubmissionPreviewFragment clientSubmissionPreviewFragment) {
            injectClientSubmissionPreviewFragment2(clientSubmissionPreviewFragment);
        }

        /**
         * Scoped per component; built on first use from the UserSessionManager and the database
         * helper.
         */
        @Override
        public ACUserConfig getUserConfig() {
            return userConfigProvider.get();
        }

        @Override
        public void inject(ACProgressNoteCaptureActivity acProgressNoteCaptureActivity) {
            injectProgressNoteCaptureActivity2(acProgressNoteCaptureActivity);
        }

        @Override
        public void inject(ACOfflineDownloadService acOfflineDownloadService) {
            injectOfflineDownloadService2(acOfflineDownloadService);
        }

        @Override
        public void inject(MedicationDetailContainerFragment medicationDetailContainerFragment) {
            injectMedicationDetailContainerFragment2(medicationDetailContainerFragment);
        }

        @Override
        public void inject(MedicationDetailFragment medicationDetailFragment) {
            injectMedicationDetailFragment2(medicationDetailFragment);
        }

        @Override
        public void inject(CarePlanItemFormActivity carePlanItemFormActivity) {
            injectCarePlanItemFormActivity2(carePlanItemFormActivity);
        }

        @Override
        public void inject(ACSessionActivity acSessionActivity) {
            injectSessionActivity2(acSessionActivity);
        }

        @Override
        public void inject(ACSessionFragment acSessionFragment) {
            injectSessionFragment2(acSessionFragment);
        }

        @Override
        public void inject(ClientMedicationFragment clientMedicationFragment) {
            injectClientMedicationFragment2(clientMedicationFragment);
        }

        @Override
        public void inject(
                FormDraftUploadWorker formDraftUploadWorker) {
            injectFormDraftUploadWorker2(formDraftUploadWorker);
        }

        @Override
        public void injectFormSubmissionDetailActivity(
                FormSubmissionDetailActivity formSubmissionDetailActivity) {
            injectFormSubmissionDetailActivity2(formSubmissionDetailActivity);
        }

        @Override
        public void inject(ACForm2SubmissionDbSaveIntentService service) {
            injectSessionSaveService2(service);
        }

        @Override
        public void inject(MedicationUserAgreementActivity medicationUserAgreementActivity) {
            injectMedicationUserAgreementActivity2(medicationUserAgreementActivity);
        }

        @Override
        public void inject(ACForm2ListActivity acForm2ListActivity) {
            injectForm2ListActivity2(acForm2ListActivity);
        }

        /**
         * Null-checks the module; each call yields a new list component with its own four scoped
         * providers.
         */
        @Override
        public VisitPremiumListActivityInjector plus(
                ACVisitPremiumListModule module) {
            Preconditions.checkNotNull(module);
            return new VisitPremiumListComponentImpl(appComponent, self, module);
        }

        /**
         * Returns the scoped user context that the presenters and session fragments of this
         * component also receive.
         */
        @Override
        public ACUserContext userContext() {
            return userContextProvider.get();
        }

        /**
         * Scoped per component; built on first use from the UserSessionManager.
         */
        @Override
        public ACUser getUser() {
            return userProvider.get();
        }

        @Override
        public void inject(ACBasePreferenceFragment acBasePreferenceFragment) {
            injectPreferenceFragment2(acBasePreferenceFragment);
        }

        @Override
        public void inject(ACMapFragment acMapFragment) {
            injectMapFragment2(acMapFragment);
        }

        @Override
        public void inject(ACClientActivity acClientActivity) {
            injectClientActivity2(acClientActivity);
        }

        /**
         * A new SessionLogout on each call, built from the app context, the database helper, the
         * shared LocationClient and this component's user context. createSessionLogout then sets
         * its connection listener to a new LocationTracker.
         */
        @Override
        public SessionLogout getSessionLogout() {
            return createSessionLogout(SessionLogoutFactory.create(
                    appComponent.context.get(),
                    appComponent.dbHelperProvider.get(),
                    appComponent.locationClientProvider.get(),
                    this.userContextProvider.get()));
        }

        /**
         * intValue() unboxes the scoped Integer, so a null from the provider would throw
         * NullPointerException here.
         */
        @Override
        public int getVersion() {
            return versionProvider.get().intValue();
        }

        @Override
        public void inject(ACBiometricSettingsActivity biometricSettingsActivity) {
            injectBiometricSettingsActivity2(biometricSettingsActivity);
        }

        /**
         * Returns the scoped WorkSessionManager, the same one injected into session fragments as
         * their session clock.
         */
        @Override
        public WorkSessionManager getFormSettings() {
            return workSessionManagerProvider.get();
        }

        @Override
        public void inject(ACClientCarePlan2ServiceTaskFragment taskFragment) {
            injectCarePlanServiceTaskFragment2(taskFragment);
        }

        @Override
        public void inject(PdfLoaderActivity activity) {
            injectPdfLoaderActivity2(activity);
        }
    }

    /**
     * Component for ACVisitReasonCodeActivity, created by ActivityComponentImpl.plus. Its five
     * list providers are scoped to this instance, and the base and session members come from the
     * two parent components.
     */
    private static final class ReasonCodeListComponentImpl
            implements ReasonCodeListComponent {
        private Provider<IACListComponentPresenter<ACReasonCode>>
                presenterProvider;

        private Provider<ListViewAdapter<ACReasonCode>>
                viewAdapterProvider;

        private Provider<RecyclerView.LayoutManager> layoutManagerProvider;

        private Provider<Repository<ACReasonCode>>
                dataSourceProvider;

        private Provider<ServiceAdapter>
                serviceAdapterProvider;
        private final ReasonCodeListComponentImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityComponentImpl activityComponent;

        private ReasonCodeListComponentImpl(
                AppComponentImpl appComponent,
                ActivityComponentImpl activityComponent,
                ACReasonCodeListModule listModule) {
            this.appComponent = appComponent;
            this.activityComponent = activityComponent;
            initialize(listModule);
        }

        /**
         * The presenter, view adapter and layout manager come from the module alone. The data
         * source and service adapter each take the app's unscoped RequestContext provider, so each
         * builds its own RequestContext at its first get().
         */
        private void initialize(ACReasonCodeListModule listModule) {
            presenterProvider = DoubleCheck.provider(
                    ACReasonCodeListModule_ProvidesPresenterFactory.create(listModule));
            viewAdapterProvider = DoubleCheck.provider(
                    ACReasonCodeListModule_ProvidesViewAdapterFactory.create(listModule));
            layoutManagerProvider = DoubleCheck.provider(
                    ACReasonCodeListModule_ProvidesLayoutManagerFactory.create(listModule));
            dataSourceProvider = DoubleCheck.provider(
                    ACReasonCodeListModule_ProvidesDataSourceFactory.create(
                            listModule, appComponent.requestContextProvider));
            serviceAdapterProvider = DoubleCheck.provider(
                    ACReasonCodeListModule_ProvidesServiceAdapterFactory.create(
                            listModule, appComponent.requestContextProvider));
        }

        /**
         * Members are injected in base, session and list order. A second activity injected through
         * the same component receives the same presenter, adapters and layout manager as the
         * first.
         */
        private ACVisitReasonCodeActivity injectReasonCodeActivity(
                ACVisitReasonCodeActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            // The presenter comes from the parent ActivityComponentImpl, so it is built over that
            // component's user context and work session manager.
            ACSessionActivity_MembersInjector.injectPresenter(activity, activityComponent.createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACVisitReasonCodeActivity_MembersInjector.injectPresenter(activity,
                    presenterProvider.get());
            ACVisitReasonCodeActivity_MembersInjector.injectViewAdapter(activity,
                    viewAdapterProvider.get());
            ACVisitReasonCodeActivity_MembersInjector.injectLayoutManager(activity,
                    layoutManagerProvider.get());
            ACVisitReasonCodeActivity_MembersInjector.injectDataSource(activity,
                    dataSourceProvider.get());
            ACVisitReasonCodeActivity_MembersInjector.injectServiceAdapter(activity,
                    serviceAdapterProvider.get());
            return activity;
        }

        @Override
        public void inject(ACVisitReasonCodeActivity activity) {
            injectReasonCodeActivity(activity);
        }
    }

    /**
     * Component for ACVisitPremiumCreateActivity with three scoped providers. It follows the
     * client-activity path, so it calls both presenter helpers on the parent.
     */
    private static final class VisitPremiumFormComponentImpl
            implements VisitPremiumCreateActivityInjector {
        private Provider<VisitPremiumFormBuilder> fieldHelperProvider;

        private Provider<EntityListener<ACVisitPremium>>
                dataPersisterProvider;

        private Provider<Repository<ACPremium>> premiumDataSourceProvider;
        private final VisitPremiumFormComponentImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityComponentImpl activityComponent;

        private VisitPremiumFormComponentImpl(
                AppComponentImpl appComponent,
                ActivityComponentImpl activityComponent,
                ACVisitPremiumFormModule module) {
            this.appComponent = appComponent;
            this.activityComponent = activityComponent;
            initialize(module);
        }

        /**
         * The field helper needs only the module, while the persister and the premium data source
         * each wrap the app's RequestContext provider.
         */
        private void initialize(ACVisitPremiumFormModule module) {
            fieldHelperProvider = DoubleCheck.provider(
                    ACVisitPremiumFormModule_ProvidesFieldHelperFactory.create(module));
            dataPersisterProvider = DoubleCheck.provider(
                    ACVisitPremiumFormModule_ProvidesDataPersisterFactory.create(
                            module, appComponent.requestContextProvider));
            premiumDataSourceProvider = DoubleCheck.provider(
                    ACVisitPremiumFormModule_ProvidesPremiumDataSourceFactory.create(
                            module, appComponent.requestContextProvider));
        }

        /**
         * Members are injected in base, session and client order, then the form's own three scoped
         * members.
         */
        private ACVisitPremiumCreateActivity injectVisitPremium(
                ACVisitPremiumCreateActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, activityComponent.createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(activity, activityComponent.createPresenter2());
            ACVisitPremiumCreateActivity_MembersInjector.injectFieldHelper(
                    activity, fieldHelperProvider.get());
            ACVisitPremiumCreateActivity_MembersInjector.injectDataPersister(
                    activity, dataPersisterProvider.get());
            ACVisitPremiumCreateActivity_MembersInjector.injectPremiumDataSource(
                    activity, premiumDataSourceProvider.get());
            return activity;
        }

        @Override
        public void inject(ACVisitPremiumCreateActivity activity) {
            injectVisitPremium(activity);
        }
    }

    /**
     * Component for ACVisitPremiumListActivity, with four scoped providers and the client-activity
     * path taken from the parent.
     */
    private static final class VisitPremiumListComponentImpl
            implements VisitPremiumListActivityInjector {
        private Provider<IACListComponentPresenter<ACVisitPremium>>
                presenterProvider;

        private Provider<SelectableRecyclerAdapter<ACVisitPremium>>
                viewAdapterProvider;

        private Provider<RecyclerView.LayoutManager> layoutManagerProvider;

        private Provider<Repository<ACVisitPremium>>
                dataSourceProvider;
        private final VisitPremiumListComponentImpl self = this;
        private final AppComponentImpl appComponent;
        private final ActivityComponentImpl activityComponent;

        private VisitPremiumListComponentImpl(
                AppComponentImpl appComponent,
                ActivityComponentImpl activityComponent,
                ACVisitPremiumListModule module) {
            this.appComponent = appComponent;
            this.activityComponent = activityComponent;
            initialize(module);
        }

        /**
         * Only the data source needs a RequestContext; the presenter, view adapter and layout
         * manager come from the module alone.
         */
        private void initialize(ACVisitPremiumListModule module) {
            presenterProvider = DoubleCheck.provider(
                    ACVisitPremiumListModule_ProvidesPresenterFactory.create(module));
            viewAdapterProvider = DoubleCheck.provider(
                    ACVisitPremiumListModule_ProvidesViewAdapterFactory.create(module));
            layoutManagerProvider = DoubleCheck.provider(
                    ACVisitPremiumListModule_ProvidesLayoutManagerFactory.create(module));
            dataSourceProvider = DoubleCheck.provider(
                    ACVisitPremiumListModule_ProvidesDataSourceFactory.create(
                            module, appComponent.requestContextProvider));
        }

        /**
         * Members are injected in base, session and client order, then the four list members;
         * activities injected through one component share all four.
         */
        private ACVisitPremiumListActivity injectVisitPremiumList(
                ACVisitPremiumListActivity activity) {
            ACActivity_MembersInjector.injectDeviceSettings(activity, appComponent.deviceSettingsProvider.get());
            ACActivity_MembersInjector.injectUserSettings(activity, appComponent.userSettingsProvider.get());
            ACActivity_MembersInjector.injectLogger(activity, appComponent.loggerProvider.get());
            ACActivity_MembersInjector.injectSessionBackgroundHelper(activity, appComponent.provideLocationProvider());
            ACActivity_MembersInjector.injectConnectionHelper(activity, appComponent.getSessionManager());
            ACActivity_MembersInjector.injectAnalyticsSink(activity, ConfigFactory.provideAnalytics(appComponent.appModule));
            ACActivity_MembersInjector.injectDbHelper(activity, appComponent.dbHelperProvider.get());
            ACSessionActivity_MembersInjector.injectPresenter(activity, activityComponent.createPresenter());
            ACSessionActivity_MembersInjector.injectWorkManager(activity, appComponent.workManagerProvider.get());
            ACSessionActivity_MembersInjector.injectLocationClient(activity, appComponent.locationClientProvider.get());
            ACClientActivity_MembersInjector.injectPresenter(activity, activityComponent.createPresenter2());
            ACVisitPremiumListActivity_MembersInjector.injectPresenter(activity,
                    presenterProvider.get());
            ACVisitPremiumListActivity_MembersInjector.injectViewAdapter(activity,
                    viewAdapterProvider.get());
            ACVisitPremiumListActivity_MembersInjector.injectLayoutManager(activity,
                    layoutManagerProvider.get());
            ACVisitPremiumListActivity_MembersInjector.injectDataSource(activity,
                    dataSourceProvider.get());
            return activity;
        }

        @Override
        public void inject(ACVisitPremiumListActivity activity) {
            injectVisitPremiumList(activity);
        }
    }

    /**
     * Child component with no providers of its own; it fills UploadQueue objects from the app
     * component's scoped values.
     */
    private static final class ViewComponentImpl implements SessionListener {
        private final ViewComponentImpl self = this;
        private final AppComponentImpl appComponent;

        private ViewComponentImpl(
                AppComponentImpl appComponent,
                AuthContract sessionModule) {
            this.appComponent = appComponent;
        }

        /**
         * The session saver is the same BroadcastSender returned by getBroadcastSender() and
         * getDataStore().
         */
        private UploadQueue injectUploadQueue2(UploadQueue uploadQueue) {
            UploadQueueMembersInjector.injectSessionSaver(
                    uploadQueue,
                    this.appComponent.broadcastSenderProvider.get());
            UploadQueueMembersInjector.injectFormatter(
                    uploadQueue,
                    this.appComponent.jsonFormatterProvider.get());
            return uploadQueue;
        }

        /**
         * Registering an UploadQueue means filling its members. The formatter is also app-scoped,
         * so every queue injected through any ViewComponentImpl receives the same formatter.
         */
        @Override
        public void register(UploadQueue uploadQueue) {
            injectUploadQueue2(uploadQueue);
        }
    }
}

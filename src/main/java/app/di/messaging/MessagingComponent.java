/*
 * Builds the messaging object graph from one MessagingModule and injects the messaging fragments
 * and the message-count worker. The Builder checks that a module was set. The implementation's
 * constructor then runs initialize, which wires every provider in dependency order, each one
 * taking earlier providers as arguments. Providers wrapped in DoubleCheck keep one instance for
 * the component's life; the rest are not cached here. The inject methods read these providers or
 * call private provide methods that build new objects on each call, and every fragment gets the
 * one shared view-model factory.
 */
package app.di.messaging;

import android.content.Context;

import analytics.AnalyticsSink;

import app.attachment.AttachmentApiClient;
import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.messaging.worker.MessageCountWorker;
import app.messaging.worker.MessageCountWorkerInjector;
import app.user.config2.UserRepository;

import attachmentdata.AttachmentRepository;

import attachments.AttachmentFileLoader;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsFragment;
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsFragment_MembersInjector;
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsViewModel;
import com.draderen.feature_messaging.ui.channelsettings.ChannelSettingsViewModel_Factory;
import com.draderen.feature_messaging.ui.conversationlist_clients.ClientsConversationListFragment;
import com.draderen.feature_messaging.ui.conversationlist.ConversationListFragmentMembersInjector;
import com.draderen.feature_messaging.ui.conversationlist_employees.EmployeesConversationListFragment;
import com.draderen.feature_messaging.ui.conversations.ConversationsFragment;
import com.draderen.feature_messaging.ui.conversations.ConversationsViewModel;
import com.draderen.feature_messaging.ui.message.MessageFragment;
import com.draderen.feature_messaging.ui.message.MessageFragmentMembersInjector;
import com.draderen.feature_messaging.ui.message.MessageViewModel;
import com.draderen.feature_messaging.ui.message.MessageViewModelFactory;
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoFragment;
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoFragmentMembersInjector;
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoViewModel;
import com.draderen.feature_messaging.ui.messageinfo.MessageInfoViewModelFactory;
import com.draderen.feature_messaging.ui.notificationssettings.ACSMPushNotificationsSettingFragment;
import com.draderen.feature_messaging.ui.notificationssettings.NotificationSettingsViewModel;
import com.draderen.feature_messaging.ui.userselection.UserSelectionFragment;
import com.draderen.feature_messaging.ui.userselection.UserSelectionFragmentMembersInjector;
import com.draderen.feature_messaging.ui.userselection.UserSelectionViewModel;
import com.draderen.feature_messaging.ui.userselection.UserSelectionViewModelFactory;

import conversation.ConversationListState;
import conversation.ConversationListViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import device.OfflineAccess;

import kotlinx.coroutines.CoroutineDispatcher;

import logging2.Logger;

import messaging.MessagingLocalSource;
import messaging.MessagingRemoteSource;
import messaging.conversation.ConversationsFragmentInjector;
import messaging.conversation.ConversationsViewModelProvider;
import messaging.repository.MessagingRepository;
import messaging.sendbird.MessagingDataSource;

import injection.ErrorHandlerInjector;

import pushsettings.NotificationSettingsViewModelProvider;
import pushsettings.PushSettingsInjector;

import store.ChannelStoreProvider;
import messageprovider.MessageProviderRepository;

import app.messaging.conversation.ConversationListPresenter;
import app.messaging.conversation.PresenterFactory;

public final class MessagingComponent {
    /**
     * Each call returns a new Builder with no module set.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private MessagingModule module;

        private Builder() {
        }

        /**
         * checkBuilderRequirement throws IllegalStateException if setModule was never called, so a
         * component cannot exist without a module.
         */
        public MessagingInjector build() {
            Preconditions.checkBuilderRequirement(module, MessagingModule.class);
            return new MessagingComponentImpl(module);
        }

        /**
         * Null is rejected here with a NullPointerException rather than later at build time. The
         * builder returns itself so calls can be chained.
         */
        public Builder setModule(MessagingModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }

    /**
     * Holds all provider fields. They are not final because initialize assigns them after
     * construction.
     */
    private static final class MessagingComponentImpl implements MessagingInjector {
        private final MessagingComponentImpl self = this;

        private final MessagingModule module;

        /**
         * AssessmentView.create supplies it without DoubleCheck. Device settings, user settings,
         * offline access and the messaging data source all read it.
         */
        private Provider<Context> contextProvider;

        private Provider<Logger> loggerProvider;

        private Provider<AuthConfig> authConfigProvider;

        private Provider<OfflineAccess> offlineAccessProvider;

        private Provider<ACDbHelper> dbHelperProvider;

        /**
         * Repository of ACUser settings built over the scoped database helper. Together with
         * device settings it feeds the AuthConfig.
         */
        private Provider<SettingRepository<ACUser>> userProvider;

        private Provider<ACUserSettings> userSettingsProvider;

        private Provider<RequestContext> requestContextProvider;

        private Provider<UserRepository> userRepositoryProvider;

        private Provider<MessagingDataSource> messagingDataSourceProvider;

        /**
         * Both this and messageStoreProvider yield a MessageProviderRepository over the same
         * scoped data source, but they come from different factories (ChannelStoreProvider and
         * VisitSource).
         */
        private Provider<MessageProviderRepository> channelStoreProvider;

        private Provider<CoroutineDispatcher> coroutineDispatcherProvider;

        private Provider<ConversationsViewModel> conversationsViewModelProvider;

        private Provider<AnalyticsSink> analyticsSinkProvider;

        /**
         * Session object typed only as Object. It is shared by the remote source and attachment
         * repository providers.
         */
        private Provider<Object> messagingSessionProvider;

        private Provider<MessagingRemoteSource> remoteSourceProvider;

        private Provider<MessagingLocalSource> localSourceProvider;

        private Provider<MessagingRepository> messagingRepositoryProvider;

        private Provider<MessageProviderRepository> messageStoreProvider;

        private Provider<ConversationListState> conversationListStateProvider;

        private Provider<ConversationListPresenter> conversationListPresenterProvider;

        private Provider<AttachmentRepository> attachmentRepositoryProvider;

        private Provider<AttachmentApiClient> attachmentApiClientProvider;

        private Provider<AttachmentFileLoader> attachmentFileLoaderProvider;

        private Provider<ACDeviceSettings> deviceSettingsProvider;

        /**
         * DoubleCheck makes this a single factory per component, so every fragment injected by
         * this component receives the same instance.
         */
        private Provider<MessagingViewModelFactory> viewModelFactory;

        /**
         * Raw Provider of the class-to-provider map that initialize builds. It is the only input
         * to viewModelFactory.
         */
        private Provider multibindingsBuilder;

        private Provider<MessageViewModel> messageViewModelProvider;

        private Provider<UserSelectionViewModel> userSelectionViewModelProvider;

        private Provider<MessageInfoViewModel> messageInfoViewModelProvider;

        private Provider<ChannelSettingsViewModel> channelSettingsViewModelProvider;

        private Provider<NotificationSettingsViewModel> notificationSettingsViewModelProvider;

        /**
         * initialize must finish before any inject method runs; the constructor guarantees this by
         * calling it before returning.
         */
        private MessagingComponentImpl(MessagingModule module) {
            this.module = module;
            initialize(module);
        }

        private UserRepository provideMessagingRepository() {
            return MessagingRepositoryProvider.provideRepository(module, provideMessagingClient());
        }

        /**
         * Builds a new OfflineAccess on every call, from the module's Context and the scoped user
         * settings. It mirrors what offlineAccessProvider produces.
         */
        private OfflineAccess provideSessionManager() {
            return LoginButtonsKt.provide(module, AssessmentView.provide(module),
                    userSettingsProvider.get());
        }

        /**
         * Creates a new RequestContext on each call. AuthConfig and OfflineAccess are also rebuilt
         * each time, while the logger, database helper and user settings come from scoped
         * providers and are shared.
         */
        private RequestContext provideMessagingClient() {
            return MessagingClientProvider.provideMessagingClient(module, AssessmentView.provide(module), loggerProvider.get(), provideSettingsRepository(), provideSessionManager(), dbHelperProvider.get(), userSettingsProvider.get());
        }

        /**
         * Builds the AuthConfig from the scoped device settings and user repository, so each call
         * yields a new config over shared inputs.
         */
        private AuthConfig provideSettingsRepository() {
            return CurrentUserCardKt.provide(module, deviceSettingsProvider.get(), userProvider.get());
        }

        /**
         * Goes through VisitSource.provideChannelStore, the same path messageStoreProvider uses,
         * not through ChannelStoreProvider.
         */
        private MessageProviderRepository provideChannelStore() {
            return VisitSource.provideChannelStore(module, messagingDataSourceProvider.get());
        }

        /**
         * Each call builds a fresh messaging client through provideMessagingClient and pairs it
         * with a session from SessionProvider.
         */
        private MessagingRemoteSource provideRemoteSource() {
            return MessagingRemoteSourceProvider.provideRemoteSource(module, provideMessagingClient(), SessionProvider.provideSession(module));
        }

        private MessagingLocalSource provideLocalSource() {
            return DataSource.provideLocalSource(module, dbHelperProvider.get());
        }

        /**
         * Combining a fresh remote source with a local source means every call also creates a new
         * RequestContext.
         */
        private MessagingRepository provideMessageRepository() {
            return RepositoryProvider.provideRepository(module, provideRemoteSource(), provideLocalSource());
        }

        @SuppressWarnings("unchecked")
        private void initialize(MessagingModule module) {
            // Context is wired first because device settings, user settings, offline access, the
            // messaging client and the data source all take contextProvider as an argument.
            // Assigning a dependent provider before its inputs would capture a null field.
            this.contextProvider = AssessmentView.create(module);
            // DoubleCheck yields one instance per component. The same applies to device settings,
            // storage, the user repository, user settings and messagingDataSourceProvider.
            this.loggerProvider = DoubleCheck.provider(ShimmerBinding.create(module));
            this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(contextProvider));
            this.dbHelperProvider = DoubleCheck.provider(CaptureTarget.create(module));
            this.userProvider = DoubleCheck.provider(UserRepositoryFactory.create(module, dbHelperProvider));
            // Not wrapped in DoubleCheck, so each time the client provider resolves its inputs,
            // the AuthConfig is built again over the scoped device settings and user repository.
            this.authConfigProvider = CurrentUserCardKt.create(module, deviceSettingsProvider, userProvider);
            this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(contextProvider));
            this.offlineAccessProvider = LoginButtonsKt.create(module, contextProvider, userSettingsProvider);
            // Argument order must match MessagingClientProvider's constructor. Because this
            // provider is not scoped, it asks the module for a client on every get, for each of
            // its consumers: the user repository, remote source, attachment repository and
            // attachment client.
            this.requestContextProvider = MessagingClientProvider.create(module, contextProvider, loggerProvider, authConfigProvider, offlineAccessProvider, dbHelperProvider, userSettingsProvider);
            this.userRepositoryProvider = MessagingRepositoryProvider.create(module, requestContextProvider);
            this.messagingDataSourceProvider = DoubleCheck.provider(ErrorBanner.create(module, contextProvider));
            this.channelStoreProvider = ChannelStoreProvider.create(messagingDataSourceProvider);
            this.coroutineDispatcherProvider = LoginMethod.create(module);
            // The conversations view model is wired from the user repository, the
            // ChannelStoreProvider-based store and the coroutine dispatcher.
            this.conversationsViewModelProvider = ConversationsViewModelProvider.create(userRepositoryProvider, channelStoreProvider, coroutineDispatcherProvider);
            this.analyticsSinkProvider = SchedulerProvider.create(module);
            this.messagingSessionProvider = SessionProvider.create(module);
            this.remoteSourceProvider = MessagingRemoteSourceProvider.create(module, requestContextProvider, messagingSessionProvider);
            this.localSourceProvider = DataSource.create(module, dbHelperProvider);
            this.messagingRepositoryProvider = RepositoryProvider.create(module, remoteSourceProvider, localSourceProvider);
            this.messageStoreProvider = VisitSource.create(module, messagingDataSourceProvider);
            // The list state and the presenter take the same four inputs in the same order:
            // analytics, messaging repository, VisitSource-based store and user repository.
            this.conversationListStateProvider = ConversationListViewModelProvider.create(analyticsSinkProvider, messagingRepositoryProvider, messageStoreProvider, userRepositoryProvider);
            this.conversationListPresenterProvider = PresenterFactory.create(analyticsSinkProvider, messagingRepositoryProvider, messageStoreProvider, userRepositoryProvider);
            this.attachmentRepositoryProvider = LoginContent.create(module, requestContextProvider, messagingSessionProvider);
            this.attachmentApiClientProvider = LocalStoreProvider.create(module, requestContextProvider);
            // The attachment file loader needs both the attachment repository and the attachment
            // API client, and both of those sit on requestContextProvider. All three must
            // therefore be assigned in this order.
            this.attachmentFileLoaderProvider = FlagLoadTask.create(module, attachmentRepositoryProvider, attachmentApiClientProvider);
            this.messageViewModelProvider = MessageViewModelFactory.create(analyticsSinkProvider, messagingRepositoryProvider, attachmentFileLoaderProvider, messageStoreProvider);
            this.userSelectionViewModelProvider = UserSelectionViewModelFactory.create(analyticsSinkProvider, messagingRepositoryProvider, messageStoreProvider, userRepositoryProvider);
            this.messageInfoViewModelProvider = MessageInfoViewModelFactory.create(messageStoreProvider);
            this.channelSettingsViewModelProvider = ChannelSettingsViewModel_Factory.create(messagingRepositoryProvider, messageStoreProvider);
            this.notificationSettingsViewModelProvider = NotificationSettingsViewModelProvider.create(messagingRepositoryProvider);
            // Keys are the view-model classes a fragment asks the factory for. The raw Provider
            // casts let each typed provider into a map whose values are Provider<ViewModel>;
            // @SuppressWarnings on initialize silences the resulting unchecked warnings. The 8
            // passed to builder is the expected entry count, matching the eight put calls.
            this.multibindingsBuilder = MapProviderFactory.builder(8).put(ConversationsViewModel.class, (Provider) conversationsViewModelProvider).put(ConversationListState.class, (Provider) conversationListStateProvider).put(ConversationListPresenter.class, (Provider) conversationListPresenterProvider).put(MessageViewModel.class, (Provider) messageViewModelProvider).put(UserSelectionViewModel.class, (Provider) userSelectionViewModelProvider).put(MessageInfoViewModel.class, (Provider) messageInfoViewModelProvider).put(ChannelSettingsViewModel.class, (Provider) channelSettingsViewModelProvider).put(NotificationSettingsViewModel.class, (Provider) notificationSettingsViewModelProvider).build();
            // Must be the last assignment because it wraps multibindingsBuilder, which only exists
            // once every view-model provider has been set.
            this.viewModelFactory = DoubleCheck.provider(ViewModelFactoryProvider.create(multibindingsBuilder));
        }

        @Override
        public void inject(MessageCountWorker worker) {
            // The populate method returns the worker, but the value is discarded here because the
            // injection happens in place.
            populateMessagingBase(worker);
        }

        @Override
        public void injectConversations(ConversationsFragment conversationsFragment) {
            populateConversations(conversationsFragment);
        }

        @Override
        public void injectUserSelection(UserSelectionFragment userSelectionFragment) {
            populateUserSelection(userSelectionFragment);
        }

        @Override
        public void injectClientsList(ClientsConversationListFragment conversationListFragment) {
            populateClientsList(conversationListFragment);
        }

        @Override
        public void injectChannelSettings(ChannelSettingsFragment channelSettingsFragment) {
            populateChannelSettings(channelSettingsFragment);
        }

        @Override
        public void injectMessage(MessageFragment messageFragment) {
            populateMessage(messageFragment);
        }

        @Override
        public void injectMessageInfo(MessageInfoFragment messageInfoFragment) {
            populateMessageInfo(messageInfoFragment);
        }

        @Override
        public void injectEmployeesList(
                EmployeesConversationListFragment employeesConversationListFragment) {
            populateEmployeesList(employeesConversationListFragment);
        }

        /**
         * The context comes from WorkerContextProvider rather than contextProvider. The channel
         * store, local source and message repository are built new for each worker, while the user
         * settings are the component's shared instance.
         */
        private MessageCountWorker populateMessagingBase(MessageCountWorker instance) {
            MessageCountWorkerInjector.injectContext(instance, WorkerContextProvider.provideContext(module));
            MessageCountWorkerInjector.injectChannelStore(instance, provideChannelStore());
            MessageCountWorkerInjector.injectLocalSource(instance, provideLocalSource());
            MessageCountWorkerInjector.injectMessageRepository(instance, provideMessageRepository());
            MessageCountWorkerInjector.injectUserSettings(instance, userSettingsProvider.get());
            return instance;
        }

        private ConversationsFragment populateConversations(
                ConversationsFragment instance) {
            // The error handler is obtained fresh from FeatureFlags.provide(module) and set before
            // the shared view-model factory.
            ErrorHandlerInjector.injectErrorHandler(instance, FeatureFlags.provide(module));
            ConversationsFragmentInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        private UserSelectionFragment populateUserSelection(
                UserSelectionFragment instance) {
            // Unlike the conversation and message screens, this fragment receives no error
            // handler.
            UserSelectionFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        private ClientsConversationListFragment populateClientsList(
                ClientsConversationListFragment instance) {
            ErrorHandlerInjector.injectErrorHandler(instance, FeatureFlags.provide(module));
            // Clients and employees lists share ConversationListFragmentMembersInjector, so they
            // receive the same two fields.
            ConversationListFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        private ChannelSettingsFragment populateChannelSettings(
                ChannelSettingsFragment instance) {
            ChannelSettingsFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            // Besides the factory, this fragment gets the scoped ACUserSettings, the same object
            // the worker receives.
            ChannelSettingsFragment_MembersInjector.injectUserSettings(instance, userSettingsProvider.get());
            return instance;
        }

        private MessageFragment populateMessage(MessageFragment instance) {
            ErrorHandlerInjector.injectErrorHandler(instance, FeatureFlags.provide(module));
            MessageFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        private MessageInfoFragment populateMessageInfo(
                MessageInfoFragment instance) {
            ErrorHandlerInjector.injectErrorHandler(instance, FeatureFlags.provide(module));
            MessageInfoFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        private EmployeesConversationListFragment populateEmployeesList(
                EmployeesConversationListFragment instance) {
            ErrorHandlerInjector.injectErrorHandler(instance, FeatureFlags.provide(module));
            ConversationListFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
            return instance;
        }

        @Override
        public void injectPushSettings(ACSMPushNotificationsSettingFragment fragment) {
            populatePushSettings(fragment);
        }

        private ACSMPushNotificationsSettingFragment populatePushSettings(
                ACSMPushNotificationsSettingFragment instance) {
            // Push settings receive the shared factory but no error handler.
            PushSettingsInjector.injectViewModelFactory(instance, viewModelFactory.get());
            // Built through provideMessageRepository, so each inject creates its own messaging
            // client instead of going through userRepositoryProvider.
            PushSettingsInjector.injectMessagingRepository(instance, provideMessageRepository());
            return instance;
        }
    }
}

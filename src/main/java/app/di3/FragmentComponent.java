/*
 * Builds the dependency graph for Form2CommentFragment from one ServiceModule. The Builder takes
 * the module, and ComponentImpl wires the factories in this package into a chain: context, logger
 * and database feed the settings, auth and offline-access objects. These feed the RequestContext,
 * which then feeds the comment API, the image module and finally the CommentViewModel. The
 * CommentViewModel is exposed through a class-keyed map wrapped in a ViewModelFactoryMap. inject
 * hands that factory map and the module's executors to the fragment; some links are cached per
 * component through DoubleCheck, the rest are rebuilt on each request.
 */
package app.di3;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings;
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings_Factory;
import com.draderen.careworkerapp.data_legacy.model.user.ACUser;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings;
import com.draderen.careworkerapp.data_legacy.model.user.ACUserSettings_Factory;
import com.draderen.feature_form2comment.CommentViewModel;
import com.draderen.feature_form2comment.Form2CommentFragment;

import app.db.SettingRepository;
import app.db2.ACDbHelper;
import app.error.AuthConfig;
import app.http.RequestContext;
import app.image3.ImageLoadingModule;
import app.user.config2.UserConfigRepository;
import analytics.AnalyticsSink;
import api.comments.CommentApi;
import device.OfflineAccess;
import logging2.Logger;

import form2comment.list.FragmentInjector;
import form2comment.list.PresenterFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class FragmentComponent {

  private static final class ComponentImpl implements Form2CommentComponent {
    private final ComponentImpl component = this;

    private final ServiceModule module;

    /**
     * initialize runs inside the constructor, so every provider field is set before inject can be
     * called.
     */
    private ComponentImpl(final ServiceModule module) {
      this.module = module;
      initialize(module);
    }

    private Provider<Context> contextProvider;

    private Provider<Logger> loggerProvider;

    private Provider<ACDbHelper> dbHelperProvider;

    private Provider<SettingRepository<ACUser>> settingRepositoryProvider;

    private Provider<ACDeviceSettings> deviceSettingsProvider;

    private Provider<AuthConfig> authConfigProvider;

    private Provider<ACUserSettings> userSettingsProvider;

    private Provider<OfflineAccess> offlineAccessProvider;

    private Provider<RequestContext> requestContextProvider;

    private Provider<UserConfigRepository> userConfigRepositoryProvider;

    private Provider<Object> tagProvider;

    private Provider<CommentApi> commentApiProvider;

    private Provider<ImageLoadingModule> imageLoadingModuleProvider;

    private Provider<AnalyticsSink> analyticsSinkProvider;

    private Provider<CommentViewModel> commentViewModelProvider;

    /**
     * Raw-typed provider of the map from ViewModel class to that class's provider, as built by
     * MapProviderFactory below.
     */
    private Provider creatorsProvider;

    private Provider<ViewModelFactoryMap> viewModelFactoryMapProvider;

    /**
     * Assignment order matters: each create call captures the provider fields assigned before it,
     * so moving a line above one it reads would pass a null provider into the chain.
     */
    private void initialize(final ServiceModule module) {
      this.contextProvider = ContextProvider.create(module);
      // DoubleCheck memoizes the first result, so the logger is created once per component, while
      // contextProvider stays uncached and asks the module on every request.
      this.loggerProvider = DoubleCheck.provider(ApiClientProvider.create(module));
      // dbHelperProvider is assigned inside this argument list, so it exists before
      // UserStoreProvider captures it and before SyncServiceProvider reuses it below; database
      // helper and user repository are both cached per component.
      this.settingRepositoryProvider = DoubleCheck.provider(UserStoreProvider.create(module, this.dbHelperProvider = DoubleCheck.provider(DatabaseProvider.create(module))));
      this.deviceSettingsProvider = DoubleCheck.provider(ACDeviceSettings_Factory.create(this.contextProvider));
      // Not wrapped in DoubleCheck, so every request for AuthConfig calls module.createHttpConfig
      // again, although its repository and device-settings inputs are cached.
      this.authConfigProvider = RepositoryProvider.create(module, this.settingRepositoryProvider, this.deviceSettingsProvider);
      this.userSettingsProvider = DoubleCheck.provider(ACUserSettings_Factory.create(this.contextProvider));
      this.offlineAccessProvider = SessionProvider.create(module, this.contextProvider, this.userSettingsProvider);
      // Uncached: each RequestContext request also re-resolves auth config and offline access.
      // Both ModelProvider and ResultCallbackProvider draw on this provider, so each of them gets
      // a freshly created RequestContext.
      this.requestContextProvider = SyncServiceProvider.create(module, this.contextProvider, this.loggerProvider, this.authConfigProvider, this.offlineAccessProvider, this.dbHelperProvider, this.userSettingsProvider);
      this.userConfigRepositoryProvider = ModelProvider.create(module, this.requestContextProvider);
      this.tagProvider = ConfigProvider.create(module);
      this.commentApiProvider = ResultCallbackProvider.create(module, this.requestContextProvider, this.tagProvider);
      this.imageLoadingModuleProvider = PresenterProvider.create(module, this.commentApiProvider);
      this.analyticsSinkProvider = ServiceProvider.create(module);
      this.commentViewModelProvider = PresenterFactory.create(this.userConfigRepositoryProvider, this.imageLoadingModuleProvider, this.analyticsSinkProvider);
      // builder(1) sizes the map for its single entry, CommentViewModel.class, whose value is the
      // unscoped commentViewModelProvider.
      this.creatorsProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1).put(CommentViewModel.class, (Provider) this.commentViewModelProvider).build();
      // Cached, so every injection into this component receives the same ViewModelFactoryMap
      // instance.
      this.viewModelFactoryMapProvider = DoubleCheck.provider(ViewModelFactoryProvider.create(this.creatorsProvider));
    }

    private Form2CommentFragment injectFragment(final Form2CommentFragment instance) {
      FragmentInjector.injectViewModelFactory(instance, this.viewModelFactoryMapProvider.get());
      // Executors are fetched straight from the module on each injection rather than through a
      // cached provider.
      FragmentInjector.injectExecutors(instance, PreferenceStoreProvider.provide(this.module));
      return instance;
    }

    @Override
    public void inject(final Form2CommentFragment fragment) {
      injectFragment(fragment);
    }
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ServiceModule module;

    private Builder() {
    }

    public Builder setModule(final ServiceModule module) {
      // Rejects a null module immediately rather than at build time.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Form2CommentComponent build() {
      // Throws if setModule was never called, since the whole graph depends on the module.
      Preconditions.checkBuilderRequirement(module, ServiceModule.class);
      return new ComponentImpl(module);
    }
  }
}

/*
 * Creates FormsHubViewModel instances for the injection graph. The five data sources come from
 * Providers stored at construction and are fetched again on every get. The saved state handle and
 * client session change per call and come from the caller, as ViewModelProviderBinder passes them.
 * The static create and newInstance do the same two steps without needing an instance.
 */
package app.outcome;

import androidx.lifecycle.SavedStateHandle;

import app.form.local.SubmissionRepository;
import app.form.remote.SubmissionListRequest;
import app.forms2.ACForm2Repository;
import app.session.ClientSession;
import app.user.config2.UserConfigRepository;
import javax.inject.Provider;
import upload.db.UploadDao;

/**
 * Builds a FormsHubViewModel from the saved state and client session given at creation time and
 * the data sources that the providers yield.
 */
public final class ViewModelModule {
  /**
   * Every get asks each provider again, so whether two view models share a repository depends on
   * the provider's scope.
   */
  private final Provider<ACForm2Repository> formsDataSourceProvider;

  private final Provider<SubmissionListRequest> remoteSubmissionsAdapterProvider;

  private final Provider<SubmissionRepository> localSubmissionAdapterProvider;

  private final Provider<UploadDao> uploadAdapterProvider;

  private final Provider<UserConfigRepository> userConfigurationRepositoryProvider;

  public ViewModelModule(Provider<ACForm2Repository> formsDataSourceProvider,
      Provider<SubmissionListRequest> remoteSubmissionsAdapterProvider,
      Provider<SubmissionRepository> localSubmissionAdapterProvider,
      Provider<UploadDao> uploadAdapterProvider,
      Provider<UserConfigRepository> userConfigurationRepositoryProvider) {
    // The providers are stored unopened; nothing is fetched until get.
    this.formsDataSourceProvider = formsDataSourceProvider;
    this.remoteSubmissionsAdapterProvider = remoteSubmissionsAdapterProvider;
    this.localSubmissionAdapterProvider = localSubmissionAdapterProvider;
    this.uploadAdapterProvider = uploadAdapterProvider;
    this.userConfigurationRepositoryProvider = userConfigurationRepositoryProvider;
  }

  /**
   * Dependencies are fetched when get is called, not when the module is built, so a provider may
   * hand each new view model a different object.
   */
  public FormsHubViewModel get(SavedStateHandle savedStateHandle, ClientSession clientSession) {
    return newInstance(savedStateHandle, clientSession, formsDataSourceProvider.get(),
        remoteSubmissionsAdapterProvider.get(), localSubmissionAdapterProvider.get(),
        uploadAdapterProvider.get(), userConfigurationRepositoryProvider.get());
  }

  /**
   * Equivalent to calling the constructor with the same five providers.
   */
  public static ViewModelModule create(Provider<ACForm2Repository> formsDataSourceProvider,
      Provider<SubmissionListRequest> remoteSubmissionsAdapterProvider,
      Provider<SubmissionRepository> localSubmissionAdapterProvider,
      Provider<UploadDao> uploadAdapterProvider,
      Provider<UserConfigRepository> userConfigurationRepositoryProvider) {
    return new ViewModelModule(formsDataSourceProvider, remoteSubmissionsAdapterProvider,
        localSubmissionAdapterProvider, uploadAdapterProvider, userConfigurationRepositoryProvider);
  }

  /**
   * Builds the view model straight from the given values with no providers involved. get funnels
   * into this method, so the argument order here must match the FormsHubViewModel constructor.
   */
  public static FormsHubViewModel newInstance(SavedStateHandle savedStateHandle,
      ClientSession clientSession, ACForm2Repository formsDataSource,
      SubmissionListRequest remoteSubmissionsAdapter, SubmissionRepository localSubmissionAdapter,
      UploadDao uploadAdapter, UserConfigRepository userConfigurationRepository) {
    return new FormsHubViewModel(savedStateHandle, clientSession, formsDataSource,
        remoteSubmissionsAdapter, localSubmissionAdapter, uploadAdapter,
        userConfigurationRepository);
  }
}

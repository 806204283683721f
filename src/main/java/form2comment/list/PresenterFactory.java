/*
 * Dagger factory for CommentViewModel that holds one provider per constructor argument; get
 * resolves all three providers, then builds the view model through newInstance, so no instance is
 * cached here.
 */
package form2comment.list;

import com.draderen.feature_form2comment.CommentViewModel;

import analytics.AnalyticsSink;
import app.image3.ImageLoadingModule;
import app.user.config2.UserConfigRepository;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Makes a new CommentViewModel from its three dependencies at every get.
 */
public final class PresenterFactory implements Factory<CommentViewModel> {
  private final Provider<UserConfigRepository> userConfigurationRepositoryProvider;

  private final Provider<ImageLoadingModule> repositoryProvider;

  private final Provider<AnalyticsSink> analyticsHelperProvider;

  public PresenterFactory(Provider<UserConfigRepository> userConfigurationRepositoryProvider,
      Provider<ImageLoadingModule> repositoryProvider, Provider<AnalyticsSink> analyticsHelperProvider) {
    this.userConfigurationRepositoryProvider = userConfigurationRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsHelperProvider = analyticsHelperProvider;
  }

  @Override
  public CommentViewModel get() {
    // Each call asks the providers again, in constructor argument order; whether an object is
    // shared or fresh is up to that provider.
    return newInstance(userConfigurationRepositoryProvider.get(), repositoryProvider.get(), analyticsHelperProvider.get());
  }

  public static PresenterFactory create(Provider<UserConfigRepository> userConfigurationRepositoryProvider,
      Provider<ImageLoadingModule> repositoryProvider, Provider<AnalyticsSink> analyticsHelperProvider) {
    // Each call builds a separate factory; the providers are only stored here and are not resolved
    // until get runs.
    return new PresenterFactory(userConfigurationRepositoryProvider, repositoryProvider, analyticsHelperProvider);
  }

  /**
   * Builds the view model straight from dependencies that are already resolved, for callers that
   * skip the providers.
   */
  public static CommentViewModel newInstance(UserConfigRepository userConfigurationRepository,
      ImageLoadingModule repository, AnalyticsSink analyticsHelper) {
    return new CommentViewModel(userConfigurationRepository, repository, analyticsHelper);
  }
}

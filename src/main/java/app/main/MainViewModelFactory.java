/*
 * Supplies MainViewModel instances for dependency injection. get() resolves both providers and
 * passes their values to newInstance, which calls the constructor, so every get() returns a new
 * view model. create wraps two providers without resolving them. newInstance builds a view model
 * from values the caller already holds.
 */
package app.main;

import analytics.AnalyticsSink;
import dagger.internal.Factory;
import javax.inject.Provider;
import navigation.AppNavigator;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  private final Provider<AnalyticsSink> analyticsHelperProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  public MainViewModelFactory(Provider<AnalyticsSink> analyticsHelperProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(analyticsHelperProvider.get(), appNavigatorProvider.get());
  }

  public static MainViewModelFactory create(Provider<AnalyticsSink> analyticsHelperProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new MainViewModelFactory(analyticsHelperProvider, appNavigatorProvider);
  }

  public static MainViewModel newInstance(AnalyticsSink analyticsHelper, AppNavigator appNavigator) {
    return new MainViewModel(analyticsHelper, appNavigator);
  }
}

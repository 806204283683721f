/*
 * Dagger factory that builds UserSelectionViewModel from four dependencies: an analytics sink, the
 * messaging repository, the message provider repository and the user repository. The providers are
 * held unresolved and queried only inside get, so every call to get resolves them again and
 * returns a new view model; whether the dependencies themselves are shared depends on how their
 * providers are bound.
 */
package com.draderen.feature_messaging.ui.userselection;

import analytics.AnalyticsSink;

import dagger.internal.Factory;

import messageprovider.MessageProviderRepository;

import messaging.repository.MessagingRepository;

import javax.inject.Provider;

import app.user.config2.UserRepository;

public final class UserSelectionViewModelFactory implements Factory<UserSelectionViewModel> {
  private final Provider<AnalyticsSink> analyticsHelperProvider;

  private final Provider<MessagingRepository> repositoryProvider;

  private final Provider<MessageProviderRepository> messageProviderRepositoryProvider;

  private final Provider<UserRepository> userContextProvider;

  public UserSelectionViewModelFactory(Provider<AnalyticsSink> analyticsHelperProvider,
      Provider<MessagingRepository> repositoryProvider,
      Provider<MessageProviderRepository> messageProviderRepositoryProvider,
      Provider<UserRepository> userContextProvider) {
    this.analyticsHelperProvider = analyticsHelperProvider;
    this.repositoryProvider = repositoryProvider;
    this.messageProviderRepositoryProvider = messageProviderRepositoryProvider;
    this.userContextProvider = userContextProvider;
  }

  @Override
  public UserSelectionViewModel get() {
    // Providers are resolved in constructor-argument order; a provider that throws stops the build
    // before the view model exists.
    return newInstance(analyticsHelperProvider.get(), repositoryProvider.get(), messageProviderRepositoryProvider.get(), userContextProvider.get());
  }

  public static UserSelectionViewModelFactory create(
      Provider<AnalyticsSink> analyticsHelperProvider,
      Provider<MessagingRepository> repositoryProvider,
      Provider<MessageProviderRepository> messageProviderRepositoryProvider,
      Provider<UserRepository> userContextProvider) {
    return new UserSelectionViewModelFactory(analyticsHelperProvider, repositoryProvider, messageProviderRepositoryProvider, userContextProvider);
  }

  /**
   * Static path for callers that already hold the four dependencies, bypassing the providers
   * entirely.
   */
  public static UserSelectionViewModel newInstance(AnalyticsSink analyticsHelper,
      MessagingRepository repository, MessageProviderRepository messageProviderRepository,
      UserRepository userContext) {
    return new UserSelectionViewModel(analyticsHelper, repository, messageProviderRepository, userContext);
  }
}

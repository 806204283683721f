/*
 * Injects MessageFragment's dependencies by pulling one value from each provider per call.
 * injectMembers first hands an AppExecutors to ErrorHandlerInjector.injectErrorHandler, then sets
 * the fragment's viewModelFactory. That field is written directly, so it must stay visible to this
 * package.
 */
package com.draderen.feature_messaging.ui.message;

import androidx.lifecycle.ViewModelProvider;

import injection.ErrorHandlerInjector;

import dagger.MembersInjector;

import errorhandling.AppExecutors;

public final class MessageFragmentMembersInjector implements MembersInjector<MessageFragment> {
  private final javax.inject.Provider<AppExecutors> errorHandlerProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public MessageFragmentMembersInjector(javax.inject.Provider<AppExecutors> errorHandlerProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MessageFragment> create(
      javax.inject.Provider<AppExecutors> errorHandlerProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MessageFragmentMembersInjector(errorHandlerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    // Calls get on each provider once per injection, so a provider that creates new values gives
    // every fragment its own.
    ErrorHandlerInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(MessageFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

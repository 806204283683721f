/*
 * Fills the dependencies of a ConversationListFragment from two providers stored at construction.
 * Each injectMembers call takes a value from errorHandlerProvider and passes it, with the
 * fragment, to ErrorHandlerInjector.injectErrorHandler. It then takes a value from
 * viewModelFactoryProvider and writes it into the fragment's viewModelFactory field.
 */
package com.draderen.feature_messaging.ui.conversationlist;

import androidx.lifecycle.ViewModelProvider;

import errorhandling.AppExecutors;

import injection.ErrorHandlerInjector;

public final class ConversationListFragmentMembersInjector implements dagger.MembersInjector<ConversationListFragment> {
  private final javax.inject.Provider<AppExecutors> errorHandlerProvider;

  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  @Override
  public void injectMembers(final ConversationListFragment instance) {
    // The error handler is set before the view model factory, and get() is called once on each
    // provider per injectMembers call.
    ErrorHandlerInjector.injectErrorHandler(instance, errorHandlerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public ConversationListFragmentMembersInjector(javax.inject.Provider<AppExecutors> errorHandlerProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static dagger.MembersInjector<ConversationListFragment> create(
      javax.inject.Provider<AppExecutors> errorHandlerProvider,
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ConversationListFragmentMembersInjector(errorHandlerProvider, viewModelFactoryProvider);
  }

  /**
   * Static, so the field can be set without an injector instance; the direct assignment needs
   * viewModelFactory to be visible from this package.
   */
  public static void injectViewModelFactory(ConversationListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

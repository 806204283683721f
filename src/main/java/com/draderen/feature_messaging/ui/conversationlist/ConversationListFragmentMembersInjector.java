package com.draderen.feature_messaging.ui.conversationlist;

import androidx.lifecycle.ViewModelProvider;

import core.AppExecutors;

import util.ErrorHandlerHelper;

/**
 * Sets the injected fields of a ConversationListFragment after the fragment has been created.
 */
public final class ConversationListFragmentMembersInjector implements gt.a_2<ConversationListFragment> {
  private final mt.a_2<AppExecutors> errorHandlerProvider;

  private final mt.a_2<ViewModelProvider.Factory> viewModelFactoryProvider;

  @Override
  public void injectMembers(final ConversationListFragment instance) {
    // Each call asks both providers again, so every injected fragment gets whatever the providers
    // return at that moment.
    ErrorHandlerHelper.injectErrorHandler(instance, errorHandlerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public ConversationListFragmentMembersInjector(mt.a_2<AppExecutors> errorHandlerProvider,
      mt.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.errorHandlerProvider = errorHandlerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static gt.a_2<ConversationListFragment> create(
      mt.a_2<AppExecutors> errorHandlerProvider,
      mt.a_2<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new ConversationListFragmentMembersInjector(errorHandlerProvider, viewModelFactoryProvider);
  }

  /**
   * Static so the field can be set without an injector instance. The field must stay reachable
   * from this package.
   */
  public static void injectViewModelFactory(ConversationListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

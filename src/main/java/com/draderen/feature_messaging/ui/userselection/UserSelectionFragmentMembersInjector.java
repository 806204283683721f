/*
 * Gives UserSelectionFragment its view model factory through Dagger member injection.
 * injectMembers takes one factory from the provider on every call and writes it into the
 * fragment's viewModelFactory field via the static helper, which can also be called directly with
 * a factory already in hand.
 */
package com.draderen.feature_messaging.ui.userselection;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserSelectionFragmentMembersInjector implements MembersInjector<UserSelectionFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public UserSelectionFragmentMembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<UserSelectionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new UserSelectionFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(UserSelectionFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(UserSelectionFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}

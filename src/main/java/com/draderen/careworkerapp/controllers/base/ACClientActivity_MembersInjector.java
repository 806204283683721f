/*
 * Injects the client presenter: injectMembers asks the stored provider for a presenter on each
 * call, and the static injectPresenter writes it into the activity's clientPresenter field.
 */
package com.draderen.careworkerapp.controllers.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ACClientActivity_MembersInjector implements MembersInjector<ACClientActivity> {
   private final Provider<ClientContract.Presenter> presenterProvider;

   public ACClientActivity_MembersInjector(
         Provider<ClientContract.Presenter> presenterProvider) {
      this.presenterProvider = presenterProvider;
   }

   @Override
   public void injectMembers(ACClientActivity instance) {
      injectPresenter(instance, presenterProvider.get());
   }

   public static void injectPresenter(ACClientActivity activity, ClientContract.Presenter presenter) {
      activity.clientPresenter = presenter;
   }
}

/*
 * Sets the OfflineAccess dependency on a ClientSubmissionPreviewFragment through Dagger's
 * MembersInjector, writing it to the fragment's connectionHelper field.
 */
package com.draderen.careworkerapp.fragments.patient.submission_preview;

import dagger.MembersInjector;
import javax.inject.Provider;

import device.OfflineAccess;

public final class ClientSubmissionPreviewFragment_MembersInjector implements MembersInjector<ClientSubmissionPreviewFragment> {
   private final Provider<OfflineAccess> dependencyProvider;

   public ClientSubmissionPreviewFragment_MembersInjector(Provider<OfflineAccess> dependencyProvider) {
      this.dependencyProvider = dependencyProvider;
   }

   @Override
   public void injectMembers(ClientSubmissionPreviewFragment instance) {
      // Each call takes a new get() from the provider, so whether instances are shared depends on
      // that provider's scope.
      injectConnectionHelper(instance, dependencyProvider.get());
   }

   public static void injectConnectionHelper(ClientSubmissionPreviewFragment instance, OfflineAccess connectionHelper) {
      instance.connectionHelper = connectionHelper;
   }
}

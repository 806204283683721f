/*
 * Puts a ConnectionManagerImpl into a ACClientCarePlan2ServiceTaskFragment's
 * visitSignatureRepository field through Dagger's MembersInjector, using the provider passed to
 * the constructor.
 */
package com.draderen.careworkerapp.fragments.patient.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import connection.ConnectionManagerImpl;

public final class ACClientCarePlan2ServiceTaskFragment_MembersInjector implements MembersInjector<ACClientCarePlan2ServiceTaskFragment> {
   private final Provider<ConnectionManagerImpl> visitSignatureRepositoryProvider;

   public ACClientCarePlan2ServiceTaskFragment_MembersInjector(Provider<ConnectionManagerImpl> visitSignatureRepositoryProvider) {
      this.visitSignatureRepositoryProvider = visitSignatureRepositoryProvider;
   }

   @Override
   public void injectMembers(ACClientCarePlan2ServiceTaskFragment instance) {
      // Reads the provider on each injection, not once at construction, so each fragment instance
      // gets whatever the provider returns at that moment.
      injectVisitSignatureRepository(instance, visitSignatureRepositoryProvider.get());
   }

   /**
    * Static, so the field can also be set directly with a given instance, without a provider.
    */
   public static void injectVisitSignatureRepository(ACClientCarePlan2ServiceTaskFragment instance, ConnectionManagerImpl visitSignatureRepository) {
      instance.visitSignatureRepository = visitSignatureRepository;
   }
}

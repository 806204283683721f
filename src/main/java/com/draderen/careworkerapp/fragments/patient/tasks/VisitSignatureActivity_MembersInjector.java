/*
 * Puts two dependencies into a VisitSignatureActivity through Dagger's MembersInjector: a
 * ConnectionManagerImpl into its repository field and a FormBuilder into its formBuilder field.
 * Each value comes from its own provider, given to the constructor.
 */
package com.draderen.careworkerapp.fragments.patient.tasks;

import app.form2.FormBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

import connection.ConnectionManagerImpl;

public final class VisitSignatureActivity_MembersInjector implements MembersInjector<VisitSignatureActivity> {
   private final Provider<ConnectionManagerImpl> repositoryProvider;
   private final Provider<FormBuilder> formBuilderProvider;

   public VisitSignatureActivity_MembersInjector(Provider<ConnectionManagerImpl> repositoryProvider, Provider<FormBuilder> formBuilderProvider) {
      this.repositoryProvider = repositoryProvider;
      this.formBuilderProvider = formBuilderProvider;
   }

   @Override
   public void injectMembers(VisitSignatureActivity instance) {
      // The repository is set before the form builder. Each field is written by its own static
      // method, so either one can also be set alone.
      injectRepository(instance, repositoryProvider.get());
      injectFormBuilder(instance, formBuilderProvider.get());
   }

   /**
    * Only assigns the field, with no null check, so whatever the caller passes, null included, is
    * stored.
    */
   public static void injectFormBuilder(VisitSignatureActivity instance, FormBuilder formBuilder) {
      instance.formBuilder = formBuilder;
   }

   public static void injectRepository(VisitSignatureActivity instance, ConnectionManagerImpl repository) {
      instance.repository = repository;
   }
}

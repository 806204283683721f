package com.draderen.careworkerapp.fragments.patient.tasks;

import app.form2.FormBuilder;

import dagger.MembersInjector;

import connection.ConnectionManagerImpl;

/**
 * Each setter fills one field. Both must run before the activity uses formBuilder or repository.
 */
public final class VisitSignatureActivity_MembersInjector implements MembersInjector<VisitSignatureActivity> {
   public static void injectSignatureHelper(VisitSignatureActivity instance, FormBuilder formBuilder2) {
      instance.formBuilder = formBuilder2;
   }

   public static void injectRepository(VisitSignatureActivity instance, ConnectionManagerImpl repository2) {
      instance.repository = repository2;
   }
}

/*
 * Hands a SubmissionRepository to an ACForm2SubmissionDbSaveIntentService through its setter,
 * using a static method that keeps no state.
 */
package app.service.inject;

import app.form.local.SubmissionRepository;

import com.draderen.careworkerapp.services.ACForm2SubmissionDbSaveIntentService;

import dagger.MembersInjector;

public final class ServiceSubmissionInjector {

  public static void injectSaver(ACForm2SubmissionDbSaveIntentService instance,
                                 SubmissionRepository saver) {
    instance.setDbSubmissionAdapter(saver);
  }
}

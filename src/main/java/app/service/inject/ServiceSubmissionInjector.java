package app.service.inject;

import app.form.local.SubmissionRepository;

import com.draderen.careworkerapp.services.ACForm2SubmissionDbSaveIntentService;

import gt.a_2;

public final class ServiceSubmissionInjector implements a_2<ACForm2SubmissionDbSaveIntentService> {

  /**
   * Injects through setDbSubmissionAdapter rather than a field, so whatever that setter does also
   * runs.
   */
  public static void injectSaver(ACForm2SubmissionDbSaveIntentService instance,
                                 SubmissionRepository saver) {
    instance.setDbSubmissionAdapter(saver);
  }
}

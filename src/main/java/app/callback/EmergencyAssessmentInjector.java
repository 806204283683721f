package app.callback;

import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment;

import dagger.MembersInjector;

public final class EmergencyAssessmentInjector implements MembersInjector<EmergencyAssessmentFragment> {

  /**
   * Sets the field directly, so call it before the fragment reads viewModelFactory.
   */
  public static void injectFactory(EmergencyAssessmentFragment instance,
                                   EmergencyAssessmentViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}

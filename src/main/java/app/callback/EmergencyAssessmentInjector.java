package app.callback;

import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment;

import gt.a_2;

public final class EmergencyAssessmentInjector implements a_2<EmergencyAssessmentFragment> {

  /**
   * Sets the field directly, so call it before the fragment reads viewModelFactory.
   */
  public static void injectFactory(EmergencyAssessmentFragment instance,
                                   EmergencyAssessmentViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}

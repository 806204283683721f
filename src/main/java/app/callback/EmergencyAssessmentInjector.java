/*
 * Sets the viewModelFactory field of an EmergencyAssessmentFragment from a Dagger Provider:
 * injectMembers fetches the factory, and the static injectFactory does the assignment.
 */
package app.callback;

import com.draderen.careworkerapp.feature_visit.ui.assessment.EmergencyAssessmentFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyAssessmentInjector implements MembersInjector<EmergencyAssessmentFragment> {
  private final Provider<EmergencyAssessmentViewModelFactory> factoryProvider;

  public EmergencyAssessmentInjector(Provider<EmergencyAssessmentViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(EmergencyAssessmentFragment instance) {
    // The provider is asked on each injection, not once when the injector is built.
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(EmergencyAssessmentFragment instance,
                                   EmergencyAssessmentViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}

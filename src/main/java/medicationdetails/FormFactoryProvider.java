/*
 * Adapts a FormFactory to the MedicationDetailsViewModelFactory interface: create forwards its
 * four runtime arguments to provideForm, which adds the injected dependencies.
 */
package medicationdetails;

import androidx.lifecycle.SavedStateHandle;

import app.administration.mode.MedicationAdminNav;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class FormFactoryProvider implements MedicationDetailsViewModel.MedicationDetailsViewModelFactory {
  private final FormFactory component;
  
  /**
   * Package-private, so code outside this package goes through provideFactory.
   */
  FormFactoryProvider(FormFactory component) {
    this.component = component;
  }
  
  /**
   * InstanceFactory returns this one wrapper on every get(), so all callers share it and the
   * FormFactory inside it.
   */
  public static dagger.internal.Provider<MedicationDetailsViewModel.MedicationDetailsViewModelFactory> provideFactory(FormFactory component) {
    return dagger.internal.InstanceFactory.create(new FormFactoryProvider(component));
  }
  
  @Override
  public MedicationDetailsViewModel create(SavedStateHandle viewModelOwner, ACClient patient,
      Medication medication, Function1<? super MedicationAdminNav, Unit> onNavEvent) {
    return component.provideForm(viewModelOwner, patient, medication, onNavEvent);
  }
}

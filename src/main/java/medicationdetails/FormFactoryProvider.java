package medicationdetails;

import androidx.lifecycle.w0_2;

import app.administration.mode.MedicationAdminNav;

import com.draderen.careworkerapp.data_legacy.model.client.ACClient;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

import cu.l_2;

import ot.d0_2;

/**
 * Adapts FormFactory to the MedicationDetailsViewModelFactory interface and keeps no state besides
 * the component.
 */
public final class FormFactoryProvider implements MedicationDetailsViewModel.MedicationDetailsViewModelFactory {
  private final FormFactory component;
  
  /**
   * Package-private, so code outside this package goes through provideFactory.
   */
  FormFactoryProvider(FormFactory component) {
    this.component = component;
  }
  
  public static ht.h_2<MedicationDetailsViewModel.MedicationDetailsViewModelFactory> provideFactory(FormFactory component) {
    return ht.e_2.a(new FormFactoryProvider(component));
  }
  
  @Override
  public MedicationDetailsViewModel create(w0_2 viewModelOwner, ACClient patient,
      Medication medication, l_2<? super MedicationAdminNav, d0_2> onNavEvent) {
    return component.provideForm(viewModelOwner, patient, medication, onNavEvent);
  }
}

/*
 * Binds the patient medication screen: a ConstraintLayout root with four ListSectionView sections
 * (administration, client identification, medication profile, reconciliation), a help text, a
 * medication recycler list, and two floating buttons for filtering and adding. inflate builds the
 * layout detached from the parent, optionally attaches it, and returns the result of bind. bind
 * resolves all children by id in a fixed order before calling the private constructor. The fields
 * are final, so a binding always refers to the views found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draderen.careworkerapp.R;
import com.draderen.careworkerapp.views.widgets.list.ACRecyclerView;
import com.draderen.careworkerapp.views.widgets.list.ListSectionView;
import com.draderen.careworkerapp.views.widgets.text.ACTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class PatientMedicationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ListSectionView administration;

  public final ListSectionView clientIdentification;

  public final FloatingActionButton filterButton;

  public final ACTextView helpText;

  /**
   * Same object as rootView, obtained by casting the root in bind.
   */
  public final ConstraintLayout container;

  public final FloatingActionButton medicationAddButton;

  public final ACRecyclerView medicationRecyclerView;

  public final ListSectionView medicationProfile;

  public final ListSectionView reconciliation;

  /**
   * Private so that instances only come from bind, after every lookup has succeeded.
   */
  private PatientMedicationBinding(ConstraintLayout rootView,
      ListSectionView administration, ListSectionView clientIdentification,
      FloatingActionButton filterButton, ACTextView helpText,
      ConstraintLayout container, FloatingActionButton medicationAddButton,
      ACRecyclerView medicationRecyclerView, ListSectionView medicationProfile,
      ListSectionView reconciliation) {
    this.rootView = rootView;
    this.administration = administration;
    this.clientIdentification = clientIdentification;
    this.filterButton = filterButton;
    this.helpText = helpText;
    this.container = container;
    this.medicationAddButton = medicationAddButton;
    this.medicationRecyclerView = medicationRecyclerView;
    this.medicationProfile = medicationProfile;
    this.reconciliation = reconciliation;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PatientMedicationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The top view of this layout resource must be a ConstraintLayout, since bind casts it.
    View root = inflater.inflate(R.layout.fragment_patient_medication_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is administration, client identification, filter, help text, add button,
   * recycler, profile, reconciliation; the first absent id ends the search and is reported.
   */
  public static PatientMedicationBinding bind(View rootView) {
    // Each missing child leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.administration;
      ListSectionView administration = (ListSectionView) ViewBindings.findChildViewById(rootView, id);
      if (administration == null) {
        break missingId;
      }

      id = R.id.client_identification;
      ListSectionView clientIdentification = (ListSectionView) ViewBindings.findChildViewById(rootView, id);
      if (clientIdentification == null) {
        break missingId;
      }

      id = R.id.filter_button;
      FloatingActionButton filterButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      // help_text_view is also looked up by PatientFormHistoryBinding; each binding searches only
      // under the root it is given, so the shared id does not clash.
      id = R.id.help_text_view;
      ACTextView helpText = (ACTextView) ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds help_text_view; the next assignment replaces it
      // before any failure can use it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.medication_add_button;
      FloatingActionButton medicationAddButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (medicationAddButton == null) {
        break missingId;
      }

      id = R.id.medication_recycler_view;
      ACRecyclerView medicationRecyclerView = (ACRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (medicationRecyclerView == null) {
        break missingId;
      }

      id = R.id.medprofile;
      ListSectionView medicationProfile = (ListSectionView) ViewBindings.findChildViewById(rootView, id);
      if (medicationProfile == null) {
        break missingId;
      }

      id = R.id.reconciliation;
      ListSectionView reconciliation = (ListSectionView) ViewBindings.findChildViewById(rootView, id);
      if (reconciliation == null) {
        break missingId;
      }

      return new PatientMedicationBinding((ConstraintLayout) rootView, administration,
          clientIdentification, filterButton, helpText, container, medicationAddButton,
          medicationRecyclerView, medicationProfile, reconciliation);
    }
    // For example, with medprofile absent the message names medprofile, and reconciliation is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

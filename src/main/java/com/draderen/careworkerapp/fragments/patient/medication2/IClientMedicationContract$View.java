package com.draderen.careworkerapp.fragments.patient.medication2;

import android.os.Bundle;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;

import java.util.List;

/**
 * View side of the client medication screen, matching IClientMedicationContract$Presenter.
 */
public interface IClientMedicationContract$View extends IACBaseView {
    /**
     * The three flags are independent, so any mix of add, edit and remove can be enabled.
     */
    void enableButtons(boolean canAdd, boolean canEdit, boolean canRemove);

    void hideProgress();

    void restoreViewState(Bundle savedInstanceState);

    void showEmptyState();

    void showError(String message);

    void openForm(String title, ACForm2 form, ACForm2Submission submission);

    void showForm(String title, ACForm2 form, ACForm2Submission submission, String tag);

    void showFilterForm(MedicationFilter filter, ACForm2 form, ACForm2Submission submission);

    void showMedication(Medication medication);

    /**
     * readOnly arrives with the list, so the view receives the data and its edit mode in one call.
     */
    void showMedications(List<Medication> medications, MedicationSettings medicationSettings, boolean readOnly);
}

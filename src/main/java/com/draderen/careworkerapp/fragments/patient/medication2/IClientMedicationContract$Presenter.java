package com.draderen.careworkerapp.fragments.patient.medication2;

import android.content.Context;
import android.os.Bundle;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;

import app.net.json.Form2SubmissionMapper;

/**
 * Presenter side of the client medication screen, matched by IClientMedicationContract$View.
 */
public interface IClientMedicationContract$Presenter extends IACBasePresenter {
    MedicationSettings getMedicationSettings();

    boolean hasUnsavedChanges();

    boolean isMedicationAdministered(Medication medication);

    boolean isMedicationChangeable(Medication medication);

    boolean isMedicationDue(Medication medication);

    boolean isMedicationPrn(Medication medication);

    boolean isMedicationScheduled(Medication medication);

    boolean isReadOnly();

    void loadMedications();

    void onFormResult(int requestCode, int resultCode, ACForm2Submission submission);

    void onFormSaved(int formId, ACForm2Submission submission);

    void onMedicationRemoved(Medication medication);

    void onMedicationSelected(Medication medication);

    void onTimeSelected(int hours, int minutes);

    void refresh();

    /**
     * restoreState and saveState take the same Bundle type, so keys written by one must be read
     * back by the other.
     */
    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);

    /**
     * setActive takes a flag, while start and stop are separate calls with no arguments.
     */
    void setActive(boolean active);

    void showMedicationDetail(Medication medication, Context context);

    void start();

    void startAdministration(Medication medication);

    void stop();

    void submitForm(ACForm2Submission submission, Form2SubmissionMapper mapper);
}

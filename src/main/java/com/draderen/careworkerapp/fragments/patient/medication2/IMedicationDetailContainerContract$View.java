package com.draderen.careworkerapp.fragments.patient.medication2;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;

/**
 * openForm and showForm take the same arguments, and showForm adds a tag string.
 */
public interface IMedicationDetailContainerContract$View extends IACBaseView {
    void openForm(String title, ACForm2 form, ACForm2Submission submission);

    void showForm(String title, ACForm2 form, ACForm2Submission submission, String tag);

    void showMedication(Medication medication);
}

/*
 * Pairs the container presenter of one medication, which holds it, answers the options menu's
 * state queries and takes form results, with a view that opens the forms and the administration
 * screen. Discrepancy form results come back through saveForm and status form results through
 * validateForm.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import android.content.Context;
import adapter.MedicationManager;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;

public interface IMedicationDetailContainerContract {
    public interface Presenter extends IACBasePresenter {
        boolean canEdit();

        void discardChanges();

        void finishEditing();

        Medication getMedication();

        boolean hasPendingChanges();

        boolean isEditing();

        boolean isLoading();

        boolean isMedicationDue();

        void openMedicationForm(Context context);

        void reloadMedication();

        void saveForm(ACForm2Submission submission);

        void setMedication(Medication medication);

        /**
         * The container fragment passes its injected MedicationManager here right after building
         * the presenter.
         */
        void setNavigator(MedicationManager medicationManager);

        void startEditing();

        void validateForm(ACForm2Submission submission);
    }

    public interface View extends IACBaseView {
        void openForm(String title, ACForm2 form, ACForm2Submission submission);

        /**
         * Unlike openForm, also carries a tag, which is passed on to the status form activity.
         */
        void showForm(String title, ACForm2 form, ACForm2Submission submission, String tag);

        void showMedication(Medication medication);
    }
}

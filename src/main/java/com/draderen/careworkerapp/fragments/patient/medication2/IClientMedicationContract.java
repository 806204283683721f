/*
 * Contract for a client's medication screen, with Medication as the type passed between both
 * sides. The Presenter answers yes-or-no questions about one medication (the isMedication checks)
 * and about the screen (isReadOnly, hasUnsavedChanges). It also loads medications, handles
 * selection, removal, time picks and form results, and keeps its state in a Bundle. The View shows
 * the list, one medication, forms, and the empty, error and progress states.
 */
package com.draderen.careworkerapp.fragments.patient.medication2;

import android.content.Context;
import android.os.Bundle;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.Medication;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import app.net.json.Form2SubmissionMapper;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationFilter;
import java.util.List;

public interface IClientMedicationContract {
    /**
     * Presenter side of the client medication screen, matched by IClientMedicationContract.View.
     */
    public interface Presenter extends IACBasePresenter {
        MedicationSettings getMedicationSettings();

        boolean hasUnsavedChanges();

        boolean isMedicationAdministered(Medication medication);

        boolean isMedicationChangeable(Medication medication);

        boolean isMedicationDue(Medication medication);

        boolean isMedicationPrn(Medication medication);

        boolean isMedicationScheduled(Medication medication);

        boolean isReadOnly();

        void loadMedications();

        /**
         * Along with the submission, this takes a request code and a result code, while
         * onFormSaved keys a submission by a form id instead.
         */
        void onFormResult(int requestCode, int resultCode, ACForm2Submission submission);

        void onFormSaved(int formId, ACForm2Submission submission);

        void onMedicationRemoved(Medication medication);

        void onMedicationSelected(Medication medication);

        /**
         * The chosen time arrives split into hours and minutes as two ints.
         */
        void onTimeSelected(int hours, int minutes);

        void closeSession();

        void restoreState(Bundle bundle);

        void saveState(Bundle bundle);

        /**
         * setLoading takes a flag, while beginSession and endSession are separate calls with no
         * arguments.
         */
        void setLoading(boolean active);

        void showMedicationDetail(Medication medication, Context context);

        void beginSession();

        void startAdministration(Medication medication);

        void endSession();

        /**
         * The caller supplies the Form2SubmissionMapper together with the submission.
         */
        void submitForm(ACForm2Submission submission, Form2SubmissionMapper mapper);
    }

    /**
     * View side of the client medication screen, matching IClientMedicationContract.Presenter.
     */
    public interface View extends IACBaseView {
        /**
         * There are three separate flags, one each for adding, editing and removing.
         */
        void setButtonsEnabled(boolean canAdd, boolean canEdit, boolean canRemove);

        void hideProgress();

        void restoreViewState(Bundle savedInstanceState);

        void showEmptyState();

        void showError(String message);

        void openForm(String title, ACForm2 form, ACForm2Submission submission);

        /**
         * Unlike openForm, showForm takes an extra tag string, and showFilteredForm takes a
         * MedicationFilter in place of a title.
         */
        void showForm(String title, ACForm2 form, ACForm2Submission submission, String tag);

        void showFilteredForm(MedicationFilter filter, ACForm2 form, ACForm2Submission submission);

        void showMedication(Medication medication);

        /**
         * The read-only flag comes with the list and its settings rather than through a separate
         * call.
         */
        void showMedications(List<Medication> medications, MedicationSettings medicationSettings, boolean readOnly);
    }
}

package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings;
import com.draderen.core.data.model.AutocompleteItem;
import com.draderen.dbclient.exception.DbTransactException;

import app.forms2.Form2Editor;

/**
 * Form screen presenter covering loading, field edits, drafts, submission and history.
 */
public interface IACForm2Contract$Presenter extends IACBasePresenter {
    void attachFormManager(IACForm2Manager formManager);

    /**
     * Declares DbTransactException, so callers must handle database failures. saveSubmission does
     * the same.
     */
    void deleteDraft() throws DbTransactException;

    AutocompleteItem getFormData();

    MedicationSettings getMedicationSettings();

    boolean hasChanges();

    void loadForm(ACForm2 form, ACForm2Submission submission);

    void loadHistory(boolean refresh, int position, boolean append);

    void onFieldChanged(int position, int value);

    void openFieldDetail(int position, Form2Editor editor, ACForm2Submission submission);

    void presentFormHistory(int position, ACForm2Submission submission);

    void saveDraft();

    void saveSubmission(ACForm2Submission submission) throws DbTransactException;

    void submitForm();

    void refreshForm();

    final class DefaultImpls {
        // Applies the Kotlin default argument of presentFormHistory.
        public static void presentFormHistory$default(IACForm2Contract$Presenter presenter, int position, ACForm2Submission submission, int mask, Object handler) {
            // A non-null handler marks a super call with defaults, which this path cannot serve.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: presentFormHistory");
            }
            if ((mask & 2) != 0) {
                submission = null;
            }
            presenter.presentFormHistory(position, submission);
        }
    }
}

package com.draderen.careworkerapp.fragments.patient.forms;

import android.os.Bundle;

import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

public interface IFormDraftsContract$Presenter extends IACBasePresenter {
    void loadDrafts();

    void onDraftSelected(ACForm2Submission draft);

    void onRefresh();

    /**
     * Declares a checked ACActivityMissingDataException, so every caller must catch or rethrow it.
     */
    void openSubmission(ACForm2Submission submission) throws ACActivityMissingDataException;

    /**
     * restoreState and saveState take the bundles from the host's instance-state callbacks.
     */
    void restoreState(Bundle savedInstanceState);

    void saveState(Bundle outState);

    void start();
}

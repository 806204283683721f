package com.draderen.careworkerapp.fragments.patient.forms;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

import java.util.List;

public interface IFormDraftsContract$View extends IACBaseView {
    void setRefreshing(boolean refreshing);

    void showDraftCount(int count);

    /**
     * Receives the draft together with its form and patient details in one call.
     */
    void showDraftDetails(ACForm2Submission draft, ACForm2 form, String patientId, String patientName);

    void showDrafts(List<ACForm2Submission> drafts, boolean isAppend);

    void showEmptyState();

    /**
     * Takes a string resource id rather than text.
     */
    void showError(int errorResId);
}

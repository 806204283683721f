/*
 * Contract for a list of form drafts. The Presenter loads and refreshes ACForm2Submission drafts,
 * saves and restores its state through a Bundle, and opens the chosen draft. The View shows the
 * list, a count, one draft's details with its form and patient, and the empty or error states.
 */
package com.draderen.careworkerapp.fragments.patient.forms;

import android.os.Bundle;
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException;
import com.draderen.careworkerapp.controllers.base.IACBasePresenter;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;
import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2;
import java.util.List;

public interface IFormDraftsContract {
    public interface Presenter extends IACBasePresenter {
        void loadDrafts();

        void onDraftSelected(ACForm2Submission draft);

        void onRefresh();

        /**
         * The method is declared to throw the checked ACActivityMissingDataException, so every
         * caller must handle it.
         */
        void openSubmission(ACForm2Submission submission) throws ACActivityMissingDataException;

        void restoreState(Bundle savedInstanceState);

        void saveState(Bundle outState);

        void start();
    }

    public interface View extends IACBaseView {
        void setRefreshing(boolean refreshing);

        void showDraftCount(int count);

        void showDraftDetails(ACForm2Submission draft, ACForm2 form, String patientId, String patientName);

        void showDrafts(List<ACForm2Submission> drafts, boolean isAppend);

        void showEmptyState();

        void showError(int errorResId);
    }
}

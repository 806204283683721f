package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.controllers.base.IACBaseView;
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

/**
 * Form screen operations shared by IACForm2Contract$View.
 */
public interface IACForm2Contract$GenericView extends IACBaseView {
    void hideProgress();

    void setDirty(boolean dirty);

    void setEditable(boolean editable);

    void setFormManager(IACForm2Manager formManager);

    void setLoading(boolean loading);

    void setSaveEnabled(boolean enabled);

    void setSubtitle(String subtitle);

    void showDraftSaved();

    void showEmptyState();

    void showFormError();

    void showNoNetwork();

    /**
     * progress is a plain int. Its scale is set by callers.
     */
    void showProgress(int progress);

    void showRetry();

    void showSaving();

    void showSubmission(ACForm2Submission submission);

    void showSubmitted();
}

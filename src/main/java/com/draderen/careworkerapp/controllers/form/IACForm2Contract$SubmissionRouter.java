package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

/**
 * Router that can also open a full submission detail.
 */
public interface IACForm2Contract$SubmissionRouter extends IACForm2Contract$Router {
    void openSubmissionDetail(ACForm2Submission submission);
}

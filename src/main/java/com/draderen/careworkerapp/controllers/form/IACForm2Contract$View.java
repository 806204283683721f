package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

import java.util.LinkedHashMap;

import submit.SubmitCallback;

public interface IACForm2Contract$View extends IACForm2Contract$GenericView {
    void showPage(int page);

    void showSubmitResult(ACForm2Submission submission);

    void showSubmissionResult(ACForm2Submission submission, SubmitCallback submitCallback);

    /**
     * Takes a string resource id, not text.
     */
    void showTitle(int titleResId);

    /**
     * LinkedHashMap keeps the errors in insertion order.
     */
    void showValidationErrors(LinkedHashMap<String, String> errors);
}

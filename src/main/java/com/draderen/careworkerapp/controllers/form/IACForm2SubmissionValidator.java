/*
 * Decides whether a whole form submission passes validation.
 */
package com.draderen.careworkerapp.controllers.form;

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission;

public interface IACForm2SubmissionValidator {

   boolean isValid(ACForm2Submission submission);
}

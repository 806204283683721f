/*
 * Declares how an emergency assessment response is submitted and how the outcome comes back. The
 * submitter takes the response with a completion callback, and the nested callback hands both back
 * on success or on failure.
 */
package app.scheduler.adapter;

import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessmentResponse;

import callback.CompletionCallback;

public interface EmergencyAssessmentSubmitter {

    public void submitAssessment(ACEmergencyAssessmentResponse assessmentResponse ,CompletionCallback completionCallback);

    public interface EmergencyAssessmentCallback {

        public void onSaved(ACEmergencyAssessmentResponse assessmentResponse ,CompletionCallback completionCallback);

        public void onSaveFailed(ACEmergencyAssessmentResponse assessmentResponse ,CompletionCallback completionCallback);
    }
}

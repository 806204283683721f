/*
 * Passes an emergency assessment response to an EmergencyAssessmentUploader delegate, choosing the
 * delegate method from the inherited source flags.
 */
package app.scheduler.adapter

import callback.CompletionCallback
import app.forms.EmergencyAssessmentUploader
import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessmentResponse
import data.source.BaseRepository

class EmergencyAssessmentAdapter(
    params: RequestContext,
    tag: Any
) : BaseRepository(params, tag), EmergencyAssessmentSubmitter {
    private var delegate: EmergencyAssessmentSubmitter.EmergencyAssessmentCallback = EmergencyAssessmentUploader(params, payload)

    /**
     * With the API flag set, the response goes to onSaveFailed, and with the database flag, to
     * onSaved; when both are set, both run, API first.
     */
    override fun submitAssessment(assessmentResponse: ACEmergencyAssessmentResponse, callback: CompletionCallback?) {
        if (isApiSource()) {
            delegate.onSaveFailed(assessmentResponse, callback)
        }
        if (isDatabaseSource()) {
            delegate.onSaved(assessmentResponse, callback)
        }
    }
}

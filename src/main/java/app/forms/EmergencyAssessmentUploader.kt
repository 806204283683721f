/*
 * Turns the result of saving an emergency assessment into server traffic. On success the
 * assessment is serialized to JSON and queued as an upload to the scheduler assessments path, then
 * the optional callback is told. On failure the same JSON is passed to deleteRequest on that path,
 * with the callback wrapped in a VoidRequest.
 */
package app.forms

import app.http.HttpRequestAdapter
import app.http.RequestContext
import app.scheduler.adapter.EmergencyAssessmentSubmitter
import callback.CompletionCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACEmergencyAssessmentResponse
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.core.data.serializers.ACJsonSerializer
import httprequest.VoidRequest

class EmergencyAssessmentUploader(params: RequestContext, baseUrl: Any?) : HttpRequestAdapter(params,
    baseUrl
), EmergencyAssessmentSubmitter.EmergencyAssessmentCallback {
    override fun onSaved(
        data: ACEmergencyAssessmentResponse,
        callback: CompletionCallback?
    ) {
        // The upload carries the assessment as JSON, the "assessment_submission" label and the
        // relative assessments path.
        enqueueUpload(
            ACUpload(
                ACJsonSerializer().toJson(data.assessment),
                "assessment_submission",
                "m/api/v1/scheduler/assessments"
            )
        )
        // The callback runs right after enqueueUpload returns, so it does not wait for any server
        // reply; a null callback is skipped.
        if (callback != null) {
            callback.onComplete()
        }
    }

    override fun onSaveFailed(
        data: ACEmergencyAssessmentResponse,
        callback: CompletionCallback?
    ) {
        // Here the callback is handed on inside the VoidRequest rather than called directly.
        deleteRequest(
            "m/api/v1/scheduler/assessments",
            ACJsonSerializer().toJson(data.assessment),
            VoidRequest(callback)
        )
    }

    companion object
}

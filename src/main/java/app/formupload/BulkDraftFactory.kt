/*
 * Builds a BulkDraftUpload from its four arguments unchanged, so callers can pass in another
 * factory.
 */
package app.formupload

import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

class BulkDraftFactory {
    fun create(
        params: RequestContext, submission: ACForm2Submission,
        subforms: List<ACForm2Submission>, update: Boolean
    ): BulkDraftUpload {
        return BulkDraftUpload(params, submission, subforms, update)
    }
}

/*
 * Builds a FormFileUpload from its arguments unchanged, so FormSubmissionUpload can be given
 * another factory.
 */
package app.formupload

import app.http.RequestContext
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionField

class FormFileUploadFactory {
    fun create(
        params: RequestContext, field: ACForm2SubmissionField,
        accountId: Int, formId: Int
    ): FormFileUpload {
        return FormFileUpload(params, field, accountId, formId)
    }
}

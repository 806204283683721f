/*
 * Opens one form for a client. It builds the form activity intent from the ids, work session and
 * client name, then hands it to a resume helper keyed by form id, user id and the form's schema
 * id, which launches it from the host.
 */
package com.draderen.careworkerapp.fragments.patient.sticky

import android.content.Context
import android.content.Intent
import app.forms.builder.FormResumeHelper
import com.draderen.careworkerapp.controllers.base.IACFragmentOrActivity
import com.draderen.careworkerapp.controllers.form.FormActivity
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2

class ACClientDisplayFormRouter(
    private val context: Context,
    private val host: IACFragmentOrActivity
) : IACClientDisplayFormContract.Router {
    override fun openForm(
        userId: Int,
        formId: Int,
        organisationId: Int,
        encounterId: Int?,
        workSessionUuid: String?,
        form: ACForm2,
        clientName: String?
    ) {
        // formId goes after the session uuid here, unlike in openForm's own parameter order, and
        // the argument before clientName is passed as null.
        val intent: Intent = FormActivity.buildFormIdIntent(
            context,
            userId,
            organisationId,
            encounterId,
            workSessionUuid,
            formId,
            null,
            clientName
        )
        // The helper receives the host, the intent and the constant 8001, and does the launching
        // itself rather than this class starting the intent.
        FormResumeHelper(context, formId, userId, form.schemaId, null)
            .launch(
                host,
                intent,
                8001
            )
    }
}

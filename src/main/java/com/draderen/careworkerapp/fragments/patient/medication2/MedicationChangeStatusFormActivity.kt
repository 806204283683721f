/*
 * Form screen for changing a medication's status, built on the generic form activity. createIntent
 * adds the medication name and a callback key to the base arguments. readExtras pulls the name
 * back out, and createPresenter passes it to a MedicationChangeStatusFormPresenter while keeping a
 * typed reference. When the presenter reports a status change, a confirmation dialog appears, and
 * only its positive button tells the presenter to go ahead.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.dialog.DialogFactory
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission

class MedicationChangeStatusFormActivity :
    ACGenericForm2Activity(),
    IMedicationChangeStatusFormContract.View {

    /**
     * Assigned in createPresenter, so it must not be used before the presenter has been created.
     */
    private lateinit var changeStatusPresenter: IMedicationChangeStatusFormContract.Presenter

    private var medicationName: String? = null

    companion object {
        fun createIntent(
            context: Context,
            formId: String?,
            form: ACForm2,
            submission: ACForm2Submission?,
            uploadUrl: String? = null,
            uploadType: String? = null,
            actionId: Int = 1,
            actionName: String? = null,
            callbackParamType: String? = null,
            canUpdateForm: Boolean = true,
            callbackKey: String,
            medicationName: String? = null
        ): Intent {
            val bundle = buildArgs(
                formId,
                form,
                submission,
                uploadUrl,
                uploadType,
                actionId,
                actionName,
                callbackParamType,
                canUpdateForm
            )

            bundle.putString(CALLBACK_KEY, callbackKey)
            // This key must match the one read in readExtras.
            bundle.putString("medication_name", medicationName)

            return Intent(context, MedicationChangeStatusFormActivity::class.java).putExtras(bundle)
        }
    }

    override fun createPresenter(): IACForm2Contract.Presenter {
        return MedicationChangeStatusFormPresenter(this).also {
            // A missing name reaches the presenter as an empty string rather than null.
            it.setName(medicationName.orEmpty())
            changeStatusPresenter = it
        }
    }

    override fun onStatusChanged() {
        // The negative button has an empty handler, so cancelling just closes the dialog and
        // leaves the status unchanged.
        val dialog = DialogFactory.buildAlertDialog(
            this,
            getString(R.string.are_you_sure),
            getString(R.string.change_status_warning),
            actionPositiveListener = { dialog, which -> changeStatusPresenter.confirmStatusChange() },
            actionNegativeListener = { dialog, which -> }
        )
        dialog.show()
    }

    override fun readExtras(bundle: Bundle?) {
        // The name is stored before the base class handles the rest of the bundle. A null bundle
        // or an absent key leaves it null.
        medicationName = bundle?.getString("medication_name")

        super.readExtras(bundle)
    }
}

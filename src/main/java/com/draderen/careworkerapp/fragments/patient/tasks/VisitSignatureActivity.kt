/*
 * Collects a visit signature through a generic form screen and returns the saved signature to the
 * caller as an activity result. The caller launches it with an intent from createIntent, which
 * carries a serialized VisitSignature and an edit flag. readExtras unpacks both before the
 * superclass runs, and loadForm builds the form from the user's signature config and passes it to
 * the presenter. The presenter reads the signature, repository and lifecycle owner back through
 * the Injector methods. On a successful save it calls showSignature, which sets RESULT_OK and
 * finishes.
 */
package com.draderen.careworkerapp.fragments.patient.tasks

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.core.data.serializers.SerializableBundleSerializer
import connection.ConnectionManagerImpl
import app.dialog.DialogFactory
import app.form2.FormBuilder
import javax.inject.Inject
import app.services.ApplicationServices
import callbacks.SubmitCallback

class VisitSignatureActivity : ACGenericForm2Activity(),
    IVisitSignatureContract.View,
    IVisitSignatureContract.Injector {

    private var canEdit: Boolean = false

    companion object {
        private val TAG = VisitSignatureActivity::class.java.simpleName

        /**
         * The key is prefixed with the class name so the edit flag's extra stays separate from the
         * signature's own entry in the same bundle.
         */
        private val CAN_EDIT_KEY = "$TAG.can_edit"

        fun createIntent(
            context: Context,
            signature: VisitSignature,
            canEdit: Boolean?
        ): Intent {
            val bundle = Bundle()
            SerializableBundleSerializer.putSerializable(signature, bundle)
            // A null flag is stored as given, and readExtras turns it into false.
            SerializableBundleSerializer.putSerializableWithKey(canEdit, bundle, CAN_EDIT_KEY)
            return Intent(
                context,
                VisitSignatureActivity::class.java
            ).putExtras(bundle)
        }
    }

    override fun restoreForm(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): IACForm2Contract.Presenter {
        return VisitSignaturePresenter(this)
    }

    private var visitSignature: VisitSignature? = null

    @Inject
    lateinit var repository: ConnectionManagerImpl

    @Inject
    lateinit var formBuilder: FormBuilder

    override fun showSubmissionResult(submission: ACForm2Submission, callback: SubmitCallback) {

    }

    override fun loadForm() {
        // If the builder returns null, no form is handed to the presenter and the screen stays
        // empty.
        formBuilder.buildVisitSignatureForm(getUserComponent().getUserConfig().getVisitSignatureConfig())?.let {
            presenter.loadForm(it, submission)
        }
    }

    override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {
        // DO NOTHING
    }

    override fun getVview(): VisitSignatureActivity {
        return this
    }

    override fun getLifecycleOwner(): VisitSignatureActivity {
        return this
    }

    override fun showSignature(visitSignature: VisitSignature) {
        val result = Intent()
        val bundle = Bundle()
        // The signature is written with the same serializer that readExtras reads, so the caller
        // can decode the result with getSerializable and VisitSignature::class.java.
        SerializableBundleSerializer.putSerializable(visitSignature, bundle)
        result.putExtras(bundle)
        setResult(RESULT_OK, result)
        finish()
    }

    override fun getSignatureRepository(): ConnectionManagerImpl {
        // The flag is pushed onto the repository each time it is fetched, so the save uses the
        // value read from the extras.
        repository.setCanEdit(canEdit)
        return repository
    }

    override fun getVisitSignature(): VisitSignature {
        // The assertion depends on readExtras having already thrown when the signature was
        // missing; calling this before readExtras throws NullPointerException.
        return this.visitSignature!!
    }

    override fun showTitle(titleResId: Int) {
        setTitle(titleResId)
    }

    fun setViewPage(index: Int) {}

    override fun showSubmitResult(submission: ACForm2Submission) {

    }

    override fun readExtras(extras: Bundle?) {
        visitSignature = SerializableBundleSerializer.getSerializable(extras, VisitSignature::class.java)
        // A missing key or a null value both give false, because the cast to Boolean? is followed
        // by the elvis default.
        canEdit = SerializableBundleSerializer.getSerializableByKey(
            extras,
            CAN_EDIT_KEY
        ) as Boolean? ?: false

        if (visitSignature == null) {
            throw ACActivityMissingDataException(getString(R.string.error_data_not_found))
        }
        // The fields are filled and checked before the superclass reads the extras.
        super.readExtras(extras)
    }

    override fun onBackPressed() {
        // Leave finishes without setting a result, and Cancel only closes the dialog.
        DialogFactory.buildAlertDialog(
            this,
            getString(R.string.form_leave_confirm_title),
            getString(R.string.form_leave_confirm_message),
            getString(R.string.leave),
            DialogInterface.OnClickListener { _, _ -> finish() },
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ -> }
        ).show()
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // The session component fills the lateinit repository and formBuilder; touching either
        // before this runs throws UninitializedPropertyAccessException.
        ApplicationServices.getSessionComponent().inject(this)
    }
}

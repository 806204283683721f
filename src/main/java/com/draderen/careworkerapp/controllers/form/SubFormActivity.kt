/*
 * Hosts a subform inside the generic form screen. It reads SubFormActivityParams from its extras
 * and builds a SubFormPresenter tied to the parent submission. Saving, submitting and leaving all
 * go through that presenter. The noLocalChanges flag is kept across state saves and decides what
 * the back button does: with changes, validation either keeps a draft and finishes with it or
 * submits; otherwise the form is cancelled.
 */
package com.draderen.careworkerapp.controllers.form

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import adapter.MedicationSettingsAdapter
import app.binding.SubformBinding
import app.client.ClientAdapter
import app.form.local.SubmissionRepository
import app.services.ApplicationServices
import app.upload.UploadDispatcher
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.fragments.patient.medication2.ISubFormContract
import com.draderen.core.data.serializers.SerializableBundleSerializer

class SubFormActivity : ACGenericForm2Activity(), ISubFormContract.View,
    IACForm2Contract.FormManagerProvider, IACForm2Contract.SubmissionRouter {

    /**
     * Cast of the base presenter; it holds because createPresenter returns a SubFormPresenter, and
     * submitForm2 needs it for submitSubmission.
     */
    private val subFormPresenter: ISubFormContract.Presenter
        get() = presenter as ISubFormContract.Presenter

    private lateinit var binding: SubformBinding

    private var titleView: TextView? = null

    private val logTag = "SubFormActivity"

    /**
     * Starts true and only openSubmissionDetail sets it to false; while it is true, onBackPressed
     * cancels without validating.
     */
    private var noLocalChanges = true

    /**
     * Filled in readExtras; reading it earlier throws, and createPresenter takes the client and
     * parent ids from it.
     */
    private lateinit var params: SubFormActivityParams

    companion object {
        /**
         * Puts the subform into the base form arguments and adds the whole params object, which
         * readExtras later reads back from the same bundle.
         */
        fun createIntent(
            context: Context,
            params: SubFormActivityParams,
        ): Intent =
            Intent(context, SubFormActivity::class.java).putExtras(
                buildArgs(null, params.subForm, null).apply {
                    SerializableBundleSerializer.putSerializable(params, this)
                },
            )
    }

    override fun getFormManager(): ACForm2Manager?
        = formManager2 as? ACForm2Manager


    override fun getLayoutResId(): Int =
        R.layout.activity_subform

    override fun bindViews() {
        binding = SubformBinding.bind(contentView)
        progressBar = binding.progressBar
        titleView = binding.titleText
        viewPager = binding.sectionViewPager
    }



    /**
     * True when there is no form manager, no submission, no fields collection or an empty one, so
     * back press then cancels.
     */
    private fun isSubmissionEmpty(): Boolean {
        return this.formManager2?.submission?.fields?.isEmpty() ?: true
    }


    override fun createPresenter(): IACForm2Contract.Presenter =
        SubFormPresenter(
            this,
            UploadDispatcher.getInstance(),
            this,
            SubmissionRepository(_dbHelper),
            ACForm2MedSettingsPresenter(
                MedicationSettingsAdapter(ApplicationServices.adapterParams(), logTag),
                ClientAdapter(ApplicationServices.adapterParams(), logTag),
                params.clientId,
            ),
            params.clientId,
            params.parentSubmissionUuid,
            params.parentFieldId,
            params.parentSubmissionId,
        )

    override fun showPage(position: Int) {
        super<ACGenericForm2Activity>.showPage(position)
    }

    override fun setEditable(isEditable: Boolean) {

    }

    /**
     * Params are read first because their draft is assigned to submission before the base
     * readExtras runs; a null draft leaves submission null.
     */
    override fun readExtras(bundle: Bundle?) {
        params = SerializableBundleSerializer.getSerializable(bundle, SubFormActivityParams::class.java)
        submission = params.draft
        super.readExtras(bundle)
    }

    /**
     * Stores params and the change flag so a recreated activity keeps them; onRestoreInstanceState
     * reads the flag back under the same key.
     */
    override fun saveState(outState: Bundle) {
        super.saveState(outState)
        SerializableBundleSerializer.putSerializable(params, outState)
        SerializableBundleSerializer.putSerializableWithKey(noLocalChanges, outState, "noLocalChangesKey")
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for one of these four request codes saves the current submission,
        // which the presenter validates and stores as draft or final.
        if (Activity.RESULT_OK == resultCode &&
            (requestCode == 300 || requestCode == 400 ||
                    requestCode == 500 || requestCode == 700)){
            formManager2?.let { presenter.saveSubmission(it.submission) }
        }
    }

    @Deprecated("Deprecated in Java")
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Example: a filled submission opened fresh still has noLocalChanges true, so back cancels
        // it; after openSubmissionDetail the same press validates instead. The base back handling
        // is never called.
        if (!isSubmissionEmpty() && !noLocalChanges) {
            // validate first, then either keep a draft or submit
            validateAndShowErrors()
        } else {
            // nothing to keep, so cancel the form
            cancelForm()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu?.add(Menu.NONE, Menu.FIRST + 100, 1, R.string.action_save)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Menu.FIRST + 100) {
            presenter.discardForm()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        noLocalChanges = SerializableBundleSerializer.getSerializableByKey(savedInstanceState, "noLocalChangesKey")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun openSubmissionDetail(submission: ACForm2Submission) {
        // if noLocalChanges is true, then we do not need to call saveSubmission
        // because the back button does not contain any logic for this case
        noLocalChanges = false
        presenter.saveSubmission(submission)
    }

    // Keeps the submission as a draft and hands it back
    private fun saveDraft() {
        // The presenter validates and persists asynchronously, while the draft flag and finishing
        // with the submission happen at once; with no form manager nothing happens.
        try {
            formManager2?.also {
                presenter.saveSubmission(it.submission)
                it.submission.isDraft = true
                finishWithSubmission(it.submission)
            }
        } catch (e: Exception) {
            showError(e)
        }
    }

    private fun submitForm2() {
        // Does nothing without a submission; submitSubmission stores it as final and shows it
        // through the view.
        val submission = formManager2?.submission
        if (submission != null)
            subFormPresenter.submitSubmission(submission)
    }

    // Saves a draft when a field is invalid, submits otherwise
    private fun validateAndShowErrors() {
        formManager2?.validateFormAsync(
            object : IACForm2FieldValidationCallback{
                // The failing field pair is ignored; any invalid field sends the submission to
                // saveDraft.
                override fun onValidationFailed(field: Pair<Int, String>) {
                    saveDraft()
                }
                override fun onAllFieldsValid() {
                    submitForm2()
                }
            }
        )
    }

    override fun setFormManager(formManager: IACForm2Manager) {
        super.setFormManager(formManager)
        // The window title is the fixed add-entry string, while the title view shows the form's
        // own name.
        setTitle(getString(R.string.add_entry))
        this.titleView?.text = formManager.form.name
    }

    override fun showSubmitted() {
        // Only hides the progress bar; the activity stays open.
        hideProgress()
    }

}

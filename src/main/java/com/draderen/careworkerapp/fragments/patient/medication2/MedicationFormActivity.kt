/*
 * Hosts a medication form on top of the generic form activity and connects a
 * MedicationFormPresenter to the injected services and to the client, settings and libraries
 * passed at launch. createIntent packs the launch extras. readExtras unpacks them before the base
 * class reads its own, and createPresenter then requires the client id, settings and libraries to
 * be there. Loading goes to the presenter in one of two ways: with the existing form and
 * submission, or, when there is no form manager, by presenting the submission passed in at launch.
 * Back navigation depends on the advanced-component flag and on noLocalChanges, which is kept
 * across recreation through the saved state.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import adapter.MedicationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import callbacks.SubmitCallback
import clinical.LabelProvider
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACForm2SectionFragment
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.form.IACForm2Contract.Presenter
import com.draderen.careworkerapp.controllers.form.IACForm2Contract.SubmissionRouter
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Field
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldsettings.ACSettingAutoComplete
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationAddDto
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationLibraries
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.user.ACUserContext
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import app.dialog.DialogFactory
import app.dialog.Dialogs
import app.form2.FormBuilder
import javax.inject.Inject
import app.net.json.Form2SubmissionMapper
import app.services.ApplicationServices
import data.source.IdRepository
import app.text.util.AndroidStringResolver

/**
 * This class is responsible for providing the presenter and shows the form
 */
class MedicationFormActivity : ACGenericForm2Activity(), IMedicationFormContract.View,
    SubmissionRouter {

    /**
     * createPresenter reads formBuilder, dataSource and userContext, so injectDependencies must
     * have run before it.
     */
    @Inject
    lateinit var formBuilder: FormBuilder
    @Inject
    lateinit var dataSource: MedicationManager
    @Inject
    lateinit var userContext: ACUserContext
    /**
     * Read from the extras; createPresenter throws if it is still null.
     */
    private var clientId: Int? = null
    private var medicationSettings: MedicationSettings? = null
    /**
     * After readExtras this is never null, because a missing or mistyped extra falls back to an
     * empty MedicationLibraries.
     */
    private var medicationLibraries: MedicationLibraries? = null
    /**
     * Set by onPageAppeared, so it is null until the first page shows; hideForm relies on
     * pendingRefresh to cover that gap.
     */
    private var sectionFragment: ACForm2SectionFragment? = null
    private var pendingRefresh: Boolean = false
    private var isMedAdvancedComponent: Boolean = false
    /**
     * Starts true and is set to false only by openSubmissionDetail. While it is true, back in
     * advanced mode leaves without asking.
     */
    private var noLocalChanges: Boolean = true
    /**
     * Submission passed at launch. It is used when no form manager exists, and it chooses which
     * back-press dialog appears.
     */
    private var submission2: ACForm2Submission? = null

    private lateinit var submissionSerializer: Form2SubmissionMapper
    private lateinit var formPresenter: IMedicationFormContract.Presenter

    /**
     * Counts as empty when there is no form manager, no submission, or a submission whose field
     * list is null or has no entries.
     */
    private fun isSubmissionEmpty(): Boolean {
        return formManager2?.submission == null || formManager2?.submission?.fields.isNullOrEmpty()
    }

    override fun injectDependencies() {
        super.injectDependencies()
        // The session component fills the @Inject fields after the base class has done its own
        // injection.
        ApplicationServices.getSessionComponent().inject(this)
    }

    override fun createPresenter(): Presenter {
        // Throws IllegalArgumentException if no client id came in the extras; the data source is
        // set to this client before the presenter can use it.
        dataSource.setClientId(requireNotNull(clientId))
        submissionSerializer = Form2SubmissionMapper()

        // The activity passes itself as the presenter's view, so presenter callbacks come back to
        // the overrides below.
        formPresenter = MedicationFormPresenter(
            _analyticsHelper,
            this,
            requireNotNull(medicationSettings),
            AndroidStringResolver(this),
            dataSource,
            submissionSerializer,
            formBuilder,
            userContext.permissions,
            requireNotNull(medicationLibraries),
            isMedAdvancedComponent
        )
        return formPresenter
    }

    override fun restoreForm(submission: Bundle?) {
    }

    /**
     * Refreshes at once if a section page exists, and also sets the flag so the next page to
     * appear refreshes again.
     */
    override fun hideForm() {
        sectionFragment?.refreshForm()
        pendingRefresh = true
    }

    override fun showTitle(titleResId: Int) {
        showMessage(getString(titleResId))
    }

    override fun loadForm() {
        // With a form manager, the presenter loads the current form and submission; without one,
        // it presents the launch submission as not yet loaded.
        formManager2?.also {

            formPresenter.loadForm(
                requireNotNull(form),
                submission
            )

        } ?: run {
            formPresenter.presentForm(false, submission2)
        }
    }

    override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {
    }

    override fun showSubmissionResult(
        submission: ACForm2Submission,
        callback: SubmitCallback
    ) {
    }

    override fun showSubmission2(submission: ACForm2Submission) {
        // Delivering the submission finishes the screen with it as the result.
        finishWithSubmission(submission)
    }

    override fun onConnectionError() {
        super.onConnectionError()
        // Hides the spinner before the message so the error is not covered by the loading state.
        showLoading(false)
        showMessage(getString(R.string.api_error_connectivity))
    }

    override fun readExtras(extras: Bundle?) {
        // The nullable cast gives null when the key is absent, and createPresenter rejects that
        // null later.
        clientId =
            SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(extras, CLIENT_ID_KEY) as Int?
        medicationSettings = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(
            extras,
            MEDICATION_SETTINGS_KEY
        ) as MedicationSettings?
        medicationLibraries = extras?.getSerializable(MEDICATION_LIBRARIES_KEY)
                // The safe cast means a wrong type or a missing extra both end in an empty
                // libraries object.
                as? MedicationLibraries ?:
            MedicationLibraries()
        // Absent extras or an absent key both give the plain, non-advanced mode.
        isMedAdvancedComponent = extras?.getBoolean(MED_ADVANCED_COMPONENT_KEY, false) ?: false
        submission2 = extras?.getSerializable(SUBMISSION_KEY) as? ACForm2Submission

        // Own fields are set before the base reads its extras, so they are ready for whatever the
        // base does next.
        super.readExtras(extras)
    }

    override fun onPageAppeared(fragment: ACPagerFragment?) {
        super.onPageAppeared(fragment)
        // The fragment must be an ACForm2SectionFragment; any other value, including null, makes
        // this non-null cast throw ClassCastException.
        sectionFragment = fragment as ACForm2SectionFragment
        if (pendingRefresh) {
            sectionFragment?.refreshForm()
            pendingRefresh = false
        }
    }

    /**
     * In plain mode the medication is saved and the screen closes. In advanced mode the user is
     * asked unless nothing would be lost.
     */
    override fun onBackPressed() {
        if (!this.isMedAdvancedComponent) {
            formPresenter.saveMedication()
            super.onBackPressed()
        } else {
            // If the form has no fields or nothing has changed locally, the screen closes without
            // a dialog.
            if (isSubmissionEmpty() || noLocalChanges) {
                cancelForm()
            } else {
                // With an existing submission the user can save, discard or stay; the cancel
                // button's listener does nothing, so the dialog simply closes.
                if (submission2 != null) {
                    Dialogs.showHtmlDialogNeutral(
                        this,
                        getString(R.string.unsaved_changes),
                        getString(R.string.leave_this_screen_unsaved_changes),
                        R.string.save_changes,
                        { _, _ -> submitForm() },
                        R.string.discard_changes,
                        { _, _ -> cancelForm() },
                        R.string.cancel,
                        { _, _ -> }
                    )
                } else {
                    // With no existing submission, leaving is offered as a delete, confirmed with
                    // "yes" or dismissed with cancel.
                    Dialogs.showHtmlDialog(
                        this,
                        getString(R.string.med_advanced_component_navigate_out_flow_title),
                        getString(R.string.med_advanced_component_navigate_out_flow_description),
                        R.string.yes_delete,
                        { _, _ -> cancelForm() },
                        R.string.cancel,
                        { _, _ -> }
                    )
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // The flag is read before the base restores state, so it is set before any restored
        // callbacks run.
        noLocalChanges =
            SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, NO_LOCAL_CHANGES_KEY)
                    as Boolean
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun saveState(outState: Bundle) {
        // The base state is written first, then the flag is added to the same bundle.
        super.saveState(outState)
        SerializableBundleSerializer.putSerializableWithKey(
            noLocalChanges, outState, NO_LOCAL_CHANGES_KEY
        )
    }

    override fun showAddDialog(
        description: String,
        medication: MedicationAddDto,
        onAddSingle: (medication: MedicationAddDto) -> Unit,
        onAddMultiple: (medication: MedicationAddDto) -> Unit,
        onCancel: () -> Unit
    ) {
        // Each button hands the same medication object to its callback: save once, save and add
        // another, or return to the form.
        val alertDialog = DialogFactory.buildAlertDialog(
            this,
            getString(R.string.add_new_medication_confirm),
            description,
            getString(R.string.action_save),
            DialogInterface.OnClickListener { _, _ ->
                onAddSingle.invoke(medication)
            },
            getString(R.string.action_save_another),
            DialogInterface.OnClickListener { _, _ ->
                onAddMultiple.invoke(medication)
            },
            getString(R.string.back_to_form),
            DialogInterface.OnClickListener { _, _ ->
                onCancel.invoke()
            }
        )
        alertDialog.show()
    }

    override fun openSubmissionDetail(submission: ACForm2Submission) {
        // This is the only place that marks the form as changed, which turns on the
        // unsaved-changes prompt on back.
        noLocalChanges = false
    }

    override fun showSubmitResult(submission: ACForm2Submission) {
    }

    override fun createAutoCompleteSource(
        field: ACForm2Field,
        settings: ACSettingAutoComplete,
        aLabelProvider: LabelProvider?
    ): IdRepository<AutocompleteItem>? {
        // The medication settings are passed as the label provider in place of the aLabelProvider
        // argument.
        return super.createAutoCompleteSource(field, settings, medicationSettings)
    }

    fun showProgress(percent: Int) {}

    companion object {

        /**
         * Keys share the class's simple name as a prefix, for example
         * "MedicationFormActivity.client_id".
         */
        private val KEY_PREFIX = MedicationFormActivity::class.java.simpleName
        val CLIENT_ID_KEY = "$KEY_PREFIX.client_id"
        val MEDICATION_SETTINGS_KEY = "$KEY_PREFIX.medication_settings"
        val MEDICATION_LIBRARIES_KEY = "$KEY_PREFIX.medication_libraries"
        private val MED_ADVANCED_COMPONENT_KEY = "$KEY_PREFIX.is_med_advanced_component"
        private val SUBMISSION_KEY = "$KEY_PREFIX.submission"
        private val NO_LOCAL_CHANGES_KEY = "$KEY_PREFIX.no_local_changes_key"

        /**
         * Libraries are not written here, so an intent built only by this method opens with empty
         * libraries unless the caller adds that extra.
         */
        fun createIntent(
            context: Context,
            clientId: Int,
            medicationSettings: MedicationSettings,
            isMedAdvancedComponent: Boolean,
            submission: ACForm2Submission?
        ): Intent {

            val extras = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(
                clientId, extras, CLIENT_ID_KEY
            )
            SerializableBundleSerializer.putSerializableWithKey(
                medicationSettings, extras, MEDICATION_SETTINGS_KEY
            )
            SerializableBundleSerializer.putSerializableWithKey(
                isMedAdvancedComponent, extras, MED_ADVANCED_COMPONENT_KEY
            )
            SerializableBundleSerializer.putSerializableWithKey(
                submission, extras, SUBMISSION_KEY
            )
            return Intent(
                context,
                MedicationFormActivity::class.java
            ).putExtras(extras)
        }

        /**
         * These getters also expose keys that are private to the companion, for callers that build
         * or read the extras themselves.
         */
        fun getClientIdKey(): String {
            return CLIENT_ID_KEY
        }

        fun getMedAdvancedComponentKey(): String {
            return MED_ADVANCED_COMPONENT_KEY
        }

        fun getMedicationLibrariesKey(): String {
            return MEDICATION_LIBRARIES_KEY
        }

        fun getMedicationSettingsKey(): String {
            return MEDICATION_SETTINGS_KEY
        }

        fun getSubmissionKey(): String {
            return SUBMISSION_KEY
        }
    }
}

/*
 * Shows one medication in a session fragment: a child MedicationDetailFragment renders the detail,
 * while this fragment owns a MedicationDetailContainerPresenter built over its arguments. The
 * child reports each loaded medication through onMedicationSelected, which stores it in the
 * presenter and invalidates the menu, so onPrepareOptionsMenu reads fresh presenter state. Menu
 * items call the presenter, and the view methods openForm, showForm and showMedication start the
 * discrepancy form, the status form and RalsaVanActivity for a result. onActivityResult tells
 * those three apart by request code, and upload callbacks for "medication2" data end the loading
 * state.
 */
package com.draderen.careworkerapp.fragments.patient.medication2

import adapter.MedicationManager
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.administration.mode.AdministrationMode
import app.alert.PrintJobFetcher
import app.attachment.AttachmentApiClient
import app.dialog.DialogFactory
import app.form2.FormBuilder
import app.form2.SubmissionBuilder
import app.services.ApplicationServices
import app.text.util.AndroidStringResolver
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.form.ACGenericForm2Activity
import com.draderen.careworkerapp.controllers.patient.medication2.MedicationDetailActivity
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.fragments.base.ACSessionFragment
import com.draderen.core.data.serializers.SerializableBundleSerializer
import medication.ui.UnplannedAdminUiData
import velraren.MedicationSettingsLocalDataSource

/**
 * Hosts the medication detail of MedicationDetailActivity: the detail itself is a child
 * MedicationDetailFragment, and this fragment adds the medication's actions (administer, edit
 * discrepancy, change status, view monograph, archive) as options menu items and handles the forms
 * that they open.
 */
class MedicationDetailContainerFragment :
    ACSessionFragment(),
    IMedicationDetailContainerContract.View,
    ItemChangedListener {

    // Field injection, set by the generated members injector
    lateinit var dataSource: MedicationManager
    lateinit var attachmentApiClient: AttachmentApiClient
    lateinit var printJobFetcher: PrintJobFetcher

    private lateinit var presenter: MedicationDetailContainerPresenter

    override fun injectDependencies() {
        super.injectDependencies()
        ApplicationServices.getSessionComponent().inject(this)
    }

    /**
     * The arguments are the presenter's bundle, so a medication stored through setMedication is
     * kept with the fragment.
     */
    override fun onFragmentCreated(arguments: Bundle) {
        super.onFragmentCreated(arguments)
        // Without this, the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are never
        // called.
        setHasOptionsMenu(true)
        presenter =
            MedicationDetailContainerPresenter(
                eventTracker,
                requireArguments(),
                this,
                userPermissions,
                FormBuilder(requireContext()),
                SubmissionBuilder(),
                AndroidStringResolver(requireContext()),
                MedicationSettingsLocalDataSource(dbHelper),
            )
        // This reads the lateinit dataSource, so injectDependencies must already have filled it,
        // or the access throws.
        presenter.setNavigator(dataSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflateView(inflater, container, savedInstanceState, R.layout.activity_container)

    /**
     * The detail fragment is added once; after recreation the restored child is kept.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        if (childFragmentManager.findFragmentById(R.id.layout_container) == null) {
            // The child gets its own copy of the arguments, so changes it makes there don't reach
            // the presenter's bundle, plus the medication the presenter holds at this moment.
            val detail = MedicationDetailFragment.newInstance(Bundle(requireArguments()), presenter.getMedication())
            childFragmentManager.beginTransaction().add(R.id.layout_container, detail).commit()
        }
    }

    /**
     * The detail fragment reports each medication it loads, so the menu follows its status.
     */
    fun onMedicationSelected(medication: Medication) {
        presenter.setMedication(medication)
        refreshOptionsMenu()
    }

    fun refreshOptionsMenu() {
        // Does nothing while the fragment is detached and activity is null; otherwise the next
        // menu preparation re-reads the presenter.
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_medication_detail, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // If the menu is prepared before onFragmentCreated has built the presenter, this guard
        // keeps the lateinit read from throwing and leaves the items as inflated.
        if (!::presenter.isInitialized) return
        // Each item's visibility comes from one presenter query, so the menu reflects whatever
        // those queries return at the latest invalidation.
        menu.findItem(R.id.action_administer)?.isVisible = presenter.canEdit()
        menu.findItem(R.id.action_edit_discrepancy)?.isVisible = presenter.isMedicationDue()
        menu.findItem(R.id.action_change_status)?.isVisible = presenter.hasPendingChanges()
        menu.findItem(R.id.action_view_monograph)?.isVisible = presenter.isEditing()
        menu.findItem(R.id.action_archive)?.isVisible = presenter.isLoading()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true below; any other id goes to the superclass.
        when (item.itemId) {
            R.id.action_administer -> presenter.discardChanges()
            R.id.action_edit_discrepancy -> presenter.startEditing()
            R.id.action_change_status -> presenter.finishEditing()
            R.id.action_view_monograph -> presenter.openMedicationForm(requireContext())
            R.id.action_archive -> showArchiveDialog()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Archiving asks first; only the positive button sends it.
     */
    private fun showArchiveDialog() {
        DialogFactory.buildAlertDialog(
            requireContext(),
            getString(R.string.are_you_sure),
            getString(R.string.change_status_warning),
            null,
            DialogInterface.OnClickListener { _, _ -> presenter.reloadMedication() },
            null,
            DialogInterface.OnClickListener { _, _ -> },
        ).show()
    }

    /**
     * An as-needed (PRN) medication opens record mode with its unplanned-administration data; any
     * other medication opens date selection. Nothing opens before the settings are loaded.
     */
    override fun showMedication(medication: Medication) {
        // A null client from the presenter likewise returns without opening anything.
        val settings = presenter.settings ?: return
        val client = presenter.getClient() ?: return
        val mode: AdministrationMode
        val extras: Bundle
        if (medication.prnAsNeeded) {
            mode = AdministrationMode.RecordAdministration
            // This bundle holds only the unplanned-administration data under "administration", the
            // key RalsaVanActivity.createIntent's extras use for the administration to open; none
            // of the fragment's arguments go along.
            extras =
                SerializableBundleSerializer.putSerializableWithKey(
                    UnplannedAdminUiData.FACTORY.create(medication, null, settings),
                    Bundle(),
                    "administration",
                )
        } else {
            mode = AdministrationMode.AdministerDateSelection
            // Copies the fragment's arguments, which already hold the medication and the client
            // under MedicationDetailActivity's keys, and adds the medication under its class key,
            // where RalsaVanActivity looks it up.
            extras = SerializableBundleSerializer.putSerializable(medication, Bundle(requireArguments()))
        }
        // createIntent adds the client and the mode to these extras; REQ_ADMINISTRATION routes the
        // result in onActivityResult.
        startActivityForResult(
            RalsaVanActivity.createIntent(requireContext(), client, mode, extras),
            REQ_ADMINISTRATION,
        )
    }

    /**
     * The discrepancy form; its result goes to presenter.saveForm.
     */
    override fun openForm(title: String, form: ACForm2, submission: ACForm2Submission) {
        val intent =
            ACGenericForm2Activity.buildIntent(
                requireContext(),
                null,
                form,
                submission,
                null,
                null,
                0,
                getString(R.string.action_save),
                getString(R.string.action_clear),
                false,
                title,
            )
        startActivityForResult(intent, REQ_DISCREPANCY)
    }

    /**
     * The status form; its result goes to presenter.validateForm.
     */
    override fun showForm(title: String, form: ACForm2, submission: ACForm2Submission, tag: String?) {
        // Takes the same arguments as openForm plus the tag, but is built by
        // MedicationChangeStatusFormActivity, and its result returns under REQ_CHANGE_STATUS.
        val intent =
            MedicationChangeStatusFormActivity.createIntent(
                requireContext(),
                null,
                form,
                submission,
                null,
                null,
                0,
                getString(R.string.action_save),
                getString(R.string.action_clear),
                false,
                title,
                tag,
            )
        startActivityForResult(intent, REQ_CHANGE_STATUS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, such as a cancelled form, is dropped for all three
        // requests, leaving the presenter untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_DISCREPANCY, REQ_CHANGE_STATUS -> {
                // A result without a submission is ignored as well; the two form requests read it
                // the same way and differ only in the presenter call.
                val submission = ACGenericForm2Activity.getSubmissionFromIntent(data) ?: return
                // An exception from saveForm or validateForm is shown through showError instead of
                // leaving onActivityResult.
                try {
                    if (requestCode == REQ_DISCREPANCY) {
                        presenter.saveForm(submission)
                    } else {
                        presenter.validateForm(submission)
                    }
                } catch (e: Exception) {
                    showError(e)
                }
            }
            // A completed administration only sets the host activity's result to OK; no submission
            // is read.
            REQ_ADMINISTRATION -> activity?.setResult(Activity.RESULT_OK)
        }
    }

    /**
     * A sent medication change ends the loading that archiving started.
     */
    override fun onUploadSuccess(upload: ACUpload) {
        super.onUploadSuccess(upload)
        // Only uploads with data type "medication2" concern this fragment; all others reach the
        // superclass alone.
        if ("medication2" == upload.dataType) {
            showLoading(false)
            refreshOptionsMenu()
        }
    }

    override fun onUploadFailed(upload: ACUpload, e: Throwable?) {
        super.onUploadFailed(upload, e)
        // A failure ends the loading too, and the error, which may be null, is shown.
        if ("medication2" == upload.dataType) {
            showLoading(false)
            showError(e)
        }
    }

    override fun onDestroy() {
        // The guard keeps the lateinit read from throwing when onFragmentCreated never built the
        // presenter.
        if (::presenter.isInitialized) {
            presenter.detachView()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Three distinct codes let onActivityResult tell the discrepancy form, the status form and
         * the administration screen apart.
         */
        private const val REQ_DISCREPANCY = 6001
        private const val REQ_CHANGE_STATUS = 6002
        private const val REQ_ADMINISTRATION = 6003

        /**
         * The medication and the client id go under MedicationDetailActivity's keys, the client
         * by its class, as the presenters read them.
         */
        fun newInstance(medication: Medication, client: ACClient): MedicationDetailContainerFragment {
            val args = Bundle()
            SerializableBundleSerializer.putSerializableWithKey(medication, args, MedicationDetailActivity.medicationExtra)
            SerializableBundleSerializer.putSerializableWithKey(client.id, args, MedicationDetailActivity.clientIdExtra)
            SerializableBundleSerializer.putSerializable(client, args)
            // This bundle becomes the arguments that onFragmentCreated hands to the presenter and
            // onViewReady copies for the child.
            return MedicationDetailContainerFragment().apply { arguments = args }
        }
    }
}

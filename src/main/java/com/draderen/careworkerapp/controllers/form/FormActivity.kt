/*
 * Runs a paged form for one client, optionally tied to a job task, and sends page moves, saving,
 * history and submission through the presenter built in createPresenter. The companion's intent
 * builders pack the launch data; restoreForm and onAfterRestore read it back, taking a large form
 * or a draft from files written by ObjectFileStore when the bundle names them. Once the presenter
 * supplies a form manager, setFormManager builds the pager adapter and wires the tab actions to
 * navigatePage. Leaving goes through onBackPressed, whose prompts lock the orientation and call
 * saveDraftAndLeave. The upload outcome is kept in draftSaveState, saved with the instance and
 * replayed by handleDraftState in initViews to reshow the matching dialog.
 */
package com.draderen.careworkerapp.controllers.form

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import callbacks.SubmitCallback
import app.client.ClientAdapter
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.controllers.base.ACActivityMissingDataException
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.fragments.base.pager.ACPagerFragment
import com.draderen.careworkerapp.views.widgets.layout.FormTabActions
import com.draderen.careworkerapp.views.widgets.layout.NavigationDrawerHost
import com.draderen.careworkerapp.views.widgets.pager.ACViewPager
import com.draderen.careworkerapp.views.widgets.text.ACTextView
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.util.FeatureFlags
import com.draderen.core.util.ObjectFileStore
import app.binding.Form2DropDownBinding
import app.binding.FormBottomBarBinding
import app.binding.FormBottomBarRedesignBinding
import app.binding.FormPagerBinding2
import app.dialog.DialogFactory
import app.dialog.Dialogs
import app.forms2.ACForm2Repository
import app.forms2.Form2Editor
import java.io.IOException
import tasks.remote.JobTaskDataSource
import logging2.LoggerHolder
import adapter.MedicationSettingsAdapter
import calrinex.CalriNexOptionsExtras
import app.services.ApplicationServices
import network.ConnectionHelper
import app.form.remote.SubmissionListRequest
import app.form.local.SubmissionRepository
import app.upload.UploadDispatcher

/**
 * Acts as the contract's view, submission router and form manager provider. Its dialog handlers
 * and presenter callbacks drive the leave flow and end with finishWithResult.
 */
@Suppress("TooManyFunctions")
class FormActivity : ACGenericForm2Activity(),
    IACForm2Contract.SubmissionRouter, IACForm2Contract.View, IACForm2Contract.FormManagerProvider {

    /**
     * Set in bindViews, so any use before bindViews throws because the property is lateinit.
     */
    private lateinit var binding: FormPagerBinding2
    /**
     * Stays null until setFormManager runs. While it is null, isLastPage is false and
     * saveCurrentPage reports a count of 0.
     */
    private var formAdapter: FormPagerAdapter? = null
    /**
     * Only one of the two bottom bar bindings is set, chosen by the FORM_NAV_BAR flag in
     * bindViews. The other stays null, which is why setEditable uses safe calls on both.
     */
    private var bottomBarBinding: FormBottomBarBinding? = null
    private var bottomBarRedesignBinding: FormBottomBarRedesignBinding? = null

    /**
     * -1 means no id was given. restoreForm throws when there is no form and this is still at or
     * below 0.
     */
    private var formIdValue: Int = -1
    /**
     * onAfterRestore throws when this is at or below 0. hasWorkSession compares it with the stored
     * client id for task forms.
     */
    private var clientIdValue: Int = -1
    private var clientNameText: String? = null
    private var serviceIdValue: Int = -1
    /**
     * Null when the bundle has no visit id or holds a value that is not positive.
     */
    private var visitIdValue: Int? = null
    /**
     * A non-null value marks a task form. It switches hasWorkSession to the visit check, makes
     * onBackPressed use the save-on-leave prompt, and is dereferenced with !! in
     * showSubmissionResult.
     */
    private var jobTask: ACJobTask? = null
    /**
     * Saved with the instance, so after recreation handleDraftState can show the dialog for the
     * stage the upload had reached.
     */
    private var draftSaveState = DraftSaveState.NONE

    /**
     * History dropdown entries. Their keys are parsed as submission ids in
     * refreshSubmissionHistory.
     */
    private var submissionItems: LinkedHashMap<String, String>? = null
    /**
     * Set by showSubmitResult. When present it overrides the spinner's current choice in
     * refreshSubmissionHistory.
     */
    private var selectedSubmissionId: Int? = null
    /**
     * Created in onAfterRestore and passed to the presenter when loadForm has no form yet.
     */
    private lateinit var formDataSource: Form2Editor

    private var menu: Menu? = null

    /**
     * Looks up the dropdown inside the pager's views the first time it is read. The section page
     * holding form_history_dropdown must already be attached by then, or the lookup fails.
     */
    private val dropDownBinding: Form2DropDownBinding by lazy {
        Form2DropDownBinding.bind(binding.sectionViewPager.findViewById(R.id.form_history_dropdown))
    }

    private val submissionRepository: SubmissionRepository by lazy { SubmissionRepository(dbHelper) }

    /**
     * Built once and reused. A touch outside does not close it, so it stays up until a later
     * result dialog dismisses it.
     */
    private val loadingDialog by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_message_text_view, null)
        view.findViewById<ACTextView>(R.id.text_view).setText(R.string.loading)
        DialogFactory.buildViewDialog(
            context = this,
            title = null,
            view = view,
            cancelOnTouchOutside = false
        )
    }

    /**
     * The OK button sets UPLOAD_SUCCEEDED and dismisses. When hideProgress has set the dismiss
     * listener, that dismissal also finishes the activity.
     */
    private val draftSavedDialog by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_form_draft_saved, null)
        val titleTextView = view.findViewById<ACTextView>(R.id.text_view_title)
        val descriptionTextView = view.findViewById<ACTextView>(R.id.text_view_description)
        titleTextView.setText(R.string.form_draft_saved_on_web)
        descriptionTextView.setText(R.string.form_draft_successfully_saved)
        DialogFactory.buildViewDialog(
            context = this,
            title = null,
            actionPositive = getString(R.string.ok),
            actionPositiveListener = DialogInterface.OnClickListener { dialog, _ ->
                restoreOrientation()
                draftSaveState = DraftSaveState.UPLOAD_SUCCEEDED
                dialog.dismiss()
            },
            view = view,
            cancelOnTouchOutside = true
        )
    }

    /**
     * Shown by showSaving, which adds a dismiss listener that finishes the activity. OK therefore
     * leaves the form as well.
     */
    private val draftNotSubmittedDialog by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_form_draft_not_submitted, null)
        val titleTextView = view.findViewById<ACTextView>(R.id.text_view_title)
        val descriptionTextView = view.findViewById<ACTextView>(R.id.text_view_description)
        titleTextView.setText(R.string.form_draft_not_saved_on_web)
        descriptionTextView.setText(R.string.form_draft_was_not_saved_to_web)
        DialogFactory.buildViewDialog(
            context = this,
            title = null,
            actionPositive = getString(R.string.ok),
            actionPositiveListener = DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                draftSaveState = DraftSaveState.UPLOAD_FAILED
                restoreOrientation()
            },
            view = view,
            cancelOnTouchOutside = true
        )
    }

    /**
     * OK finishes with the result code and records SAVE_LOCAL_SUCCEEDED. Cancel only re-pins the
     * orientation, so the user stays on the form.
     */
    private val draftStoredLocallyDialog by lazy {
        val view = layoutInflater.inflate(R.layout.dialog_form_draft_stored_locally, null)
        val titleTextView = view.findViewById<ACTextView>(R.id.text_view_title)
        val descriptionTextView = view.findViewById<ACTextView>(R.id.text_view_description)
        titleTextView.setText(R.string.form_leave_confirm_title)
        descriptionTextView.setText(R.string.form_offline_leave_message)
        DialogFactory.buildViewDialog(
            context = this,
            title = null,
            actionPositive = getString(R.string.ok),
            actionPositiveListener = DialogInterface.OnClickListener { dialog, _ ->
                finishWithResult()
                restoreOrientation()
                draftSaveState = DraftSaveState.SAVE_LOCAL_SUCCEEDED
                dialog.dismiss()
            },
            actionNegative = getString(R.string.cancel),
            actionNegativeListener = DialogInterface.OnClickListener { dialog, _ ->
                restoreOrientation()
                dialog.dismiss()
            },
            view = view,
            cancelOnTouchOutside = true
        )
    }

    /**
     * Read once on first use, so a flag change while the activity is alive has no effect here.
     */
    private val isWarningBannerEnabled by lazy {
        FeatureFlags.provider.isEnabled(FeatureFlag2.CLOCK_IN_OUT_BANNER)
    }

    /**
     * Every leave path in this class ends here with result code -2 rather than a standard result
     * constant.
     */
    private fun finishWithResult() {
        setResult(-2)
        finish()
    }

    /**
     * Null whenever the current page is not a FormSectionFragment. Callers then skip the dropdown
     * and refresh steps.
     */
    private val sectionFragment: FormSectionFragment?
        get() = currentFragment as? FormSectionFragment

    val tabActions: FormTabActions?
        get() = formLayout

    /**
     * Rebuilds the adapter's sections so that pages show the saved draft's values.
     */
    override fun showDraftSaved() {
        formAdapter?.reloadSections()
    }

    /**
     * The cast gives null when the presenter supplied a different IACForm2Manager implementation.
     */
    override fun getFormManager(): ACForm2Manager?
        = formManager2 as? ACForm2Manager

    /**
     * The adapter must exist before bindPager, because the tabs take their pages from it. Setting
     * currentItem afterwards returns to the page recorded in onPageAppeared. Task field values are
     * applied last, on top of the manager's loaded form.
     */
    override fun setFormManager(formManager: IACForm2Manager) {
        formManager2 = formManager
        setTitle(formManager.form.name)
        val formAdapter = FormPagerAdapter(supportFragmentManager, formManager, false)
        this.formAdapter = formAdapter
        this.viewPager?.let {
            it.adapter = formAdapter
            bindPager(it)
            it.currentItem = currentPage
        }
        updateTabs()
        jobTask?.let { task ->
            task.taskFields?.run { formManager.setFieldValues(this) }
        }
    }

    /**
     * A task form needs a current visit for the same client. For example, a stored clientId of 7
     * with clientIdValue 7 and a visit gives true. Other forms only need a work session uuid.
     */
    override val hasWorkSession: Boolean
        get() = if (jobTask != null) {
            userSettings.currentVisitId != null && userSettings.clientId == clientIdValue
        } else {
            workSessionUuid != null
        }

    /**
     * The next button is hidden only on the last page. With 3 pages and currentItem 2, 2 + 1 == 3,
     * so it is hidden. With no adapter it stays visible.
     */
    fun refreshNavigation() {
        primaryButton?.setText(submitLabel)
        viewPager?.let {
            val adapter = formAdapter
            tabActions?.setNextButtonVisible(!(adapter != null && it.currentItem + 1 == adapter.count))
        }
    }

    /**
     * Enables or disables every input that can move or submit the form, including whichever bottom
     * bar is bound.
     */
    override fun setEditable(isEditable: Boolean) {
        primaryButton?.isEnabled = isEditable
        tabActions?.setLayoutEnabled(isEditable)
        bottomBarBinding?.nextButton?.isEnabled = isEditable
        bottomBarRedesignBinding?.nextButton?.isEnabled = isEditable
    }

    override fun notifyPagerChanged() {
        formAdapter?.notifyDataSetChanged()
    }

    /**
     * A forward move on the last page stops here without calling the presenter. Moving back is
     * always passed on. The presenter gets the current index and decides the target page.
     */
    override fun navigatePage(forward: Boolean) {
        viewPager?.let {
            if (formAdapter != null && formAdapter!!.count == it.currentItem + 1 && forward) {
                return
            }
            presenter.loadHistory(forward, it.currentItem, false)
        }
    }

    override fun getLayoutResId(): Int =
        R.layout.activity_form_new_navigation

    /**
     * The FORM_NAV_BAR flag picks one of two tab layouts. setFormLayout has to run before
     * tabActions is read, because tabActions simply returns formLayout.
     */
    override fun bindViews() {
        binding = FormPagerBinding2.bind(rootView)

        val flagEnabledForForm = FeatureFlags.provider.isEnabled(FeatureFlag2.FORM_NAV_BAR)

        if (flagEnabledForForm) {
            binding.tabLayoutRedesign.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE

            setFormLayout(binding.tabLayoutRedesign)
            tabActions?.let {
                bottomBarRedesignBinding = FormBottomBarRedesignBinding.bind(it.bottomBarBinding)
            }
        } else {
            binding.tabLayoutRedesign.visibility = View.GONE
            binding.tabLayout.visibility = View.VISIBLE

            setFormLayout(binding.tabLayout)
            tabActions?.let {
                bottomBarBinding = FormBottomBarBinding.bind(it.bottomBarBinding)
            }
        }
        // Hands the bound views to the base class fields that the rest of the form code uses.
        viewPager = binding.sectionViewPager
        primaryButton = binding.saveButton
        secondaryButton = binding.clearButton
        progressBar = binding.progressBar
    }

    /**
     * Replays any saved draft state after the base views exist. tabLayout and the save button are
     * then hidden whichever layout bindViews chose. With the banner flag on, the client name
     * replaces the title.
     */
    override fun initViews(formId: Int) {
        super.initViews(formId)
        handleDraftState()
        binding.tabLayout.visibility = View.GONE
        binding.saveButton.visibility = View.GONE

        if (isWarningBannerEnabled) {
            clientNameText?.let { supportActionBar?.title = it }
        }
    }

    /**
     * Only in-progress, failed, succeeded and locally saved states produce a dialog. For an
     * in-progress upload, the stored submission is looked up by uuid. If none is found, the saved
     * dialog is shown. If its upload state is UPLOAD_STATE_FAILED, the not-saved dialog is shown.
     * Otherwise the loading dialog appears again.
     */
    private fun handleDraftState() {
        when (draftSaveState) {
            DraftSaveState.UPLOAD_IN_PROGRESS -> {
                val submission =
                    submission?.uuid?.let { submissionRepository.findByUuid(it) }
                when {
                    submission == null -> hideProgress()
                    submission.uploadState == "UPLOAD_STATE_FAILED" -> showSaving()
                    else -> loadingDialog.show()
                }
            }
            DraftSaveState.UPLOAD_FAILED -> showSaving()
            DraftSaveState.UPLOAD_SUCCEEDED -> hideProgress()
            DraftSaveState.SAVE_LOCAL_SUCCEEDED -> showFormError()
            else -> {}
        }
    }

    /**
     * Replaces the loading dialog with the stored-locally dialog, whose OK button finishes the
     * activity.
     */
    override fun showFormError() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        draftStoredLocallyDialog.show()
    }

    /**
     * Locks the orientation so the screen cannot rotate while the presenter works. The later
     * dialog handlers, or the catch block, set a fixed orientation again. Task forms finish at
     * once; the other forms wait for the presenter's result dialogs. This method calls
     * presenter.deleteDraft.
     */
    private fun saveDraftAndLeave() {
        requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        try {
            presenter.deleteDraft()
            // a task form is left as soon as it is saved
            formManager2?.submission?.taskId?.run {
                finishWithResult()
            }
        } catch (e: Exception) {
            showError(e)
            restoreOrientation()
        }
    }

    /**
     * draft never saved, prompt to save this
     */
    private fun showSaveDraftPrompt() {
        // Cancel and the negative button only close the prompt, and the user stays on the form.
        val activity = this
        val alertDialog = DialogFactory.buildAlertDialog(
            context = activity,
            title = getString(R.string.form_leave_confirm_title),
            message = getString(R.string.draft_prompt_save),
            actionPositive = getString(R.string.save_draft),
            actionPositiveListener = { _, _ -> activity.saveDraftAndLeave() },
            actionNegative = getString(R.string.cancel),
            actionNegativeListener = { _, _ -> }
        )
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * draft was previously saved, prompt to update
     */
    private fun showUpdateDraftPrompt() {
        // Reached from onBackPressed when the submission already has a draftSubmissionId.
        val activity = this
        val alertDialog = DialogFactory.buildAlertDialog(
            context = activity,
            title = getString(R.string.form_leave_confirm_title),
            message = getString(R.string.draft_prompt_update),
            actionPositive = getString(R.string.yes_update),
            actionPositiveListener = { _, _ ->
                activity.saveDraftAndLeave()
            },
            actionNegative = getString(R.string.cancel),
            actionNegativeListener = { _, _ -> },
        )
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * prompt to save a task form on leave
     */
    private fun showSaveOnLeavePrompt() {
        // Used for every task form on back press, whatever its fields hold.
        val activity = this
        val alertDialog = DialogFactory.buildAlertDialog(
            context = activity,
            title = getString(R.string.form_leave_confirm_title),
            message = getString(R.string.draft_prompt_save),
            actionPositive = getString(R.string.action_save),
            actionPositiveListener = { _, _ ->
                activity.saveDraftAndLeave()
            },
            actionNegative = getString(R.string.cancel),
            actionNegativeListener = { _, _ -> }
        )
        alertDialog.setCancelable(true)
        alertDialog.show()
    }

    /**
     * loadForm runs last, once the buttons are wired, so a form that loads straight away finds its
     * controls ready.
     */
    override fun initButtons() {
        with(binding) {
            sectionViewPager.isHorizontalScrollBarEnabled = false
            saveButton.setOnClickListener { submitForm() }
            clearButton.setText(clearLabel)
            clearButton.setOnClickListener { clearForm() }
            loadForm()
        }
    }

    /**
     * Whether submissions can be viewed comes from the FORM_HISTORY permission. Saving is allowed
     * only in landscape. In portrait any pending submission is cleared before the presenter is
     * built. Note that the presenter receives clientIdValue as workerId and serviceIdValue as
     * clientId.
     */
    override fun createPresenter(): IACForm2Contract.Presenter {
        val formSubmissionEnabled =
            getSessionManager().getPermission(ACPermissionType.FORM_HISTORY).view()

        if (!isLandscape) {
            formManager2?.pendingSubmission = null
        }

        val location = locationClient.location

        return ACForm2Presenter(
            view = this,
            factory = this,
            workerId = clientIdValue,
            clientId = serviceIdValue,
            visitId = visitIdValue,
            location = location,
            workSessionUuid = workSessionUuid,
            jobTask = jobTask,
            uploadHelper = UploadDispatcher.getInstance(),
            connectionHelper = ConnectionHelper(
                applicationContext,
                userSettings
            ),
            httpSubmissionAdapter = SubmissionListRequest(
                ApplicationServices.adapterParams(),
                requestTag
            ),
            dbSubmissionAdapter = submissionRepository,
            httpJobTaskAdapter =
            JobTaskDataSource(
                ApplicationServices.adapterParams(),
                userSettings.id,
                TAG
            ),
            medSettingsPresenter = ACForm2MedSettingsPresenter(
                MedicationSettingsAdapter(ApplicationServices.adapterParams(), TAG),
                ClientAdapter(ApplicationServices.adapterParams(), TAG),
                clientIdValue,
            ),
            canSave = isLandscape,
            canView = formSubmissionEnabled,
            adapterParams = ApplicationServices.adapterParams()
        )
    }

    /**
     * With no form yet, the presenter fetches it by formIdValue through formDataSource and returns
     * without the base load. Otherwise the base class loads the form it already holds.
     */
    override fun loadForm() {
        if (form == null) {
            presenter.openFieldDetail(formIdValue, formDataSource, submission)
            return
        }
        super.loadForm()
    }

    /**
     * Asks the presenter to show the history entry for this id, with no pending submission.
     */
    fun selectSubmission(submissionId: Int) {
        presenter.presentFormHistory(submissionId, null)
    }

    /**
     * Shows the update type inside the format_upload_complete message.
     */
    override fun onDataUpdated(type: String) {
        super.onDataUpdated(type)
        showMessage(String.format(getString(R.string.format_upload_complete), type))
    }

    /**
     * Reports the current index and the page count to the presenter. The count is 0 when there is
     * no adapter.
     */
    fun saveCurrentPage() {
        viewPager?.let {
            presenter.onFieldChanged(it.currentItem, formAdapter?.count ?: 0)
        }
    }

    override fun showTitle(id: Int) {
        setTitle(id)
    }

    /**
     * currentFragment must be set before the drawer and history refresh, because both read it
     * through sectionFragment. When the presenter has changes, any pending submission is presented
     * by its id, which must be non-null, and the dropdown is refreshed. Otherwise landscape shows
     * a title instead.
     */
    override fun onPageAppeared(fragment: ACPagerFragment?) {
        saveCurrentPage()
        viewPager?.run {
            currentPage = currentItem
        }
        currentFragment = fragment
        setupNavigationDrawer()
        if (presenter.hasChanges()) {
            formManager2?.pendingSubmission?.run {
                presenter.presentFormHistory(id!!, this)
            }
            refreshSubmissionHistory()
        } else if (isLandscape) {
            showTitle(R.string.not_allowed_view_submissions)
        }
    }

    /**
     * Does nothing unless the tab actions implement NavigationDrawerHost and the form has
     * sections.
     */
    private fun setupNavigationDrawer() {
        val actions = tabActions ?: return
        val sections = formManager2?.form?.sections ?: return
        if (actions is NavigationDrawerHost) {
            actions.setupNavigationDrawer(formManager2?.form?.name, sections, currentPage)
        }
    }

    /**
     * The dropdown is shown only for a non-empty list. The chosen submission is
     * selectedSubmissionId, or else the spinner's key parsed as an Int. For example, the items
     * {"12": …} with no selection give key 12. A key that is not numeric throws.
     */
    private fun refreshSubmissionHistory() {
        sectionFragment?.setDropDownVisible(submissionItems?.isNotEmpty() == true)
        submissionItems?.takeIf { it.isNotEmpty() }?.let {
            sectionFragment?.showSubmission(it, selectedSubmissionId)
            val key = selectedSubmissionId ?: dropDownBinding.spinner.selectedItemKey.toInt()
            selectSubmission(key)
        }
    }

    /**
     * Despite the name, the map is stored as history dropdown items and the dropdown is refreshed.
     */
    override fun showValidationErrors(submissionItems: LinkedHashMap<String, String>) {
        this.submissionItems = submissionItems
        refreshSubmissionHistory()
    }

    /**
     * Remembers the new submission so the next history refresh selects it.
     */
    override fun showSubmitResult(submission: ACForm2Submission) {
        selectedSubmissionId = submission.id
        sectionFragment?.refreshSection()
    }

    /**
     * Jumps without animation, then validates the section now shown so its errors appear.
     */
    override fun showPage(firstInvalidSection: Int) {
        viewPager?.setCurrentItem(firstInvalidSection, false)
        formManager2?.validateCurrentSection()
    }

    /**
     * Only valid for task forms, since jobTask is dereferenced with !!. Submit passes true to the
     * callback and Cancel passes false.
     */
    override fun showSubmissionResult(
        submission: ACForm2Submission,
        callback: SubmitCallback
    ) {
        val title = getString(R.string.task_form_submit_confirmation_title)
        val message = String.format(
            getString(R.string.task_form2_submit_confirmation_message),
            jobTask!!.description
        )
        Dialogs.showHtmlDialog(
            this,
            title,
            message,
            R.string.action_submit,
            DialogInterface.OnClickListener { _, _ ->
                callback.onResult(true)
            },
            R.string.cancel,
            DialogInterface.OnClickListener { _, _ ->
                callback.onResult(false)
            }
        )
    }

    /**
     * Records UPLOAD_IN_PROGRESS so a recreated activity shows the loading dialog again or
     * resolves it through handleDraftState.
     */
    override fun showNoNetwork() {
        draftSaveState = DraftSaveState.UPLOAD_IN_PROGRESS
        loadingDialog.show()
    }

    /**
     * The dismiss listener is attached after show. Any dismissal, including a tap outside, records
     * UPLOAD_FAILED and finishes.
     */
    override fun showSaving() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }

        draftNotSubmittedDialog.show()
        draftNotSubmittedDialog.setOnDismissListener {
            draftSaveState = DraftSaveState.UPLOAD_FAILED
            restoreOrientation()
            finishWithResult()
        }
    }

    /**
     * Like showSaving, any way of closing this dialog finishes the activity.
     */
    override fun hideProgress() {
        // A loading dialog still open from showNoNetwork is closed first, so the two never stack.
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }

        draftSavedDialog.show()
        draftSavedDialog.setOnDismissListener {
            draftSaveState = DraftSaveState.UPLOAD_SUCCEEDED
            restoreOrientation()
            finishWithResult()
        }
    }

    /**
     * Exposed to Java as assignFormLayout. Code elsewhere reads the value back through tabActions.
     */
    @JvmName("assignFormLayout")
    fun setFormLayout(tabActions: FormTabActions?) {
        this.formLayout = tabActions
    }

    /**
     * invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the submit item follows the
     * same last-page check as the next button.
     */
    private fun updateTabs() {
        tabActions?.setNextButtonVisible(!isLastPage)
        invalidateOptionsMenu()
    }

    /**
     * Swiping is turned off, so pages change only through the back and next buttons, which go
     * through navigatePage. Next first moves focus to the button, taking it off any field being
     * edited, and then advances.
     */
    fun bindPager(viewPager: ViewPager) {
        tabActions?.let { actions ->
            actions.setupWithViewPager(viewPager)
            this.viewPager?.setScrollEnabled(false)
            actions.setBackOnClickListener { navigatePage(false) }
            actions.setNextOnClickListener {
                it.requestFocus()
                it.requestFocusFromTouch()
                navigatePage(true)
            }
        }
        setupNavigationDrawer()
    }

    /**
     * Values already held win over the bundle. formIdValue keeps its current value when the key is
     * missing.
     */
    @Throws(ACActivityMissingDataException::class)
    override fun restoreForm(savedInstance: Bundle?) {
        savedInstance?.let {
            form = form
                ?: SerializableBundleSerializer.getSerializable(
                    it,
                    ACForm2::class.java
                )
            submission = submission
                ?: SerializableBundleSerializer.getSerializable(
                    it,
                    ACForm2Submission::class.java
                )
            formIdValue = it.getInt(FORM_ID_KEY, formIdValue)
        }

        try {
            // a draft or form handed over through a file is read back and its file removed
            if (savedInstance != null) {
                // A draft is read from its file only when none came through the bundle. The file
                // deleted afterwards is named by a literal, not by the key read from the bundle.
                if (savedInstance.containsKey(
                        ACGenericForm2Activity.FORM_DRAFT_OBJ_FILE_KEY
                    ) &&
                    submission == null
                ) {
                    val key = savedInstance.getString(
                        ACGenericForm2Activity.FORM_DRAFT_OBJ_FILE_KEY
                    )
                    submission = ObjectFileStore.readObject(this, key) {
                        LoggerHolder.logger.error(
                            TAG,
                            "Error reading draft: ${it.message}"
                        )
                    } as ACForm2Submission?
                    ObjectFileStore.deleteFile(this, "form_draft_obj")
                }
            }

            // The form is read from its file only when the flag is on, the bundle names a file and
            // no form has arrived yet. This matches buildFormIntent, which leaves the form out of
            // the bundle in that case.
            val fixTransactionTooLargeForms =
                FeatureFlags.provider.isEnabled(FeatureFlag2.FIX_TRANSACTION_TOO_LARGE_FORMS)
            if (fixTransactionTooLargeForms &&
                savedInstance != null &&
                savedInstance.containsKey(ACGenericForm2Activity.FORM_OBJ_FILE_KEY) &&
                form == null
            ) {
                val key = savedInstance.getString(
                    ACGenericForm2Activity.FORM_OBJ_FILE_KEY
                )
                form = ObjectFileStore.readObject(this, key) {
                    LoggerHolder.logger.error(
                        TAG,
                        "Error reading form: ${it.message}"
                    )
                } as ACForm2?
                ObjectFileStore.deleteFile(this, "form_obj")
            }
        } catch (ioe: IOException) {
            LoggerHolder.logger.error(
                TAG,
                "Error reading draft object: ${ioe.stackTrace}"
            )
        }

        if (form == null && formIdValue <= 0) {
            throw ACActivityMissingDataException(
                getString(
                    R.string
                        .error_data_not_found
                )
            )
        }
    }

    /**
     * The repository must exist before super runs, because the base restore may go on to loadForm.
     * Visit ids map -1 or 0 to null and keep 5 as 5. A client id at or below 0 throws before the
     * base class continues.
     */
    override fun onAfterRestore(savedInstance: Bundle?) {
        formDataSource =
            ACForm2Repository(ApplicationServices.adapterParams(), requestTag)
        savedInstance?.let {
            clientIdValue = it.getInt(CLIENT_ID_KEY, clientIdValue)
            clientNameText = it.getString(CLIENT_NAME_KEY, clientNameText)
            serviceIdValue = it.getInt(SERVICE_ID_KEY, serviceIdValue)
            jobTask = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(it, JOB_TASK_KEY) as ACJobTask?
            visitIdValue = it.getInt(VISIT_ID_KEY, -1).takeIf { id -> id > 0 }
        }
        if (clientIdValue <= 0) {
            throw ACActivityMissingDataException(getString(R.string.error_patient_not_found))
        }

        super.onAfterRestore(savedInstance)
    }

    /**
     * Reads back what saveInstanceState wrote under the same keys. The client and service ids are
     * cast to Number, and the draft state to a non-null DraftSaveState, so a missing entry throws.
     */
    override fun restoreInstanceState(savedInstanceState: Bundle) {
        super.restoreInstanceState(savedInstanceState)
        SerializableBundleSerializer.putSerializable(jobTask, savedInstanceState)
        clientIdValue =
            (SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, CLIENT_ID_KEY) as Number).toInt()
        clientNameText = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, CLIENT_NAME_KEY) as String?
        serviceIdValue =
            (SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, SERVICE_ID_KEY) as Number).toInt()

        jobTask = SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, JOB_TASK_KEY) as ACJobTask?

        selectedSubmissionId =
            SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, SELECTED_SUBMISSION_KEY) as Int?

        draftSaveState =
            SerializableBundleSerializer.getSerializableByKey<java.io.Serializable>(savedInstanceState, DRAFT_SAVE_STATE_KEY) as DraftSaveState
    }

    /**
     * Each key here must match a read in restoreInstanceState. selectedSubmissionId and jobTask
     * may be null.
     */
    override fun saveInstanceState(outState: Bundle) {
        super.saveInstanceState(outState)
        SerializableBundleSerializer.putSerializableWithKey(clientIdValue, outState, CLIENT_ID_KEY)
        SerializableBundleSerializer.putSerializableWithKey(clientNameText, outState, CLIENT_NAME_KEY)
        SerializableBundleSerializer.putSerializableWithKey(serviceIdValue, outState, SERVICE_ID_KEY)
        SerializableBundleSerializer.putSerializableWithKey(jobTask, outState, JOB_TASK_KEY)
        SerializableBundleSerializer.putSerializableWithKey(selectedSubmissionId, outState, SELECTED_SUBMISSION_KEY)
        SerializableBundleSerializer.putSerializableWithKey(draftSaveState, outState, DRAFT_SAVE_STATE_KEY)
    }

    /**
     * Results other than RESULT_OK are ignored. For the listed request codes, the current
     * submission is given a fresh uuid, marked as a draft and saved through the presenter. For
     * 1100, the first element of the chosen drawer option is parsed as a page index; a missing
     * extra makes the cast throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            resultCode != Activity.RESULT_OK -> return
            requestCode == 300 ||
                requestCode == 400 ||
                requestCode == 500 ||
                requestCode == 700 ||
                requestCode == 900 -> {
                formManager2?.let { manager ->
                    // a fresh uuid stores the submission as a new draft
                    manager.submission.generateUuid()
                    manager.submission.isDraft = true
                    openSubmissionDetail(manager.submission)
                }
            }
            requestCode == 1100 -> {
                @Suppress("DEPRECATION")
                val selection = data?.getSerializableExtra(
                    "extra_select_nav_drawer_options"
                ) as CalriNexOptionsExtras
                showPage((selection.selectedOption.first as String).toInt())
            }
        }
    }

    /**
     * Task forms always get the save prompt. A form with fields saves at once when online with
     * offline mode off; otherwise it prompts to save a new draft or update an existing one. An
     * empty or absent submission is cancelled.
     */
    override fun onBackPressed() {
        val submission = formManager2?.submission
        when {
            submission?.taskId != null ->
                showSaveOnLeavePrompt()
            submission?.fields?.isNotEmpty() == true -> {
                val goesLive =
                    connectionHelper.isConnected() &&
                        !connectionHelper.isOfflineAllowed()
                when {
                    goesLive ->
                        saveDraftAndLeave()
                    submission.draftSubmissionId == null ->
                        // draft never saved, prompt to save this
                        showSaveDraftPrompt()
                    else ->
                        // draft was previously saved, prompt to update
                        showUpdateDraftPrompt()
                }
            }
            else -> cancelForm()
        }
    }

    /**
     * Adds the submit item after the main menu, always shown in the bar, and keeps the menu for
     * later use.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        menu?.let {
            it.add(Menu.NONE, OVERFLOW_ACTION_SUBMIT, 1002, R.string.action_submit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            this.menu = it
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // As the save button: the presenter's submitForm only drops the form's files.
            OVERFLOW_ACTION_SUBMIT -> submitForm()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Submit is enabled only on the last page. updateTabs triggers this again whenever the page
     * state changes.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(OVERFLOW_ACTION_SUBMIT)?.isEnabled = isLastPage
        return super.onPrepareOptionsMenu(menu)
    }

    private val isLandscape get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * True only when both the pager and the adapter exist and the current index is the final one.
     * For example, 4 pages at index 3 gives true.
     */
    private val isLastPage: Boolean
        get() = viewPager != null &&
            formAdapter != null &&
            formAdapter!!.count == viewPager!!.currentItem + 1

    /**
     * Saving is routed to the presenter. onActivityResult reaches here after it marks the
     * submission as a draft.
     */
    override fun openSubmissionDetail(submission: ACForm2Submission) {
        presenter.saveSubmission(submission)
    }

    /**
     * Resets the primary button label and the tabs before the base class shows its retry state.
     */
    override fun showRetry() {
        primaryButton?.setText(submitLabel)
        updateTabs()
        super.showRetry()
    }

    /** The last page: as on the others, the tabs and the submit item follow the page. */
    override fun showEmptyState() {
        updateTabs()
        super.showEmptyState()
    }

    /**
     * pins the orientation to the current one
     */
    private fun restoreOrientation() {
        // Replaces the LOCKED value set by saveDraftAndLeave with a fixed portrait or landscape
        // value matching the current configuration.
        requestedOrientation =
            if (!isLandscape) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
    }

    /**
     * Every key is prefixed with the class's simple name. Callers use the public getters to read
     * launch extras.
     */
    companion object {
        private const val OVERFLOW_ACTION_SUBMIT = 101
        /**
         * Passed to buildArgs by all three intent builders, together with "form_submission" and 1.
         */
        private const val SUBMISSIONS_URL = "m/api/v1/tasks/forms20/submissions"

        private val TAG: String = FormActivity::class.java.simpleName

        private val FORM_ID_KEY = "$TAG.form_id"
        val formIdKey: String
            get() = FORM_ID_KEY

        private val CLIENT_ID_KEY = "$TAG.client_id"
        private val CLIENT_NAME_KEY = "$TAG.client_name"
        private val DRAFT_SAVE_STATE_KEY = "$TAG.saved_draft_state"

        private val SERVICE_ID_KEY = "$TAG.service_id"
        val serviceIdKey: String
            get() = SERVICE_ID_KEY

        private val VISIT_ID_KEY = "$TAG.visit_id"
        val visitIdKey: String
            get() = VISIT_ID_KEY

        private val SELECTED_SUBMISSION_KEY = "$TAG.selected_submission_id"
        private val JOB_TASK_KEY = "$TAG.job_task"
        val jobTaskKey: String
            get() = JOB_TASK_KEY

        /**
         * No form object is sent, so loadForm fetches it by formId. Service and visit ids are put
         * only when non-null, and are otherwise left to the defaults in onAfterRestore.
         */
        fun buildFormIdIntent(
            context: Context,
            clientId: Int,
            serviceId: Int?,
            visitId: Int?,
            workSessionUuid: String?,
            formId: Int,
            submission: ACForm2Submission? = null,
            clientName: String? = null
        ): Intent {
            val bundle = ACGenericForm2Activity.buildArgs(
                workSessionUuid, null, submission,
                SUBMISSIONS_URL, "form_submission", 1
            )
            bundle.putInt(CLIENT_ID_KEY, clientId)
            bundle.putString(CLIENT_NAME_KEY, clientName)
            bundle.putInt(formIdKey, formId)
            serviceId?.let { bundle.putInt(serviceIdKey, it) }
            visitId?.let { bundle.putInt(visitIdKey, it) }
            return Intent(context, FormActivity::class.java).putExtras(bundle)
        }

        /**
         * Builds the launch intent when the form object is already at hand.
         */
        fun buildFormIntent(
            context: Context,
            clientId: Int,
            serviceId: Int?,
            visitId: Int?,
            workSessionUuid: String?,
            form: ACForm2,
            submission: ACForm2Submission?,
            clientName: String?
        ): Intent {
            val fixTransactionTooLargeForms =
                FeatureFlags.provider.isEnabled(FeatureFlag2.FIX_TRANSACTION_TOO_LARGE_FORMS)
            // large forms go through a file instead of the bundle
            val bundleForm = if (fixTransactionTooLargeForms) null else form
            val bundle = ACGenericForm2Activity.buildArgs(
                workSessionUuid, bundleForm, submission,
                SUBMISSIONS_URL, "form_submission", 1
            )
            if (fixTransactionTooLargeForms) {
                try {
                    ObjectFileStore.deleteFile(context, "form_obj")
                    ObjectFileStore.writeObject(context, "form_obj", form)
                    bundle.putString(ACGenericForm2Activity.FORM_OBJ_FILE_KEY, "form_obj")
                } catch (e: IOException) {
                    LoggerHolder.logger.error(TAG, "Error writing form to file. ${e.stackTrace}")
                }
            }
            // The submission always goes through the "form_draft_obj" file, and the old file is
            // deleted first. When the write fails, the key is omitted and restoreForm skips the
            // file.
            try {
                ObjectFileStore.deleteFile(context, "form_draft_obj")
                ObjectFileStore.writeObject(context, "form_draft_obj", submission)
                bundle.putString(ACGenericForm2Activity.FORM_DRAFT_OBJ_FILE_KEY, "form_draft_obj")
            } catch (e: IOException) {
                LoggerHolder.logger.error(TAG, "Error writing draft to file. ${e.stackTrace}")
            }
            bundle.putInt(CLIENT_ID_KEY, clientId)
            serviceId?.let { bundle.putInt(serviceIdKey, it) }
            visitId?.let { bundle.putInt(visitIdKey, it) }
            // The client name is put only when present. onAfterRestore then keeps the current
            // value of clientNameText.
            if (clientName != null) {
                bundle.putString(CLIENT_NAME_KEY, clientName)
            }
            return Intent(context, FormActivity::class.java).putExtras(bundle)
        }

        /**
         * Task launch: no work session uuid is passed, and the job task's clientId must be
         * non-null or the !! throws.
         */
        @JvmStatic
        fun buildIntent(
            context: Context,
            form: ACForm2,
            jobTask: ACJobTask,
            submission: ACForm2Submission?
        ): Intent {
            val bundle = ACGenericForm2Activity.buildArgs(
                null, form, submission,
                SUBMISSIONS_URL, "form_submission", 1
            )
            bundle.putInt(CLIENT_ID_KEY, jobTask.clientId!!)
            bundle.putSerializable(jobTaskKey, jobTask)
            return Intent(context, FormActivity::class.java).putExtras(bundle)
        }
    }

    /**
     * NONE is the starting value and makes handleDraftState do nothing. The other values each
     * select the dialog that handleDraftState shows after recreation.
     */
    enum class DraftSaveState {
        UPLOAD_IN_PROGRESS,
        UPLOAD_FAILED,
        UPLOAD_SUCCEEDED,
        SAVE_LOCAL_SUCCEEDED,
        NONE
    }
}

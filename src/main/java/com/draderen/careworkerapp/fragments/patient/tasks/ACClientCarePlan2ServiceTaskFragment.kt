/*
 * Shows the service tasks, care-plan goals, interventions and job tasks of a client's visit,
 * acting as view, router and injector for a care-plan service task presenter while also hosting a
 * job task presenter and a visit edit presenter. onCreateView injects dependencies and inflates
 * the binding. onFragmentCreated then restores saved lists, builds the presenters and seeds them
 * with those lists, and onFragmentStart reloads them. Forms, pickers and signatures open through
 * startActivityForResult with fixed request codes, and onActivityResult routes each result back
 * into the presenters. pendingFormId links a launched form to its result and survives
 * instance-state saves. onDestroyView detaches every presenter and clears the binding.
 */
package com.draderen.careworkerapp.fragments.patient.tasks

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import broadcast.BroadcastSender
import callbacks.PickerCallback
import callbacks.ChoiceCallback
import careplan2.CarePlanVisitGoalRepository
import careplan2.CarePlanVisitInterventionRepository
import careplan2.VisitGoalService
import careplan2.VisitInterventionService
import com.draderen.careworkerapp.R
import com.draderen.careworkerapp.analytics.events.PageViewEvent
import com.draderen.careworkerapp.controllers.ACIntentUtil
import com.draderen.careworkerapp.controllers.base.ACSelectListActivity
import com.draderen.careworkerapp.controllers.base.ACSelectListAutocompleteActivity
import com.draderen.careworkerapp.controllers.base.IACFragmentOrActivity
import com.draderen.careworkerapp.controllers.form.FormActivity
import com.draderen.careworkerapp.controllers.patient.interventions.ACCarePlan2AddInterventionActivity
import com.draderen.careworkerapp.controllers.schedule.visit.ACVisitEditPresenter
import com.draderen.careworkerapp.controllers.schedule.visit.IACVisitEditContract
import com.draderen.careworkerapp.controllers.tasks.ACJobTaskListActivity
import com.draderen.careworkerapp.data_legacy.http.adapter.scheduler.exceptions.ACHttpVisitConflictException
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.reports.ACJobTask
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.upload.ACUpload
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACClinicalOverrideRequiredForms
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions
import com.draderen.careworkerapp.fragments.patient.ACClientPageFragment
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource
import com.draderen.careworkerapp.views.widgets.dialog.ACEditTextDialogLayout
import com.draderen.careworkerapp.views.widgets.dialog.EditTextDialogBuilder
import com.draderen.careworkerapp.views.widgets.layout.ACSeekBarLayout
import com.draderen.core.data.model.AutocompleteItem
import com.draderen.core.data.serializers.SerializableBundleSerializer
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.ToastUtils
import com.draderen.core_ui.dialog.CaptureCommentDialogFragment
import com.draderen.core_ui.dialog.ErrorDialogFragment
import com.draderen.httpclient.exception.HttpConnectionException
import network.ConnectionHelper
import app.binding.CarePlanServiceTaskBinding
import app.dialog.CaptureDialogArguments
import app.dialog.Dialogs
import app.forms.builder.FormResumeHelper
import app.forms2.ACForm2Repository
import app.forms2.ACForm2SubmissionRepository
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import javax.inject.Inject
import app.contract.JobTaskCallback
import app.contract.JobTaskListPresenter
import device.OfflineAccess
import app.reports.JobTaskQueryImpl
import app.scheduler.adapter.ServiceFormCollection
import app.scheduler.adapter.ServiceFormSync
import app.scheduler.adapter.VisitDataAdapter
import app.scheduler.adapter.VisitQuery
import app.scheduler.adapter.VisitTask
import app.services.ApplicationServices
import connection.ConnectionManager
import connection.ConnectionManagerImpl
import app.form.local.SubmissionRepository
import upload.db.UploadDao
import app.visit.VisitHelper

/**
 * Client page that lists the service tasks of the current visit
 */
class ACClientCarePlan2ServiceTaskFragment : ACClientPageFragment(),
    IACCarePlan2ServiceTaskContract.View, IACCarePlan2ServiceTaskContract.Router,
    IACCarePlan2ServiceTaskContract.Injector, JobTaskCallback,
    IACVisitEditContract.View, IACVisitEditContract.Injector, IACFragmentOrActivity
{
    // Static helpers that receive the fragment explicitly rather than reading it from an enclosing
    // instance.
    companion object {
        /**
         * Maps the index picked in the single-choice dialog back to its label, using the same
         * options list that showStatus built. The form label leads to presenter.onStart, the
         * intervention label to presenter.refresh, and any other label to nothing. Example: with
         * only interventions active, options is [interventionLabel], so which = 0 calls refresh.
         * Labels are compared by text, so if both labels were equal the form branch would win.
         */
        private fun onOptionSelected(
            options: ArrayList<String>,
            formLabel: String,
            fragment: ACClientCarePlan2ServiceTaskFragment,
            interventionLabel: String,
            which: Int?
        ) {
            // The dialog must pass a non-null index, because the !! throws on null.
            val selectedItem: String = options[which!!]

            if (selectedItem.equals(formLabel)) fragment.presenter?.onStart() else if (selectedItem.equals(
                    interventionLabel
                )
            ) fragment.presenter?.refresh()
        }

        /**
         * The add button only forwards to presenter.submit; the clicked view plays no part.
         */
        private fun onAddServiceTaskClicked(fragment: ACClientCarePlan2ServiceTaskFragment, v: View) {
            fragment.presenter?.submit()
        }
    }

    // Non-null only between onCreateView and onDestroyView; every binding!! access assumes the
    // view exists.
    private var binding: CarePlanServiceTaskBinding? = null

    // Created in onFragmentCreated; calls made through ?. do nothing until then.
    private var presenter: IACCarePlan2ServiceTaskContract.Presenter? = null
    private var jobTaskPresenter: JobTaskListPresenter? = null
    private var visitEditPresenter: IACVisitEditContract.Presenter? = null

    // Holds forms restored from a saved bundle until onFragmentCreated hands them to the
    // presenter.
    private var serviceForms: List<ACServiceForm>? = null

    // Id of the form whose screen is open; set before launch, consumed and cleared by
    // handleFormResult, and kept across recreation under "extra_form_id".
    private var pendingFormId: Int? = null

    // Restored goals waiting to be passed to the presenter in onFragmentCreated.
    private var visitGoals: List<ACCarePlan2VisitGoal>? = null

    // Restored interventions waiting to be passed to the presenter in onFragmentCreated.
    private var visitInterventions: List<ACCarePlan2VisitIntervention>? = null

    // Restored job tasks, assigned to the job task presenter when it is built.
    private var jobTasks: List<ACJobTask>? = null

    override fun getDataStore(): BroadcastSender
        = ApplicationServices.getAppComponent().getDataStore()

    // Filled by the session component in onCreateView; as a lateinit property it throws if read
    // before injection, for example through getEventBus.
    @Inject
    lateinit var visitSignatureRepository: ConnectionManagerImpl

    // Builds a new ConnectionHelper on every call from the application context, the user settings
    // and a message resource used when offline work is unsupported.
    override fun getDataStore2(): OfflineAccess
        = ConnectionHelper(
            requireContext().applicationContext,
            userSettings,
            R.string.offline_not_supported_exception
        )

    override fun getTitle(): String {
        return this.requireContext().getString(R.string.service_tasks)
    }

    // Each time loading ends, both the service task presenter and the job task list reload.
    override fun hideLoading() {
        super.hideLoading()
        presenter?.reload()

        jobTaskPresenter?.loadJobTasks()
    }

    override fun setLoading(loading: Boolean) {
        super.setLoading(loading)
    }

    // magicEnabled decides whether the add button shows and whether the list keeps a bottom
    // offset. adminEnabled decides whether the button reacts. Example: (true, false) shows the
    // button but leaves it disabled.
    override fun setControlsEnabled(magicEnabled: Boolean, adminEnabled: Boolean) {
        binding!!.visitTaskListLayout.binding.recyclerView.setBottomOffsetEnabled(magicEnabled)

        val fab = binding!!.addServiceTaskButton
        if (magicEnabled) fab.show() else fab.hide()
        fab.isEnabled = adminEnabled
    }

    fun setMandatoryFormsEnabled(enabled: Boolean) {
        binding!!.visitTaskListLayout.setSelectionEnabled(enabled)
    }

    // Connectivity failures appear as a short toast; every other error goes to the superclass
    // handler.
    override fun showError(error: Throwable) {
        if (error is HttpConnectionException) {
            ToastUtils.showToastResource(requireContext(), R.string.api_error_connectivity)
        } else {
            super.showError(error)
        }
    }

    // Reports the error and then ends loading, which in turn triggers the reloads in hideLoading.
    override fun showError3(error: Throwable) {
        this.showError(error)
        this.hideLoading()
    }

    // Hands one task and the holder that knows how to render it to the list layout.
    override fun <T : IACCarePlan2ServiceTask> showServiceTask(item: T, holder: ACCarePlan2ServiceTaskDataHolder<T>) {
        binding!!.visitTaskListLayout.bindDataHolder(item, holder)
    }

    // Shows a conflict dialog whose positive action applies the override carried by the exception
    // itself.
    override fun showVisitConflict(
        title: String,
        message: String,
        positiveText: String,
        cancelButtonText: String?,
        exception: ACHttpVisitConflictException
    ) {
        val fragment = ErrorDialogFragment.newInstance(
            title, message, positiveText,
            cancelButtonText,
            { dialog, which -> exception.applyOverride() }
        )

        fragment.show(childFragmentManager, "ErrorDialogFragment")
    }

    // The list layout shows its loading state in place of content.
    override fun showEmptyState() {
        binding!!.visitTaskListLayout.setLoading()
    }

    override fun openMessage(url: String) {
        ACIntentUtil.openUrl(getActivity(), url)
    }

    // Pre-selects the current forms as autocomplete items (id and title) and searches the forms
    // endpoint. The query excludes the oasis type and keeps only the latest active versions, and
    // the picker appends the typed name. The picked list comes back under request code 401.
    @Suppress("DEPRECATION")
    override fun openServiceForms(selected: List<ACServiceForm>) {
        val items = selected.map{ AutocompleteItem(it.formId, it.formTitle, null) }

        val intent =
            ACSelectListAutocompleteActivity.createIntent(
                requireContext(),
                getString(R.string.select_forms),
                "/m/api/v1/tasks/forms20/forms?exclude_type=oasis&show_latest_active_version_only=true&name=",
                items,
                true,
                true,
                false,
                true,
                true)
        startActivityForResult(intent, 401)
    }

    // Launches through FormResumeHelper so it can resume a form, passing the form id, the client
    // id as Int and the schema id; the result arrives under 403.
    override fun openServiceForm(form: ACServiceForm) {
        // Keep track of its ID so we know what to save on success result
        this.pendingFormId = form.getFormId()

        val formIntent = FormActivity.buildFormIdIntent(
            requireContext(),
            getClient().getId(),
            getService().id,
            visit?.id,
            getWorkSession2()?.uuid,
            form.getFormId(),
            null,
            getClient().getPreferredAndFullName()
        )

        FormResumeHelper(
            requireContext(),
            form.getFormId().toInt(),
            getClient().getId().toInt(),
            form.getSchemaId()
        ).launch(this, formIntent, 403)
    }

    // Non-null view of binding; throws when called outside the view lifecycle.
    private val requireBinding: CarePlanServiceTaskBinding
        get() = binding!!

    // Opens the add-intervention screen with the ids already chosen and the ids that may not be
    // changed; the chosen items return under 402.
    override fun onSelectionChanged(selectedIds: ArrayList<Int>, disabledIds: ArrayList<Int>) {
        val intent =
            ACCarePlan2AddInterventionActivity.createIntent(
                requireContext(),
                getClient().getId(),
                selectedIds,
                disabledIds
            )
        startActivityForResult(intent, 402)
    }

    // Lists are read from the presenters rather than the fields, so the latest loaded data is
    // stored, not what was restored earlier.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Written only when a form is pending, so restore can tell "none" apart from an id.
        if (this.pendingFormId != null) {
            outState.putInt("extra_form_id", this.pendingFormId!!)
        }

        SerializableBundleSerializer.putList<ACServiceForm>(
            this.presenter?.getServiceForms(),
            outState
        )
        SerializableBundleSerializer.putList(presenter?.getVisitGoals(), outState)
        SerializableBundleSerializer.putList(presenter?.getVisitInterventions(), outState)
        SerializableBundleSerializer.putList(jobTaskPresenter?.jobTasks, outState)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)

        // Checking the key first matters because getInt returns 0 for a missing key, which would
        // look like a real form id.
        this.pendingFormId =
            if (savedInstanceState.containsKey("extra_form_id")) savedInstanceState.getInt("extra_form_id") else null

        this.serviceForms =
            SerializableBundleSerializer.getList<ACServiceForm>(savedInstanceState, ACServiceForm::class.java)
        this.visitGoals =
            SerializableBundleSerializer.getList(savedInstanceState, ACCarePlan2VisitGoal::class.java)
        this.visitInterventions =
            SerializableBundleSerializer.getList(
                savedInstanceState,
                ACCarePlan2VisitIntervention::class.java
            )
        this.jobTasks =
            SerializableBundleSerializer.getList(savedInstanceState, ACJobTask::class.java)
    }

    override fun onFragmentCreated(savedInstanceState: Bundle?) {
        super.onFragmentCreated(savedInstanceState)

        // The bundle is consulted only for lists that onRestoreState has not already filled, so a
        // restored value is never read twice.
        if (savedInstanceState != null) {
            this.serviceForms =
                if (this.serviceForms != null) this.serviceForms else SerializableBundleSerializer.getList(
                    savedInstanceState,
                    ACServiceForm::class.java
                )
            this.visitGoals =
                if (this.visitGoals != null) this.visitGoals else SerializableBundleSerializer.getList(
                    savedInstanceState,
                    ACCarePlan2VisitGoal::class.java
                )
            this.visitInterventions =
                if (this.visitInterventions != null) this.visitInterventions else SerializableBundleSerializer.getList(
                    savedInstanceState, ACCarePlan2VisitIntervention::class.java
                )
        }

        // The fragment serves as view, router and injector of the new presenter.
        presenter = ACCarePlan2ServiceTaskPresenter(this, this, this)

        // Lists are handed over before the layout listener is set, so the presenter starts from
        // restored data instead of an empty state.
        presenter?.setServiceForms(serviceForms)
        presenter?.setVisitGoals(visitGoals)
        presenter?.setVisitInterventions(visitInterventions)

        requireBinding.visitTaskListLayout.listener = presenter
        // Mandatory-form selection is offered only when the user's permissions include
        // "MandatoryFormsFeature".
        requireBinding.visitTaskListLayout
            .setMandatoryFormsEnabled(getUserPermissions().hasFeature("MandatoryFormsFeature"))
        requireBinding.addServiceTaskButton.setOnClickListener { v ->
            onAddServiceTaskClicked(
               this,
                v
            )
        }

        // Built with the job task layout, this fragment as callback, a query bound to requestTag,
        // the client id and whether the job task permission allows viewing.
        jobTaskPresenter = JobTaskListPresenter(
            binding!!.clientJobTaskLayout,
            this,
            JobTaskQueryImpl(ApplicationServices.adapterParams(), requestTag),
            getClient().getId(),
            getPermission(ACPermissionType.JOB_TASKS).view()
        )

        // Restored job tasks are handed over so the list can show them without refetching first.
        jobTaskPresenter!!.jobTasks = jobTasks
        visitEditPresenter = ACVisitEditPresenter(this, null, this)
    }

    // Follows the same bookkeeping as openServiceForm but launches FormActivity directly with the
    // form and, if one exists, the submission to continue, under 403.
    override fun openForm(form: ACForm2, submission: ACForm2Submission?) {
        this.pendingFormId = form.getId()
        startActivityForResult(
            FormActivity.buildFormIntent(
                requireContext(),
                getClient().getId(),
                getService().id,
                visit?.id,
                getWorkSession2()?.uuid,
                form,
                submission,
                getClient().getPreferredAndFullName()
            ),
            403,
            null
        )
    }

    // Reloads the service tasks and starts the job task list on every start, then records a page
    // view.
    override fun onFragmentStart() {
        super.onFragmentStart()

        presenter?.reload()

        this.jobTaskPresenter?.start()

        eventTracker.trackEvent(
            PageViewEvent.FormEvent.SERVICE_TASKS.event,
            analyticsExtras2
        )
    }

    // After a visit update only the "forms" part is reloaded.
    override fun showVisit(visit: ACVisit) {
        ToastUtils.showToastResource(requireContext(), R.string.visit_update_complete)

        // Reload forms
        presenter?.reload("forms")
    }

    override fun onConnectionChanged(isOnline: Boolean) {
        super.onConnectionChanged(isOnline)
        presenter?.setReadOnly(isOnline)
    }

    override fun onWorkSessionChanged(session: ACWorkSession?) {
        super.onWorkSessionChanged(session)
        presenter?.setWorkSession(session)
    }

    // Opens the full job task list for this client with the tasks just loaded; an OK result under
    // 501 reloads the job tasks.
    override fun onJobTasksLoaded(jobTasks: List<ACJobTask>?) {
        val jobTaskListIntent: Intent =
            ACJobTaskListActivity.createIntent(
                context,
                getClient().getId(),
                getClient().getFullName(),
                true,
                jobTasks
            )
        startActivityForResult(jobTaskListIntent, 501)
    }

    override fun getVisitDataSource(): ServiceFormCollection {
        // Without a visit no VisitTask is created, and the sync receives null.
        val visitTask =
            if (visit == null) null else VisitTask(ApplicationServices.adapterParams(), requestTag, visit!!)
        // The service id must be non-null because of the !!. The offline check is a bound
        // reference, so getDataStore2 runs once here and isOfflineActive is called on that helper
        // each time the sync asks.
        return ServiceFormSync(
            getService().id!!,
            visitTask,
            VisitHelper(dbHelper, getService().id),
            SubmissionRepository(dbHelper),
            UploadDao(dbHelper),
            getUserPermissions().hasFeature("MandatoryFormsFeature"),
            getDataStore2()::isOfflineActive

        )
    }

    // Hands out the injected ConnectionManagerImpl, so injection must already have run.
    override fun getEventBus(): ConnectionManager {
        return this.visitSignatureRepository
    }

    // Each call creates a new repository tied to requestTag.
    override fun getFormRepository(): Form2SubmissionRepository {
        return ACForm2SubmissionRepository(ApplicationServices.adapterParams(), requestTag)
    }

    override fun getCarePlanRepository(): Form2Editor {
        return ACForm2Repository(ApplicationServices.adapterParams(), requestTag)
    }

    // The goal editor is scoped to the current visit id, or 0 when there is no visit.
    override fun getFormFactory(): VisitGoalService.VisitGoalEditor {
        return CarePlanVisitGoalRepository(
            ApplicationServices.adapterParams(),
            requestTag,
            visit?.id ?: 0,
        )
    }

    // The intervention editor is scoped like the goal editor: the visit id, or 0 without a visit.
    override fun getSignatureFactory(): VisitInterventionService.VisitInterventionEditor {
        return CarePlanVisitInterventionRepository(
            ApplicationServices.adapterParams(),
            requestTag,
            visit?.id ?: 0,
        )
    }

    // Valid only while the view exists, because viewLifecycleOwner throws otherwise.
    override fun getLifecycleOwner(): LifecycleOwner
        = viewLifecycleOwner

    override fun getVisitEditPresenter(): IACVisitEditContract.Presenter? {
        return visitEditPresenter
    }

    override fun getVisitRepository(): VisitQuery
        = VisitDataAdapter(ApplicationServices.adapterParams(), requestTag)

    // The dialog lists only the active choices. Example: both flags true gives [form,
    // intervention], and which = 1 calls refresh. Both false leaves the list empty.
    override fun showStatus(activeFormVersion: Boolean, activeInterventions: Boolean, interventionLabel: String) {
        val formLabel = getString(R.string.form)

        val options = ArrayList<String>()
        if (activeFormVersion) {
            options.add(formLabel)
        }
        if (activeInterventions) {
            options.add(interventionLabel)
        }

        Dialogs.showSingleChoice(
            this.context,
            getString(R.string.add_service_task),
            options,
            null,
        ) { which -> onOptionSelected(options, formLabel, this, interventionLabel, which) }
    }

    override fun getService(): ACService {
        return service2
    }

    override fun getVisit(): ACVisit? {
        return visit2
    }

    override fun setDataSource(dataSource: ACCarePlan2ServiceTaskListViewDataSource) {
        binding!!.visitTaskListLayout.setDataSource(dataSource)
    }

    // A null argument throws because of the !!; otherwise it toggles selection on the task list
    // through setMandatoryFormsEnabled.
    override fun showLoading(visible: Boolean?) {
        setMandatoryFormsEnabled(visible!!)
    }

    override fun getSignatureConfig(): ACVisitSignatureConfig
        = userConfig.visitSignatureConfig

    override fun getSchedulingPermissions(): ACSchedulingPermissions
        = getUserPermissions().schedulePermission()

    override fun getWorkSession(): ACWorkSession?
        = getWorkSession2()
    // Builds the care-plan user from userId narrowed to Int and the user's full name.
    override fun getCarePlanUser(): ACCarePlan2User
        = ACCarePlan2User(userId.toInt(), getUser().getFullName(), "")

    override fun getCarePlanConfig2(): ACCarePlan2Config
        = userConfig.carePlanConfig

    // The result is whether the permissions include "VisitSignaturesFeature".
    override fun isReadOnly(): Boolean {
        return getUserPermissions().hasFeature("VisitSignaturesFeature")
    }

    override fun getServiceTaskPermissions(): ACServiceTaskPermissions
        = getUserPermissions().serviceTasksPermission()

    // Asks for a whole number for the intervention. Cancel reports null. Text that Int cannot
    // parse shows an error and the callback is not called: "" or "99999999999", which is larger
    // than Int.MAX_VALUE, both raise NumberFormatException. Example: "15" reports 15.
    override fun showNumberPicker(interventionLabel: String, callback: PickerCallback<Int?>) {
        val completionTitle =
            String.format(getString(R.string.format_complete), interventionLabel)
        val completionMessage =
            String.format(
                getString(R.string.format_complete_intervention_duration_message),
                interventionLabel
            )

        val builder = EditTextDialogBuilder(getContext())
        builder
            .setTitle(completionTitle)
            .setMessage(completionMessage)
        builder
            .setCancelTextRes(R.string.cancel)
            .setAcceptTextRes(R.string.complete)
            .setInputTypeValue(InputType.TYPE_CLASS_NUMBER)
            .setTextDialogListener(object : ACEditTextDialogLayout.TextDialogListener {
                override fun onAccept(text: String) {
                    try {
                        callback.onPicked(text.toInt())
                    } catch (e: NumberFormatException) {
                        showError(e)
                    }
                }

                override fun cancel() {
                    callback.onPicked(null)
                }
            })

        builder.show()
    }

    // The label is pre-filled as the comment text with no length limit, and the typed text,
    // possibly null, goes to the callback.
    override fun showTextPicker(label: String?, callback: PickerCallback<String>) {
        val title = getString(R.string.reason_form_override_title)
        val hint = getString(R.string.type_here)
        val save = getString(R.string.done)

        showCaptureCommentDialog(
            title,
            label,
            hint,
            null,
            save
        ) {
            callback.onPicked(it)
        }
    }

    // The seek bar starts at the current value. Update reports its progress at that moment, for
    // example 40 if the user moved it from 25 to 40, and Cancel calls onCancel.
    override fun showIntPicker(goalLabel: String, value: Int, callback: ChoiceCallback<Int?>) {
        val context = requireContext()

        val view: ACSeekBarLayout = ACSeekBarLayout(context)
        view.progress = value

        val dialogTitle = String.format(
            getString(R.string.format_update_goal_progress_percentage),
            goalLabel
        )

        val builder = AlertDialog.Builder(getContext())
            .setTitle(dialogTitle)
            .setView(view as View?)
            .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    callback.onCancel()
                }
            })
            .setPositiveButton(R.string.update, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    callback.onPicked(view.progress)
                }
            })

        builder.show()
    }

    // Whether the signature may be edited comes from the presenter and can be null when no
    // presenter exists; the result returns under 502.
    override fun showSignature(signature: VisitSignature) {
        startActivityForResult(
            VisitSignatureActivity.createIntent(
                requireContext(),
                signature,
                presenter?.isEditable()
            ),
            502
        )
    }

    // Shows the override reason as HTML under the override-reason title.
    override fun showTitle(comment: String) {
        Dialogs.showHtmlMessage(getContext(), getString(R.string.override_reason), comment)
    }

    // Shows the same kind of HTML message under the comments title.
    override fun showSubtitle(comment: String) {
        Dialogs.showHtmlMessage(getContext(), getString(R.string.comments), comment)
    }

    override fun onUploadEnqueued(upload: ACUpload?) {
        super.onUploadEnqueued(upload)

        // Reload forms as there has been an upload change
        val dataType = upload?.dataType
        // Only form submission uploads matter here; a null upload gives a null data type and skips
        // the reload.
        if (dataType == "form_submission") {
            presenter?.reload("forms")
        }
    }

    override fun onUploadSuccess(upload: ACUpload?) {
        super.onUploadSuccess(upload)

        // Reload forms as there has been an upload change
        val dataType = upload?.dataType
        // A successful upload is filtered the same way: only form submissions reload the forms.
        if (dataType == "form_submission") {
            presenter?.reload("forms")
        }
    }

    override fun onUploadFailed(upload: ACUpload?, error: Throwable?) {
        super.onUploadFailed(upload, error)

        // Reload forms as there has been an upload change
        val dataType = upload?.dataType
        // A failed upload is filtered the same way as the other two upload callbacks.
        if (dataType == "form_submission") {
            presenter?.reload("forms")
        }
    }

    override fun showConfirmDialog(
        title: String?,
        isComment: Boolean,
        callback: ChoiceCallback<String?>
    ) {
        val commentTitle = getString(R.string.add_comment)
        val hint = getString(R.string.type_here)
        // Comments are capped at 255 characters; otherwise no cap is passed.
        val maxLength = if (isComment) 255 else null
        val commentHint = getString(R.string.done)
        // The title argument becomes the pre-filled comment text, not the dialog title.
        val comment = title


        showCaptureCommentDialog(
            commentTitle,
            comment,
            hint,
            maxLength,
            commentHint
        ) {
            callback.onPicked(it)
        }
    }

    override fun getOverrideForms(): ACClinicalOverrideRequiredForms {
        return getUserPermissions().overrideRequiredFormPermission()
    }

    // Shows the comment dialog and listens once for its result. The listener is registered on the
    // dialog fragment under its tag, reads "EXTRA_COMMENT", passes it to the callback and then
    // removes itself, so each dialog reports at most one result. A null comment is shown as empty
    // text.
    private fun showCaptureCommentDialog(
        title: String,
        comment: String?,
        hint: String,
        maxLength: Int?,
        buttonText: String,
        callback: (String?) -> Unit,
    ){

        val fragment = CaptureCommentDialogFragment.newInstance(
            CaptureDialogArguments(
                title,
                comment ?: "",
                hint,
                maxLength,
                buttonText
            )
        )

        fragment.show(childFragmentManager, "CaptureCommentFragment")

        fragment.setFragmentResultListener("CaptureCommentFragment") { _, bundle ->
            val extraComment = bundle.getString("EXTRA_COMMENT")
            callback(extraComment)

            fragment.clearFragmentResultListener("CaptureCommentFragment")
        }
    }

    private fun handleSelectListResult(resultCode: Int, data: Intent?) {
        // Cancelled or failed picks leave the presenter unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        data?.let {
            val items = ACSelectListActivity.getSelectedItems(it)
            // A result without selected items is ignored.
            if (items != null) {
                presenter?.setItems(items)
            }
        }
    }

    // Example: with pendingFormId = 12 and RESULT_OK, the presenter selects tab 12; with any other
    // result it reloads "forms". Both paths clear the id and return. With no pending id, for
    // example if nothing set it before the result arrived, an ACDataNotFoundException is shown
    // instead.
    private fun handleFormResult(resultCode: Int) {
        pendingFormId?.let {
            if (resultCode == Activity.RESULT_OK) {
                presenter?.selectTab(it)
            } else {
                presenter?.reload("forms")
            }
            this.pendingFormId = null
            return
        }
        showError(ACDataNotFoundException("Form not found, unable to save completion"))
    }

    private fun handleInterventionResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        data?.let {
            val intents =
                ACCarePlan2AddInterventionActivity.getResultItems(it)
            // A missing or empty result list leaves the interventions unchanged.
            if (intents != null && intents.isNotEmpty()) {
                presenter?.setInterventions(intents)
            }
        }
    }

    // Routes results by request code: 401 form selection, 402 interventions, 403 form completion,
    // 501 job task list, 502 signature. Unknown codes go to the superclass.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            401 -> handleSelectListResult(resultCode, data)
            403 -> handleFormResult(resultCode)
            501 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }

                this.jobTaskPresenter?.loadJobTasks()
            }
            502 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }

                // Reads the VisitSignature from the result extras and tells the presenter it was
                // cleared; the !! requires the extras to contain it.
                val signature =
                    SerializableBundleSerializer.getSerializable(data?.extras, VisitSignature::class.java)
                presenter?.onSignatureCleared(signature!!)
            }
            402 -> handleInterventionResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection runs before inflation so visitSignatureRepository is set before any presenter
        // can ask for it.
        ApplicationServices.getSessionComponent().inject(this)

        binding = CarePlanServiceTaskBinding.inflate(inflater, container, false)

        return requireBinding.root
    }

    // The presenters are released with the view; onFragmentCreated builds new ones for a new view.
    override fun onDestroyView() {
        // The presenters detach first, while the binding they were given still exists, and only
        // then is the binding cleared.
        presenter?.detachView()
        jobTaskPresenter?.detachView()
        visitEditPresenter?.detachView()
        binding = null
        super.onDestroyView()
    }

    // Returns the fragment's own context, not the application context, and throws when the
    // fragment is detached.
    override fun getAppContext(): Context {
        return requireContext()
    }
}

/*
 * Presents a visit's service tasks as one list: service forms, care plan goals, interventions and
 * a visit signature. Each section is loaded asynchronously, and the list is redrawn only after
 * every pending section has reported back. reload() works out which sections need fetching from
 * which cached lists are null and queues their names. Each loader calls finishSection when it is
 * done, and the last one triggers showSections. Row actions (completing, commenting, timing,
 * linking, submitting) are gated by isEditable and the canEdit checks, then written through the
 * matching editor with persistTask. That call redraws the single row or reloads the section.
 */
package com.draderen.careworkerapp.fragments.patient.tasks

import com.draderen.careworkerapp.controllers.schedule.visit.IACVisitEditContract
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2Intervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2User
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitGoal
import com.draderen.careworkerapp.data_legacy.model.careplan2.ACCarePlan2VisitIntervention
import com.draderen.careworkerapp.data_legacy.model.careplan2.IACCarePlan2ServiceTask
import com.draderen.careworkerapp.data_legacy.model.careplan2.VisitSignature
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACService
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACServiceForm
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACVisit
import com.draderen.careworkerapp.data_legacy.model.scheduler.ACWorkSession
import com.draderen.careworkerapp.data_legacy.model.user.ACCarePlan2Config
import com.draderen.careworkerapp.data_legacy.model.user.ACVisitSignatureConfig
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACSchedulingPermissions
import com.draderen.careworkerapp.data_legacy.model.user.permissions.types.ACServiceTaskPermissions
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2ServiceTaskListViewDataSource
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2VisitGoalDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACCarePlan2VisitInterventionDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACServiceFormDataHolder
import com.draderen.careworkerapp.fragments.patient.tasks.data.ACVisitSignatureDataHolder
import com.draderen.core.exceptions.ACDataNotFoundException
import com.draderen.core.util.isEnabled
import com.draderen.core.util.FeatureFlag2
import com.draderen.core.data.model.AutocompleteItem
import app.data.model.ValueHolder
import app.data2.Result
import app.data.model.PagedList
import app.forms2.Form2Editor
import app.forms2.Form2SubmissionRepository
import app.scheduler.adapter.ServiceFormCollection
import careplan2.VisitGoalService
import careplan2.VisitInterventionService
import device.OfflineAccess
import app.forms.FormSchemaField
import data.source.EntityListener
import callback.CompletionCallback
import callback.ListCallback
import callbacks.ChoiceCallback
import callbacks.PickerCallback
import callback.ResultCallback
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The view and router are nullable so detachView can drop them, and every call on them uses ?., so
 * callbacks that arrive after detaching reach nothing. Visit, work session, service and signature
 * config are read from the injector on each property access rather than cached.
 */
class ACCarePlan2ServiceTaskPresenter(private var view: IACCarePlan2ServiceTaskContract.View?, private var router: IACCarePlan2ServiceTaskContract.Router?, private val injector: IACCarePlan2ServiceTaskContract.Injector) : IACCarePlan2ServiceTaskContract.Presenter {
    private val user: ACCarePlan2User by lazy { injector.carePlanUser }
    /**
     * Built on first use, so the editable flag it receives is whatever isEditable returns at that
     * moment; setWorkSession pushes a fresh value later.
     */
    private val visitSignatureRepository by lazy {
        val visitSignatureService = injector.eventBus
        visitSignatureService.setEditable(isEditable)
        visitSignatureService
    }
    private val submissionDataAdapter: Form2SubmissionRepository by lazy { injector.formRepository }
    private val serviceTaskPermissions: ACServiceTaskPermissions by lazy { injector.serviceTaskPermissions }
    private val visitPermissions: ACSchedulingPermissions by lazy { injector.schedulingPermissions }
    /**
     * Evaluated once on first access, so isFormOverridable keeps returning that first result for
     * the presenter's lifetime.
     */
    private val overrideRequiredForms by lazy { injector.overrideForms.view() }
    private val visitEditPresenter: IACVisitEditContract.Presenter? by lazy { injector.visitEditPresenter }
    private val connectionHelper: OfflineAccess by lazy { injector.dataStore2 }
    /**
     * Read once when the presenter is constructed; onStatusChanged uses it to open the note editor
     * right after a status change.
     */
    private val clearerInterventionStatus = isEnabled(FeatureFlag2.CLEARER_INTERVENTION_STATUS)

    private val serviceFormAdapter: ServiceFormCollection by lazy {
        val serviceFormAdapter = injector.visitDataSource
        // The work session uuid is handed over only while the tasks are editable; otherwise null
        // is passed.
        serviceFormAdapter.setWorkSessionUuid(if (isEditable) workSession?.uuid else null)
        serviceFormAdapter
    }

    private val formAdapter: Form2Editor by lazy { injector.carePlanRepository }
    private val goalAdapter: VisitGoalService.VisitGoalEditor by lazy {
        val goalAdapter = injector.formFactory
        // As with the other lazy editors, the flag is fixed at first access and changed afterwards
        // only by setWorkSession.
        goalAdapter.setEditable(isEditable)
        goalAdapter
    }
    private val interventionAdapter: VisitInterventionService.VisitInterventionEditor by lazy {
        val interventionAdapter = injector.signatureFactory
        interventionAdapter.setEditable(isEditable)
        interventionAdapter
    }
    /**
     * Null means the section is not loaded yet and makes reload() queue it; an empty list means it
     * was loaded with no entries or is hidden by the config.
     */
    private var serviceForms: List<ACServiceForm>? = null
    private var visitGoals: List<ACCarePlan2VisitGoal>? = null
    private var visitInterventions: List<ACCarePlan2VisitIntervention>? = null
    private var visitSignatures: List<VisitSignature>? = null
    // sections that still have to be loaded before the list is shown
    private var pendingSections: Queue<String> = ConcurrentLinkedQueue()


    override fun onStart() {
        // Opens the service forms with the cached list, or an empty list if forms have not been
        // loaded yet.
        router?.openServiceForms(serviceForms ?: ArrayList())
    }

    override fun refresh() {
        val interventions: List<ACCarePlan2VisitIntervention> = visitInterventions ?: ArrayList()

        // Only position 0 entries count, so copies added by onLinkClicked at higher positions are
        // left out. Example: (id 5, ad hoc, pos 0), (5, ad hoc, pos 1), (7, not ad hoc, pos 0)
        // give ad hoc [5] and activity [7]; distinct drops repeats of an id.
        val adHoc = interventions.filter { it.position == 0 && it.isAdHoc }.map { it.intervention.id }.distinct()
        val activity = interventions.filter { it.position == 0 && !it.isAdHoc }.map { it.intervention.id }.distinct()

        router?.onSelectionChanged(ArrayList(adHoc), ArrayList(activity))
    }

    override fun detachView() {
        visitEditPresenter?.detachView()
        // These calls touch the lazy editors, so detaching also creates any editor that was never
        // used before clearing its cache.
        serviceFormAdapter.clearCache()
        goalAdapter.clearCache()
        interventionAdapter.clearCache()

        view = null
        router = null
    }

    override fun onLinkClicked(intervention: ACCarePlan2VisitIntervention) {
        // Passing null makes the check fall back to the current isEditable.
        if (!canEditInterventions(null)) {
            showUpdatingNotEnabled()
            return
        }

        val id = visit?.id
        if (id == null) {
            showVisitNotFound()
            return
        }

        // The copy is marked not required and placed one position after the tapped entry; e.g.
        // tapping an entry at position 0 adds one at position 1. No row refresh is requested, and
        // loadInterventions starts immediately without waiting for the save callback.
        val visitIntervention = createVisitIntervention(intervention.intervention.copy(isRequired = false), id.toInt(), intervention.position + 1)
        persistTask(visitIntervention, interventionAdapter, false)

        loadInterventions()
    }

    private fun createVisitIntervention(intervention: ACCarePlan2Intervention, visitId: Int, position: Int): ACCarePlan2VisitIntervention {
        // New entries carry the current work session uuid (null without a session) and the care
        // plan user, and start as NOT_DOCUMENTED.
        return ACCarePlan2VisitIntervention(visitId, intervention, position, workSession?.uuid, user, true, ACCarePlan2VisitIntervention.InterventionStatus.NOT_DOCUMENTED)
    }

    override fun onTimerClicked(intervention: ACCarePlan2VisitIntervention) {
        if (!canEditInterventions(null)) {
            showUpdatingNotEnabled()
            return
        }

        // Saves the intervention as it stands and reloads the interventions section on success.
        updateVisit(intervention, true)
    }

    override fun onGoalTapped(goal: ACCarePlan2VisitGoal) {
        handleCommentClick(goal, goalAdapter)
    }

    override fun onFormCancelled(form: ACServiceForm) {
        // Cancelling a form goes through the same comment handling as tapping a row: an
        // overridable form opens the text picker while editable, otherwise only its existing
        // comment is shown.
        handleCommentClick(form, serviceFormAdapter)
    }

    val carePlanConfig: ACCarePlan2Config
        get() {
            // The display flags are cleared on the copy, not on injector.carePlanConfig2 itself;
            // without a visit, goals and interventions are hidden, which also makes their loaders
            // finish at once. Every read builds a new copy.
            val config = injector.carePlanConfig2.copy()
            if (visit == null) {
                config.displayGoals = false
                config.displayInterventions = false
            }
            return config
        }

    /**
     * Three paths: an overridable form while editable gets a free text picker; any other form only
     * shows its comment as a title; goals, interventions and signatures open the confirm dialog
     * when editable, else show the comment as a subtitle. Both editors store a blank entry as
     * null, e.g. "  " clears the comment.
     */
    private fun <T : IACCarePlan2ServiceTask> handleCommentClick(task: T, persister: EntityListener<T>, editable: Boolean = false) {
        if (task is ACServiceForm && isEditable && task.canBeOverridden) {
            view?.showTextPicker(task.comment) {
                task.comment = if (it.isBlank()) null else it
                persistTask(task, persister)
            }

            return
        }

        if (task is ACServiceForm) {
            // A form with a null comment shows nothing.
            task.comment?.let { view?.showTitle(it) }
        } else {
            if (isEditable) {
                view?.showConfirmDialog(task.comment, editable, object : ChoiceCallback<String> {
                    override fun onCancel() {
                        // Cancelling redraws the row from the task, which the dialog left
                        // unchanged.
                        refreshTaskRow(task)
                    }

                    override fun onPicked(result: String) {
                        task.comment = if (result.isBlank()) null else result
                        persistTask(task, persister)
                    }

                })
            } else {
                task.comment?.let { view?.showSubtitle(it) }
            }
        }


    }

    private fun <T : IACCarePlan2ServiceTask> completeTask(
            task: T,
            completed: Boolean,
            persister: EntityListener<T>
    ) {
        // Returns before touching the task, so the completed flag is only changed when the change
        // is going to be saved.
        if (!isEditable) {
            showUpdatingNotEnabled()
            return
        }
        task.completed = completed
        // Passing true redraws just this row once the save finishes or fails.
        persistTask(task, persister, true)
    }

    /**
     * Failures are caught both as a synchronous exception from deliverEntity and through the error
     * callback; each shows the error and, when refresh is set, redraws the row from the task
     * object. On success through the service form collection, the whole forms section is reloaded
     * as well.
     */
    private fun <T : IACCarePlan2ServiceTask> persistTask(task: T, persister: EntityListener<T>, refresh: Boolean = true) {
        try {
            persister.deliverEntity(task, object : CompletionCallback {
                override fun onComplete() {
                    if (refresh) refreshTaskRow(task)
                    if (persister is ServiceFormCollection) loadForms()
                }

                override fun error(e: Throwable) {
                    view?.showError3(e)
                    if (refresh) refreshTaskRow(task)
                }
            })
        } catch (e: Exception) {
            view?.showError3(e)
            if (refresh) refreshTaskRow(task)
        }
    }

    override fun onSignatureUpdated(visitSignature: VisitSignature, hasBeenClear: Boolean) {
        // Only a signature that was cleared and is still not completed is shown again for signing;
        // any other update is ignored.
        if (hasBeenClear && !visitSignature.hasBeenCompleted()) {
            view?.showSignature(visitSignature)
        }
    }

    override fun onNoteClicked(intervention: ACCarePlan2VisitIntervention) {
        handleCommentClick(intervention, interventionAdapter, true)
    }

    override fun onSignatureCleared(visitSignature: VisitSignature) {
        // Drops the cached signature list and reloads it, while redrawing the row at once from the
        // signature passed in.
        reload("signature")
        refreshTaskRow(visitSignature)
    }

    override fun setWorkSession(workSession: ACWorkSession?) {
        // Editability and the uuid come from the injector's workSession, so the injector must
        // already hold the new session when this runs.
        val editable = isEditable
        serviceFormAdapter.setWorkSessionUuid(if (editable) this.workSession?.uuid else null)
        goalAdapter.setEditable(editable)
        interventionAdapter.setEditable(editable)
        visitSignatureRepository.setEditable(editable)

        // Null clears every cached section, shows the empty state and fetches all sections again.
        reload(null)
    }

    override fun isEditable(): Boolean {
            // A clocked-in work session is required. Examples: clocked in with no visit gives
            // true; a visit with no clocked-out session gives true; a visit with a clocked-out
            // session gives true only if both editAfterWorkSession() and edit(visit.isLocked)
            // allow it. No session, or one not clocked in, gives false.
            var editable = false
            val workSession = workSession
            if (workSession != null && workSession.isClockedIn) {
                val visit = visit
                editable = when {
                    visit == null -> true
                    !hasClockedOutWorkSession -> true
                    // Behaviour when a work session is set but it's already closed
                    !serviceTaskPermissions.editAfterWorkSession() || !visitPermissions.edit(visit.isLocked) -> false
                    else -> true
                }
            }
            return editable
        }

    override fun onFormUpdated(serviceForm: ACServiceForm) {
        view?.setLoading(true)
        // Loads the form definition by id; a missing form clears loading and reports not found,
        // otherwise bindFormDraft decides which submission to open.
        formAdapter.loadById(serviceForm.formId, object : ResultCallback<ACForm2> {
            override fun error(e: Throwable) {
                reportError(e)
            }

            override fun onResult(b: ValueHolder<ACForm2>?) {
                val form2 = b?.data
                if (form2 != null) {
                    bindFormDraft(form2, serviceForm)
                } else {
                    showFormNotFound()
                }
            }

        })
    }

    private fun reportError(e: Throwable) {
        // Clears both loading indicators before showing the error, so it serves every section
        // load. No finishSection is called here, so the failing section stays queued and the list
        // is not redrawn until a later reload.
        view?.showLoading(false)
        view?.setLoading(false)
        view?.showError(e)
    }

    private fun showFormNotFound() {
        view?.setLoading(false)
        view?.showError(ACDataNotFoundException("Form not found"))
    }

    private fun bindFormDraft(form: ACForm2, serviceForm: ACServiceForm) {
        // Fields are indexed by their id as a string before any submission lookup, so the
        // repository has them when a submission is found or fetched.
        submissionDataAdapter.setFields(form.fields.associateByTo(HashMap()) { it.id.toString() })

        // Failed or created drafts prefer a local submission and fall back to the server. A local
        // draft opens whatever local submission exists, possibly null. Any other status opens the
        // form with no submission.
        when (serviceForm.status) {
            "SUBMISSION_FAILED", "DRAFT_CREATED" -> {
                val draft = createDraftSubmission(serviceForm.formId, serviceForm.schemaId)
                if (draft != null) {
                    view?.setLoading(false)
                    router?.openForm(form, draft)
                    return
                }
                // Only reached when no local draft was found; the first submission in the fetched
                // page is used as the draft.
                submissionDataAdapter.fetchFormSubmissions(user.id, service.client.id!!.toInt(), serviceForm.serviceId.toInt(), serviceForm.formId.toInt(), serviceForm.schemaId, object : ListCallback<ACForm2Submission> {
                    override fun error(e: Throwable) {
                        reportError(e)
                        view?.setLoading(false)
                    }

                    override fun onSuccess(holder: PagedList<ACForm2Submission>?) {
                        val submission = holder?.first
                        // When nothing is found the error is reported, but the form is still
                        // opened with a null submission.
                        if (submission == null) {
                            reportError(ACDataNotFoundException("Draft not found"))
                        }
                        if (submission != null) {
                            // The fetched submission is marked as a draft, and its own id is
                            // copied into draftSubmissionId.
                            submission.isDraft = true
                            submission.draftSubmissionId = submission.id
                        }
                        view?.setLoading(false)
                        router?.openForm(form, submission)
                    }

                })
            }
            "DRAFT_LOCAL" -> {
                val draft = createDraftSubmission(serviceForm.formId, serviceForm.schemaId)
                view?.setLoading(false)
                router?.openForm(form, draft)
            }
            else -> {
                view?.setLoading(false)
                router?.openForm(form, null)
            }
        }
    }

    private fun setItems() {
        // With nothing pending, the cached lists are shown at once with finish false, so
        // showLoading(false) is not called. Otherwise the spinner is shown and each queued section
        // starts its loader.
        val pendingSections = pendingSections
        if (pendingSections.isEmpty()) {
            val serviceForms = serviceForms ?: ArrayList()
            val interventions = visitInterventions ?: ArrayList()
            val goals = visitGoals ?: ArrayList()
            val signatures = visitSignatures ?: ArrayList()
            showSections(serviceForms, interventions, goals, signatures, false)
            return
        }

        view?.showLoading(true)
        // ConcurrentLinkedQueue iterators are weakly consistent and do not throw
        // ConcurrentModificationException, so a loader that completes synchronously can call
        // finishSection and remove its entry during this loop.
        pendingSections.forEach {
            when (it) {
                "interventions" -> loadInterventions()
                "forms" -> loadForms()
                "goals" -> loadGoals()
                "signature" -> loadSignature()
            }
        }
    }

    private fun finishSection(section: String) {
        // Removing a name that is not queued does nothing, but the empty check still runs, so a
        // repeated completion redraws the list again.
        pendingSections.remove(section)
        if (pendingSections.isEmpty()) {
            // Finish true hides the spinner that setItems showed.
            showSections(
                    serviceForms ?: ArrayList(),
                    visitInterventions ?: ArrayList(),
                    visitGoals ?: ArrayList(),
                    visitSignatures ?: ArrayList(),
                    true
            )
        }
    }

    private fun loadForms() {
        // With forms hidden, the section counts as done right away, so the queue still drains.
        if (!carePlanConfig.displayForms) {
            finishSection("forms")
            return
        }

        // The visit's reports take precedence; the service's reports are used only when there is
        // no visit or its reports are null.
        serviceFormAdapter.assignServiceForms(visit?.reports ?: service.reports)
        serviceFormAdapter.load(object : ListCallback<ACServiceForm> {
            override fun error(e: Throwable) = reportError(e)

            override fun onSuccess(holder: PagedList<ACServiceForm>) {
                // Each loaded form is flagged as overridable or not from the cached override
                // setting before it is stored.
                val serviceForms = holder.data.map { form ->
                    form.setCanBeOverridden(isFormOverridable)
                    form
                }
                // Cached before finishSection so that, if forms are the last pending section,
                // showSections draws the new list.
                setServiceForms(serviceForms)
                finishSection("forms")
            }

        })
    }

    private val isFormOverridable: Boolean
        get() = overrideRequiredForms

    private val visit: ACVisit?
        get() = injector.visit

    private fun loadGoals() {
        if (!carePlanConfig.displayGoals) {
            finishSection("goals")
            return
        }

        goalAdapter.load(object : ListCallback<ACCarePlan2VisitGoal> {
            override fun error(e: Throwable) = reportError(e)

            override fun onSuccess(holder: PagedList<ACCarePlan2VisitGoal>) {
                setVisitGoals(holder.data)
                finishSection("goals")
            }

        })
    }

    /**
     * When s is true, the interventions list is reloaded after a successful removal.
     */
    private fun updateVisit(task: ACCarePlan2VisitIntervention, s: Boolean) {
        // Errors are reported whatever s is; only the reload on success depends on it.
        interventionAdapter.saveVisitIntervention(task, object: CompletionCallback {
            override fun onComplete() {
                if (s) {
                    loadInterventions()
                }
            }

            override fun error(e: Throwable) {
                reportError(e)
            }

        })
    }

    override fun setInterventions(interventions: List<ACCarePlan2Intervention>) {
        if (!canEditInterventions(null)) {
            showUpdatingNotEnabled()
            return
        }

        // Current and requested interventions are keyed by intervention id; with duplicate ids,
        // toMap keeps the last entry. Example: current ids [3, 3, 4] and requested [3, 5] give
        // taskMap {3, 4} and interventionMap {3, 5}.
        val taskMap = visitInterventions?.map {
            it.intervention.id to it.intervention
        }?.toMap() ?: HashMap<Int?, ACCarePlan2Intervention>()

        val interventionMap = interventions.map {
            it.id to it
        }.toMap().toMutableMap()

        val toRemove = HashMap<Int?, ACCarePlan2Intervention>()

        // Ids present in both maps are removed from interventionMap, leaving only new ids to add;
        // ids found only in taskMap go to toRemove. In the example, 3 leaves interventionMap, 4
        // goes to toRemove and 5 remains to add.
        taskMap.forEach {
            if (interventionMap.remove(it.key) == null) {
                toRemove[it.key] = it.value
            }
        }

        // Every visit intervention whose id is being removed is deleted, repeated copies included.
        // The false flag skips a reload per item, because loadInterventions runs once at the end.
        visitInterventions?.filter {
            toRemove.containsKey(it.intervention.id)
        }?.forEach {
           updateVisit(it, false)
        }

        // New entries are saved without row refreshes; in the example, one entry for id 5 is
        // created.
        val taskInterventionParts = buildVisitInterventions(interventionMap.values, taskMap.values)
        taskInterventionParts.forEach {
            persistTask(it, interventionAdapter, false)
        }

        // Started right away, without waiting for the saves and updates above to report back.
        loadInterventions()
    }

    private fun buildVisitInterventions(add: Collection<ACCarePlan2Intervention>, remove: Collection<ACCarePlan2Intervention>): List<ACCarePlan2VisitIntervention> {
        // Without a visit id nothing is built, so the requested additions are dropped.
        val id = visit?.id ?: return ArrayList()
        val visitId = id.toInt()
        // An entry's position is the number of entries with the same id already in remove, counted
        // up for each addition. setInterventions passes only ids absent from taskMap, so each
        // addition from there gets position 0; e.g. remove [3, 4] and add [5] gives id 5 position
        // 0.
        val before = remove.groupBy { it.id }.mapValues { it.value.size }.toMutableMap()

        return add.map {
            val position = before[it.id] ?: 0
            val visitIntervention = createVisitIntervention(it, visitId, position)
            before[it.id] = position + 1
            visitIntervention
        }
    }

    private fun loadInterventions() {
        // Hidden interventions finish the section immediately so the remaining sections can still
        // complete the redraw.
        if (!carePlanConfig.displayInterventions) {
            finishSection("interventions")
            return
        }

        interventionAdapter.load(object : ListCallback<ACCarePlan2VisitIntervention> {
            override fun error(e: Throwable) = reportError(e)

            override fun onSuccess(holder: PagedList<ACCarePlan2VisitIntervention>) {
                setVisitInterventions(holder.data)
                finishSection("interventions")
            }

        })
    }

    private val hasClockedOutWorkSession: Boolean
        get() {
            // A visit counts as clocked out if any of its work sessions is clocked out; no visit,
            // or a null or empty session list, gives false.
            val visit = visit ?: return false
            val workSessions = visit.workSessions
            return workSessions != null
                    && workSessions.isNotEmpty()
                    && workSessions.any { it.isClockedOut }
        }

    private fun showSections(
            serviceForms: List<ACServiceForm>,
            visitInterventions: List<ACCarePlan2VisitIntervention>,
            visitGoals: List<ACCarePlan2VisitGoal>,
            visitSignatures: List<VisitSignature>,
            finish: Boolean
    ) {
        if (finish) view?.showLoading(false)
        // The status is computed once and shared by all four data holders and the controls check,
        // so they agree within one redraw.
        val status = currentStatus()
        view?.setDataSource(ACCarePlan2ServiceTaskListViewDataSource(carePlanConfig, signatureConfig,
                hasSignatureFeature, ACServiceFormDataHolder(status, serviceForms), ACCarePlan2VisitInterventionDataHolder(status, visitInterventions), ACCarePlan2VisitGoalDataHolder(status, visitGoals), ACVisitSignatureDataHolder(status, visitSignatures)))
        // Controls are enabled only for "in_progress", which currentStatus returns exactly when
        // isEditable is true.
        setControlsEnabled(status == "in_progress")
    }

    private val signatureConfig: ACVisitSignatureConfig
        get() = injector.signatureConfig

    override fun setReadOnly(readOnly: Boolean) {
        // Controls are recomputed from the current isEditable and connection state.
        setControlsEnabled()
    }

    private fun setControlsEnabled(editable: Boolean? = null) {
        // The view receives both whether reports or interventions may be edited and whether
        // connectionHelper reports a connection.
        view?.setControlsEnabled(canEditAny(editable ?: isEditable), connectionHelper.isConnected())
    }

    private fun currentStatus(): String {
        // Order matters: editability wins over a clocked-out session. Example: not editable with a
        // clocked-out session gives "complete"; not editable without one gives "incomplete".
        return when {
            isEditable -> "in_progress"
            hasClockedOutWorkSession -> "complete"
            else -> "incomplete"
        }
    }

    private val hasSignatureFeature: Boolean
        get() = injector.isReadOnly

    private fun loadSignature() {
        // Signatures are skipped when hasSignatureFeature is false, for facility visits, and when
        // there is no visit id; each case finishes the section at once.
        if (!hasSignatureFeature || visit?.clientType == "facility") {
            finishSection("signature")
            return
        }

        when (val id = visit?.id) {
            null -> {
                finishSection("signature")
            }
            else -> {
                // Observed with the injector's lifecycle owner. Statuses other than ERROR and
                // SUCCESS are ignored, and a SUCCESS without data finishes the section with the
                // cached list unchanged.
                visitSignatureRepository.fetchVisitSignature(id).observe(injector.lifecycleOwner) {
                    when (it.status) {
                        Result.ResourceStatus.ERROR -> reportError(it.error!!)
                        Result.ResourceStatus.SUCCESS -> {
                            it.data?.let { f ->
                                visitSignatureRepository.storeSignature(f.data)
                                val signatures = ArrayList<VisitSignature>()
                                signatures.add(f.data)
                                setSignatures(signatures)
                            }
                            finishSection("signature")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun getServiceForms(): List<ACServiceForm>? = serviceForms

    override fun getVisitGoals(): List<ACCarePlan2VisitGoal>? = visitGoals

    fun getVisitSignatures(): List<VisitSignature>? = visitSignatures

    override fun getVisitInterventions(): List<ACCarePlan2VisitIntervention>? = visitInterventions

    override fun onGoalChanged(task: ACCarePlan2VisitGoal, completed: Boolean) {
        // Changes made while not editable are dropped silently, without the error shown by the
        // other handlers.
        if (!isEditable) {
            return
        }
        if (!completed) {
            // Unchecking clears the recorded percentage before saving.
            task.progressPercentage = null
            completeTask(task, completed, goalAdapter)
            return
        }

        // prompt completed progress for percentage or confirm progress with per visit
        val progressType = task.goal.progressType
        if (progressType == "percentage") {
            // The picker starts from the task's percentage, else the goal's last updated
            // percentage, else 0.
            val percentage = task.progressPercentage ?: task.goal.lastUpdatedProgress?.percentage ?: 0
            view?.showIntPicker(carePlanConfig.goalLabel, percentage, object : ChoiceCallback<Int> {
                override fun onCancel() {
                    refreshTaskRow(task)
                }

                override fun onPicked(result: Int?) {
                    task.progressPercentage = result
                    completeTask(task, completed, goalAdapter)
                }
            })
        } else if (progressType == "per_visit") {
            // Per-visit goals ask for a comment; the picked text is stored as is, without the
            // blank-to-null rule of handleCommentClick.
            view?.showConfirmDialog(task.comment, false, object : ChoiceCallback<String> {
                override fun onCancel() {
                    refreshTaskRow(task)
                }

                override fun onPicked(result: String?) {
                    task.comment = result
                    completeTask(task, completed, goalAdapter)
                }
            })
        } else {
            // Any other progress type completes without a prompt.
            completeTask(task, completed, goalAdapter)
        }
    }

    override fun setServiceForms(forms: List<ACServiceForm>?) {
        // The setters only replace the cache; nothing is redrawn until reload runs or a section
        // finishes.
        this.serviceForms = forms
    }

    override fun setItems(forms: List<AutocompleteItem>) {
            if (!canEditReports(null)) {
                showUpdatingNotEnabled()
                return
            }
            // Builds a copy of the visit whose reports are replaced by the chosen items, each
            // turned into a FormSchemaField from its id and name, and hands it to the visit edit
            // presenter.
            val visit = ACVisit(visit)
            visit.reports = forms.map { FormSchemaField(it.id, it.name) }
            visitEditPresenter?.updateVisit(visit, true)

    }

    private fun refreshTaskRow(task: IACCarePlan2ServiceTask) {
        // Each row is redrawn with a holder built from the current status and the cached list of
        // its kind; a task of any other type redraws nothing.
        when (task) {
            is ACServiceForm -> {
                view?.showServiceTask(task, ACServiceFormDataHolder(currentStatus(), serviceForms ?: ArrayList()))
            }
            is ACCarePlan2VisitIntervention -> {
                view?.showServiceTask(task, ACCarePlan2VisitInterventionDataHolder(currentStatus(), visitInterventions ?: ArrayList()))
            }
            is ACCarePlan2VisitGoal -> {
                view?.showServiceTask(task, ACCarePlan2VisitGoalDataHolder(currentStatus(), visitGoals ?: ArrayList()))
            }
            is VisitSignature -> {
                view?.showServiceTask(task, ACVisitSignatureDataHolder(currentStatus(), visitSignatures ?: ArrayList()))
            }
        }
    }

    override fun setVisitGoals(list: List<ACCarePlan2VisitGoal>?) {
        this.visitGoals = list
    }

    fun setSignatures(list: List<VisitSignature>?) {
        this.visitSignatures = list
    }

    override fun setVisitInterventions(list: List<ACCarePlan2VisitIntervention>?) {
        this.visitInterventions = list
    }

    override fun reload(section: String?) {
        // A named section drops only its own cache before reload(), so the other sections are
        // shown from cache. Any other value, including null, clears all four and shows the empty
        // state first.
        when (section) {
            "interventions" -> {
                setVisitInterventions(null)
                reload()
                return
            }
            "forms" -> {
                setServiceForms(null)
                reload()
                return
            }
            "goals" -> {
                setVisitGoals(null)
                reload()
                return
            }
            "signature" -> {
                setSignatures(null)
                reload()
                return
            }
        }
        view?.showEmptyState()
        setServiceForms(null)
        setVisitGoals(null)
        setVisitInterventions(null)
        setSignatures(null)
        reload()
    }

    override fun reload() {
        // Sections disabled by the config are set to empty lists rather than null, so they are not
        // queued. Example: with displayGoals false, visitGoals becomes an empty list and only the
        // remaining null sections are queued.
        pendingSections.clear()
        setServiceForms(if (carePlanConfig.displayForms) serviceForms else ArrayList())
        setVisitGoals(if (carePlanConfig.displayGoals) visitGoals else ArrayList())
        setVisitInterventions(if (carePlanConfig.displayInterventions) visitInterventions else ArrayList())
        setSignatures(if (hasSignatureFeature) visitSignatures else ArrayList())
        // sections without cached data are loaded again
        if (serviceForms == null) {
            pendingSections.add("forms")
        }
        if (visitGoals == null) {
            pendingSections.add("goals")
        }
        if (visitInterventions == null) {
            pendingSections.add("interventions")
        }
        if (visitSignatures == null) {
            pendingSections.add("signature")
        }
        // Either shows the cache at once or starts the queued loaders.
        setItems()
    }

    override fun onFormOpened(form: ACServiceForm) {
        if (!isEditable) {
            showUpdatingNotEnabled()
            return
        }

        router?.openServiceForm(form)
    }

    private fun showUpdatingNotEnabled() {
        view?.showError(IllegalStateException("Updating service tasks is currently not enabled"))
    }

    private fun showVisitNotFound() {
        view?.showLoading(false)
        view?.setLoading(false)
        view?.showError(ACDataNotFoundException("Visit not found"))
    }

    private fun createDraftSubmission(formId: Int, schemaId: String?): ACForm2Submission? {
        return try {
            // Looks up a locally stored submission for the user, client, form and schema and marks
            // a found one as a draft. Any exception is reported as a missing draft and null is
            // returned, so callers treat it as having no draft.
            val form2Submission = submissionDataAdapter.findSubmission(user.id, service.client.id!!.toInt(), formId, schemaId)
            form2Submission?.isDraft = true
            form2Submission
        } catch (e: Exception) {
            view?.setLoading(false)
            reportError(ACDataNotFoundException("Draft not found"))
            null
        }
    }

    private val workSession: ACWorkSession?
        get() = injector.workSession

    override fun onStatusChanged(task: ACCarePlan2VisitIntervention, completed: Boolean, status: ACCarePlan2VisitIntervention.InterventionStatus) {
        if (!isEditable) {
            showUpdatingNotEnabled()
            return
        }

        // NOT_DOCUMENTED clears the duration and is saved as not completed whatever completed
        // says; the row is also redrawn at once, before the save reports back.
        if (status == ACCarePlan2VisitIntervention.InterventionStatus.NOT_DOCUMENTED) {
            task.status = status
            task.duration = null
            completeTask(task, false, interventionAdapter)
            refreshTaskRow(task)
            return
        }

        // Without a duration, or when uncompleting, the status is saved directly; with the clearer
        // status flag on, the note editor opens afterwards.
        if (!task.intervention.hasDuration || !completed) {
            task.status = status
            task.duration = null
            completeTask(task, completed, interventionAdapter)
            if (clearerInterventionStatus) onNoteClicked(task)
            return
        }

        // prompt duration for intervention
        view?.showNumberPicker(carePlanConfig.interventionLabel) {
            if (it != null) {
                task.duration = it
                task.status = status
                completeTask(task, completed, interventionAdapter)
            } else {
                refreshTaskRow(task)
            }
        }
    }

    override fun openUrl(url: String) {
        router?.openMessage(url)
    }

    override fun submit() {
        val editable = isEditable
        // isEditable is computed once and passed to both checks, so the dialog's two flags are
        // based on the same answer.
        if (!canEditAny(editable)) {
            showUpdatingNotEnabled()
        } else {
            view?.showStatus(canEditReports(editable), canEditInterventions(editable), carePlanConfig.interventionLabel)
        }
    }

    private fun canEditAny(editable: Boolean?) = canEditReports(editable) || canEditInterventions(editable)

    /**
     * Without a visit, reports are not editable; otherwise editing needs edit rights, visible
     * forms, and editReports permission for the visit's lock state.
     */
    private fun canEditReports(editable: Boolean?) = if (visit == null) {
        false
    } else (editable ?: isEditable) && carePlanConfig.displayForms && visitPermissions.editReports(visit?.isLocked ?: false)

    /**
     * Without a visit, interventions are not editable; otherwise editing needs edit rights and
     * visible interventions.
     */
    private fun canEditInterventions(editable: Boolean?) = if (visit == null) {
        false
    } else (editable ?: isEditable) && carePlanConfig.displayInterventions

    private val service: ACService
        get() = injector.service

    override fun selectTab(id: Int) {
        if (!isEditable) {
            showUpdatingNotEnabled()
            return
        }

        // The tab id is matched against the formId of the cached forms; if none are loaded or none
        // match, the form is reported as not found.
        val service = serviceForms?.firstOrNull {
            it.formId == id
        }

        if (service == null) {
            showFormNotFound()
            return
        }

        // An existing work session uuid is kept; only an empty or missing one is filled from the
        // current session.
        if (service.workSessionUuid.isNullOrEmpty()) {
            service.workSessionUuid = workSession?.uuid
        }
        // After the save, persistTask redraws the row and reloads all forms, since it goes through
        // the service form collection.
        service.status = "SUBMITTING"
        persistTask(service, serviceFormAdapter)
    }
}

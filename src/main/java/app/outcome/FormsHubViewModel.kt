/*
 * Builds the forms hub screen state by loading active forms and the account's local submissions
 * through callback APIs, each wrapped as a one-shot flow, and combining them into one
 * FormsHubUiState. A StateFlow trigger drives the pipeline: each accepted trigger value makes
 * flatMapLatest cancel the running load and start loadData again. Badge flags come from comparing
 * local submissions with failed uploads stored in UploadDao. The history flag comes from a
 * permission that is read once and then cached.
 */
package app.outcome

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.ListCallback
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.user.permissions.ACPermissionType
import com.draderen.core.data.serializers.JsonObjectUtil
import app.data2.DataState
import app.data2.asDataState
import app.forms2.ACForm2Repository
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.form.local.SubmissionRepository
import app.data.model.PagedList
import app.form.remote.SubmissionListRequest
import app.session.ClientSession
import upload.db.UploadDao
import app.user.config2.UserConfigRepository

/**
 * ViewModel for the forms hub screen.
 *
 * Manages loading of form templates and local submissions, exposing
 * a reactive [state] flow. Triggered reloads occur when receiving
 * an [Outcome.Empty] event via [onEvent].
 */
class FormsHubViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val clientSession: ClientSession,
    private val formsDataSource: ACForm2Repository,
    private val remoteSubmissionsAdapter: SubmissionListRequest,
    private val localSubmissionAdapter: SubmissionRepository,
    private val uploadAdapter: UploadDao,
    private val userConfigurationRepository: UserConfigRepository,
) : ViewModel() {

    /**
     * The permission is read on first access only and then reused for the life of the view model,
     * so every later reload shows the same showFormHistory value.
     */
    private val formHistoryPermitted = lazy {
        userConfigurationRepository.getUserPermissions().getPermission(ACPermissionType.FORM_HISTORY).view()
    }

    private fun readFormHistoryPermission() = formHistoryPermitted.value

    /**
     * A StateFlow drops a value equal to its current one, so a new CallbackAdapter triggers a
     * reload only if it compares unequal to the previous instance.
     */
    private val refreshTrigger = MutableStateFlow(CallbackAdapter())

    /**
     * Collection starts at once in viewModelScope with a Loading/Idle state; flatMapLatest
     * abandons the previous loadData flow whenever the trigger changes.
     */
    var state: StateFlow<FormsHubUiState> = refreshTrigger.flatMapLatest {
        loadData()
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        FormsHubUiState(
            FormsLoadState.Loading,
            ActionState.Idle
        )
    )
        private set

    /**
     * Parses the stored JSON of each failed upload of the given type; entries for which fromJson
     * returns null are skipped rather than failing the whole list.
     */
    private fun loadSubmissions(uploadType: String): List<ACForm2Submission> = uploadAdapter
        .findFailedByType(uploadType)
        .mapNotNull {
            JsonObjectUtil.serializer.fromJson(it.dataJson, ACForm2Submission::class.java)
        }

    private fun loadData(): StateFlow<FormsHubUiState> {
        // combine emits only after both wrapped sources have produced a value, and it recomputes
        // the state on each later emission from either one.
        return combine(
            asDataState(loadPinnedForms()),
            asDataState(loadLocalDrafts())
        ) { formDataState, localDataState ->
            val outcomeFormState = when (formDataState) {
                is DataState.Success<List<ACForm2>> -> FormsLoadState.Success(formDataState.data)
                is DataState.Loading -> FormsLoadState.Loading
                is DataState.Error -> FormsLoadState.Error(formDataState.exception)
            }

            // Declared without a value; each branch of the when below assigns it exactly once.
            val localSubmissionState: ActionState
            var hasPendingDrafts = false
            var hasSubmissionHistory = false

            // Loading, and any other non-error, non-success state, maps to Idle with both badges
            // left false.
            when (localDataState) {
                is DataState.Error -> {
                    localSubmissionState = ActionState.Error(localDataState.exception)
                }

                is DataState.Success<List<ACForm2Submission>> -> {
                    localSubmissionState = ActionState.Success

                    // True as soon as at least one local submission exists, whatever its upload
                    // state.
                    hasSubmissionHistory =
                        localDataState.data.isNotEmpty()
                    // Queries UploadDao twice, for drafts and for final submissions, each time
                    // local data succeeds.
                    hasPendingDrafts =
                        hasPendingSubmissions(localDataState.data)
                }

                else -> localSubmissionState = ActionState.Idle
            }

            // showErrorDraftsBadge carries the pending result, showLocalDraftsBadge carries the
            // any-submissions result.
            FormsHubUiState(
                pinnedFormsState = outcomeFormState,
                localDraftsState = localSubmissionState,
                showErrorDraftsBadge = hasPendingDrafts,
                showLocalDraftsBadge = hasSubmissionHistory,
                showFormHistory = readFormHistoryPermission()
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.Lazily,
            FormsHubUiState(
                FormsLoadState.Loading,
                ActionState.Idle
            )
        )
    }

    private fun loadLocalDrafts() = flow {
        val submissions =
            suspendCancellableCoroutine { continuation ->
                localSubmissionAdapter.setAccountId(clientSession.clientId)
                // The account id is set first, so the fetch returns submissions for the current
                // session's client.
                localSubmissionAdapter.fetchSubmissions(object : ListCallback<ACForm2Submission> {
                    override fun error(e: Throwable?) {
                        // A null error is replaced so that resumeWithException always receives a
                        // Throwable.
                        continuation.resumeWithException(e ?: Exception("Error retrieving data"))
                    }

                    override fun onSuccess(holder: PagedList<ACForm2Submission>) {
                        // The list is resumed with no cancellation handler, and the flow then
                        // emits it once.
                        continuation.resume(holder.data, null)
                    }
                })

                continuation.invokeOnCancellation {
                    formsDataSource.clear()
                }
            }

        emit(submissions)
    }

    private fun loadPinnedForms() = flow {
        val forms = suspendCancellableCoroutine { continuation ->
            formsDataSource.loadActive(object : ListCallback<ACForm2> {
                override fun error(e: Throwable?) {
                    continuation.resumeWithException(e ?: Exception("Error retrieving data"))
                }

                override fun onSuccess(holder: PagedList<ACForm2>) {
                    continuation.resume(holder.data, null)
                }
            })

            // Runs when the waiting coroutine is cancelled, for example when a newer trigger makes
            // flatMapLatest drop this load.
            continuation.invokeOnCancellation {
                formsDataSource.clear()
            }
        }

        emit(forms)
    }

    // Submissions that has changed or pending are marked
    private fun hasPendingSubmissions(list: List<ACForm2Submission>): Boolean {
        // Example: local submission uuid 7 with a normal state, plus a failed draft upload with
        // uuid 7, gives true; an empty local list can still give true through hasFinalized.
        val draftSubmissions = loadSubmissions("form_draft_submission")
        val hasChangedDraft = list.any { submission ->
            draftSubmissions.any { it.uuid == submission.uuid } ||
                    submission.uploadState == "UPLOAD_STATE_FAILED"
        }

        // Any failed final submission that references a draft counts, even when the local list is
        // empty.
        val hasFinalized = loadSubmissions("form_submission").any {
            it.draftSubmissionId != null
        }

        return hasChangedDraft || hasFinalized
    }

    /**
     * Processes incoming outcome events.
     * [Outcome.Empty] can be used as a signal from the UI to trigger
     * a data reload.
     */
    fun onEvent(event: Outcome) {
        // Only Outcome.Empty has an effect; every other event is ignored.
        when (event) {
            Outcome.Empty -> {
                viewModelScope.launch {
                    // A new adapter instance replaces the trigger value, which restarts loadData
                    // through flatMapLatest.
                    refreshTrigger.emit(CallbackAdapter())
                }
            }

            else -> {

            }
        }
    }

    /**
     * Callers supply only the saved state and session; the other constructor dependencies must
     * come from whatever implements this.
     */
    interface ViewModelFactoryBuilder {
        fun create(savedState: SavedStateHandle, session: ClientSession): FormsHubViewModel
    }
}

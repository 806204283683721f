/*
 * Holds the history screen state for one subform under a parent submission. loadSubformEntries
 * fetches entries through the remote or local use case, depending on isRemote. setEntries then
 * caches them and publishes a Loaded state, and deleteEntry removes one entry and then reloads.
 * Any exception during a load or delete becomes an Error state in uiState, while messageState
 * carries separate message codes. The cached entries back the derived submission lists and
 * buildPrePopulateSubmission, so those stay empty or null until a load has succeeded.
 */
package com.draderen.careworkerapp.controllers.form.subform_history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.buildSubformPrePopulate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SubFormHistoryViewModel(
    private val getSubformEntriesUseCase: GetSubformEntriesUseCase,
    private val getRemoteSubformEntriesUseCase: GetRemoteSubformEntriesUseCase,
    private val deleteSubformEntryUseCase: DeleteSubformEntryUseCase,
    private val userUuid: String?,
    private val subform: ACForm2,
    private val parentSubmissionUuid: String,
    private val entryId: Int,
    private val parentSubmissionId: Int?,
    private val subformIndex: Int,
    private val isRemote: Boolean,
) : ViewModel() {
    /**
     * Starts as Loading, and every call to loadSubformEntries emits Loading again before it
     * fetches.
     */
    private val mutableUiState: MutableStateFlow<SubformHistoryUiState> =
        MutableStateFlow(SubformHistoryUiState.Loading)
    val uiState: StateFlow<SubformHistoryUiState> = mutableUiState.asStateFlow()

    private val mutableMessageState: MutableStateFlow<SubFormHistoryMessageUiState> =
        MutableStateFlow(SubFormHistoryMessageUiState.NoMessage.INSTANCE)
    val messageState: StateFlow<SubFormHistoryMessageUiState> = mutableMessageState.asStateFlow()

    /**
     * Holds the last successfully loaded list; a failed load or delete leaves it unchanged.
     */
    private var entries: List<SubformEntryUiData> = listOf()

    /**
     * Recomputed on each read, keeping submissions whose parentSubmissionId equals this screen's;
     * with a null parentSubmissionId, only submissions that also have a null parent match.
     */
    val childSubmissions: List<ACForm2Submission>
        get() = entries
            .map { it.subform }
            .filter { it.parentSubmissionId == parentSubmissionId }

    /**
     * Keeps the loaded order, filtered to HISTORICAL entries only.
     */
    val historicalSubmissions: List<ACForm2Submission>
        get() = entries
            .filter { it.state == SubformEntryState.HISTORICAL }
            .map { it.subform }

    /**
     * Builds the pre-populate submission for a new subform entry.
     * Covers both the full-result pre-population ([ACForm2.prePopulate]) and the per-field one
     * ([ACForm2.hasPrepopulateIndividualFields]).
     *
     * Uses the first loaded entry as source.
     *
     * @return the pre-populated submission, or null if neither pre-population mode is enabled
     *         or there are no entries.
     */
    fun buildPrePopulateSubmission(): ACForm2Submission? {
        if (!subform.prePopulate && !subform.hasPrepopulateIndividualFields) return null

        val latestEntry = entries.firstOrNull()?.subform ?: return null

        return ACForm2Submission.buildSubformPrePopulate(
            subform = subform,
            rank = subformIndex,
            parentSubmissionUuid = parentSubmissionUuid,
            parentId = parentSubmissionId,
            parentRank = entryId,
            submission = latestEntry,
            forcePrePopulate = subform.prePopulate,
        )
    }

    fun deleteEntry(subform: SubformEntryUiData) {
        viewModelScope.launch {
            try {
                // The reload runs only if the delete did not throw, so a failed delete shows Error
                // instead of a refreshed list.
                deleteSubformEntryUseCase(subform.subform)

                loadSubformEntries()
            } catch (e: Exception) {
                mutableUiState.emit(SubformHistoryUiState.Error(e))
            }
        }
    }

    fun loadSubformEntries() {
        viewModelScope.launch {
            mutableUiState.emit(SubformHistoryUiState.Loading)

            try {
                val entries = if (isRemote) {
                    // The remote path needs parentSubmissionId; when it is null, checkNotNull
                    // throws IllegalStateException, which the catch below turns into an Error
                    // state.
                    getRemoteSubformEntriesUseCase(
                        checkNotNull(parentSubmissionId),
                        listOf(entryId),
                    )
                } else {
                    // The local path needs subform.id instead and fails the same way when it is
                    // null.
                    getSubformEntriesUseCase(
                        parentId = parentSubmissionUuid,
                        gcaseId = checkNotNull(subform.id),
                        parentSubmissionId = parentSubmissionId,
                        authorName = userUuid,
                    )
                }

                setEntries(entries)
            } catch (e: Exception) {
                mutableUiState.emit(SubformHistoryUiState.Error(e))
            }
        }
    }

    private suspend fun setEntries(entries: List<SubformEntryUiData>) {
        // The qualifier is needed because the parameter shadows the field of the same name.
        this@SubFormHistoryViewModel.entries = entries

        // isRemote is passed as isFromFormHistory, so a remote list is never submittable; the
        // incomplete flag is true as soon as any entry is a draft.
        mutableUiState.emit(
            SubformHistoryUiState.Loaded(
                subform.name,
                entries,
                SubformEntryUiData.hasMissingRequiredFields(entries),
                isRemote,
            ),
        )
    }

    fun showMessage(messageCode: Int) {
        // Replaces any earlier message; nothing in this class resets it to NoMessage.
        mutableMessageState.value = SubFormHistoryMessageUiState.Message(messageCode)
    }
}

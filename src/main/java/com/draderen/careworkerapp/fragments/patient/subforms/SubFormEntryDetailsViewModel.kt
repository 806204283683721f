/*
 * Shows one subform entry's submission at a time, letting the user step through the entry list and
 * open one image field full screen. Two state flows drive it: the entry index (debounced 100 ms)
 * and the selected image field id. Each change, plus each flow's starting value, calls loadEntry,
 * which marks loading, fetches the submission through the use case and emits a new ui state.
 * Navigation and image selection only write these flows and never load directly.
 */
package com.draderen.careworkerapp.fragments.patient.subforms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2
import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2Submission
import com.draderen.careworkerapp.data_legacy.model.form2.formfieldvalue.ACForm2SubmissionImageFieldValue
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class SubFormEntryDetailsViewModel(
    // To support scroll entry by entry
    private val entries: List<SubFormEntryDetails>,
    startingEntry: SubFormEntryDetails,
    private val subform: ACForm2,
    private val loadSubformEntrySubmissionUseCase: LoadSubformEntrySubmissionUseCase
  ): ViewModel() {

  private val _uiState = MutableStateFlow(SubformEntryDetailsUiState(loading = true))
  val uiState = _uiState.asStateFlow()

  companion object {
    const val MAX_ENTRIES = 8
  }

  /**
   * If startingEntry is not in entries, indexOf gives -1, so entries[-1] throws inside loadEntry's
   * try and the state ends with that error.
   */
  private val index = MutableStateFlow(
    entries.indexOf(startingEntry)
  )

  // selected image field
  private val selectedImageFieldId = MutableStateFlow<Int?>(null)

  /**
   * Finds the submission field with the selected id, casts its value to an image value, and takes
   * the label from the subform's field definition. It returns NotSelected when nothing is
   * selected, the field is missing or not an image, or create returns null.
   */
  private fun toImageFullScreenState(submission: ACForm2Submission?): SubformEntryImageFullScreenState {
    val selectedImageFieldId = selectedImageFieldId.value
    if (selectedImageFieldId != null) {
      val field = submission?.fields?.firstOrNull { it.fieldId == selectedImageFieldId }?.fieldValueAsInterface

      val entryImageField = field as? ACForm2SubmissionImageFieldValue
      val label = subform.fields.firstOrNull { it.id == selectedImageFieldId }?.label

      val fullScreenState = SubformEntryImageFullScreenState.create(entryImageField?.value, label)
      if (fullScreenState != null) {
        return fullScreenState
      }
    }

    // If selected image field is null or we don't find the image, show not selected
    return SubformEntryImageFullScreenState.NotSelected
  }

  init {
    viewModelScope.launch {
      // Quick next/previous taps are merged, so only the index left after a 100 ms pause is
      // loaded.
      index.debounce(100).collect {
        loadEntry()
      }
    }

    viewModelScope.launch {
      selectedImageFieldId.collect {
        loadEntry()
      }
    }
  }

  private fun loadEntry() {
    viewModelScope.launch {
      _uiState.emit(_uiState.value.copy(loading = true))

      val entryNumber = index.value

      val submission = try {
        // An entry without a submission id throws here. Like a failed fetch, it is caught below,
        // and the previous uiData is kept through copy.
        val submissionId = checkNotNull(entries[entryNumber].submissionId)

        loadSubformEntrySubmissionUseCase(submissionId)
      } catch (e: Exception) {
        _uiState.emit(_uiState.value.copy(loading = false, error = e))
        return@launch
      }

      val imageFullScreenState = toImageFullScreenState(submission)

      val entry = entries.getOrNull(entryNumber) ?: run {
        _uiState.emit(_uiState.value.copy(loading = false, error = IllegalStateException("Entry not found")))
        return@launch
      }

      // Show fields by rank
      val currentSubForm = subform.apply {
        // This re-sorts the shared subform's field list on every load.
        fields = fields.sortedBy { it.rank }
      }

      // Example: with 3 entries at index 2, hasPreviousEntries is true and hasNextEntries is false
      // because 2 + 1 == 3.
      val uiData = SubformEntryDetailsUiData(
        submission = submission,
        hasPreviousEntries = entryNumber > 0,
        hasNextEntries = entryNumber + 1 != entries.size,
        entry = entry,
        subform = currentSubForm,
        imageState = imageFullScreenState
      )

      // A fresh state, not a copy, so any earlier error is cleared.
      _uiState.emit(SubformEntryDetailsUiState(
        uiData = uiData,
        loading = false
      ))
    }
  }

  fun selectImage(fieldId: Int?) {
    selectedImageFieldId.value = fieldId
  }

  fun nextEntry() {
    if (index.value < entries.size - 1) { // prevent going out of bounds.
      index.value++
    }
  }

  fun previousEntry() {
    if (index.value > 0) { // prevent going out of bounds.
      index.value--
    }
  }

}

/*
 * Drives a medication administration record screen for one client. Date changes pass through a
 * debounce and start a load: it fetches the branch medication settings once, emits a settings
 * label, then collects record states for that date. Loaded states are merged with earlier
 * selections and kept in marState. Check toggles and filter changes rebuild the emitted screen
 * state from marState through the filter use case. Selections are kept across reloads in
 * selectedAdmins, a map keyed by event id.
 */
package app.clients

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEventTracker
import com.draderen.careworkerapp.analytics.pendo.VelneNexEvent
import com.draderen.careworkerapp.data_legacy.model.client.ACClient
import com.draderen.careworkerapp.data_legacy.model.medication.AdministrationType
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import java.time.LocalDate
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import app.factory2.AssistedFilter
import app.factory2.GetMARUseCase
import app.factory2.MedicationSettingsLoader
import velnenex.state.VelneNexScreenState
import medication.ui.PlannedAdminUiData

class MARViewModel @AssistedInject constructor(
  @Assisted private val savedStateHandle: SavedStateHandle,
  @Assisted private var selectedAdmins: MutableMap<String, PlannedAdminUiData>,
  private val getMARUseCase: GetMARUseCase,
  private val getMedicationSettingsUseCase: MedicationSettingsLoader,
  private val filterMARUseCase: AssistedFilter,
  private val client: ACClient,
  private val analyticsTracker: AnalyticsEventTracker,
) : ViewModel() {

  @AssistedFactory
  interface Factory {
    fun create(
      savedStateHandle: SavedStateHandle,
      selectedAdmins: MutableMap<String, PlannedAdminUiData>,
    ): MARViewModel
  }

  /**
   * Once set, loadMedSettings returns this value and does not fetch again for this instance.
   */
  private var medicationSettings: MedicationSettings? = null

  private val _state = MutableStateFlow<VelneNexScreenState>(VelneNexScreenState.Idle)
  val stateFlow: StateFlow<VelneNexScreenState> = _state.asStateFlow()

  private val _filter = MutableStateFlow<Strategy>(Strategy.DefaultStrategy)
  val filterFlow: StateFlow<Strategy> = _filter.asStateFlow()

  private val _settingsLabel = MutableStateFlow<String?>(null)
  val settingsLabel: StateFlow<String?> = _settingsLabel.asStateFlow()

  /**
   * Holds the latest loaded record with selections applied. It is null while a load is collecting,
   * so check changes and refreshUi do nothing during that time.
   */
  private var marState: VelneNexScreenState.Loaded? = null

  /**
   * Each new load cancels this job, so only the load for the most recent date keeps running.
   */
  private var loadJob: Job? = null

  private val _date = MutableStateFlow(LocalDate.now())
  val dateFlow: StateFlow<LocalDate>
    get() = _date.asStateFlow()

  init {
    viewModelScope.launch {
      // Dates picked less than 300 ms apart collapse into a single load of the last one. The
      // initial date, today, also loads only after that delay.
      _date
        .debounce(300)
        .collect { selectedDate ->
          loadMAR(selectedDate)
        }
    }
  }

  fun onEvent(event: MarEvent) {
    when (event) {
      is MarEvent.OnPlannedAdminCheckChanged -> {
        updatePlannedAdmin(event.plannedAdminUiData, event.isChecked)
      }

      is MarEvent.DateSelected -> {
        // Picking the date that is already set does not reload, because StateFlow ignores equal
        // values. Reload covers that case.
        _date.value = event.date
      }

      is MarEvent.FilterSelected -> {
        // The analytics flag is true only when NoopStrategy is chosen.
        analyticsTracker.track(
          VelneNexEvent.clickedFilterMeds(
            event.filter == Strategy.NoopStrategy,
          ),
        )
        _filter.value = event.filter
        refreshUi()
      }

      is MarEvent.Reload -> reload()
    }
  }

  fun reload() {
    // Loads the current date right away, without the debounce.
    _date.value.let(this::loadMAR)
  }

  private fun updatePlannedAdmin(plannedAdmin: PlannedAdminUiData, checked: Boolean) {
    val current = marState ?: return
    val updatedItems = current.plannedAdminUiData.toMutableList()
    // apply changes the passed object itself, so the caller's instance is changed as well.
    val updatedAdmin = plannedAdmin.apply { this.isChecked = checked }
    val index = updatedItems.indexOfFirst { it.eventId == updatedAdmin.eventId }
    // An admin that is not in the current list is ignored, and the selection stays as it was.
    if (index == -1) return
    updatedItems[index] = updatedAdmin
    val selected = updatedItems.filter(PlannedAdminUiData::isChecked)
    // Rebuilt from the checked items so that the next load checks them again.
    selectedAdmins = PlannedAdminUiData.associateByEventId(selected)
    marState = current.copy(plannedAdminUiData = updatedItems, selectedPlannedAdmins = selected)
    refreshUi()
  }

  private fun refreshUi() {
    // Under the default strategy, non-assisted admins are unchecked before filtering. Switching
    // back to another filter does not bring those checks back.
    if (_filter.value == Strategy.DefaultStrategy) clearNonAssisted()
    val marState = marState ?: return
    _state.value = filterMARUseCase.applyFilter(_filter.value, marState)
  }

  private suspend fun collectState(date: LocalDate, settings: MedicationSettings) {
    // Cleared so that check events are ignored until applyLoaded stores the new result.
    marState = null
    getMARUseCase(date, settings)
      .collect { result ->
        if (result is VelneNexScreenState.Loaded) {
          applyLoaded(result)
        } else {
          // Any state other than Loaded goes straight to the screen. A Loaded result only reaches
          // the screen through refreshUi, once the flow completes.
          _state.emit(result)
        }
      }
  }

  private suspend fun emitSettingsLabelAsync(settings: MedicationSettings) {
    _settingsLabel.emit(settings.label("medication_administration_type_setting", AdministrationType.ASSISTED.key))
  }

  private fun loadMAR(date: LocalDate) {
    loadJob?.cancel()
    loadJob = viewModelScope.launch {
      // Settings come first because both the label and the record query need them.
      val medicationSettings = loadMedSettings()
      emitSettingsLabelAsync(medicationSettings)
      collectState(date, medicationSettings)
      refreshUi()
    }
  }

  // Settings are fetched once per branch and cached afterwards.
  private suspend fun loadMedSettings(): MedicationSettings {
    return medicationSettings ?: getMedicationSettingsUseCase.getMedicationSettings(client.branchId.toInt())
      .also { settings -> medicationSettings = settings }
  }

  // Re-checks the admins that were selected before the data was (re)loaded.
  private fun applyLoaded(loaded: VelneNexScreenState.Loaded) {
    val updatedItems = loaded.plannedAdminUiData
    // map is used only for its side effect. It sets checks and never clears them, so items that
    // are already checked stay checked.
    updatedItems.map { item ->
      if (item.eventId in selectedAdmins) {
        item.isChecked = true
      }
    }
    val selected = updatedItems.filter(PlannedAdminUiData::isChecked)
    // Example: selectedAdmins holds A and B, and the loaded list holds A and an already checked C.
    // The new selection is A and C, and B is dropped.
    selectedAdmins = PlannedAdminUiData.associateByEventId(selected)
    marState = loaded.copy(
      plannedAdminUiData = updatedItems,
      selectedPlannedAdmins = selected,
    )
  }

  private fun clearNonAssisted() {
    marState?.let { state ->
      val updatedItems = state.plannedAdminUiData.map { item ->
        if (!item.administrationType.isAssisted) {
          item.isChecked = false
        }
        item
      }
      val selected = updatedItems.filter(PlannedAdminUiData::isChecked)
      // Only marState is updated here; selectedAdmins keeps its entries.
      marState = state.copy(
        plannedAdminUiData = updatedItems,
        selectedPlannedAdmins = selected,
      )
    }
  }

  companion object
}

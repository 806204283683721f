/*
 * Lists the events the record screen sends to MARViewModel.onEvent: a check toggle, a reload, a
 * date pick or a filter strategy choice.
 */
package app.clients

import java.time.LocalDate
import medication.ui.PlannedAdminUiData

sealed class MarEvent {
  data class OnPlannedAdminCheckChanged(val plannedAdminUiData: PlannedAdminUiData, val isChecked: Boolean) : MarEvent()
  object Reload : MarEvent()
  data class DateSelected(val date: LocalDate) : MarEvent()
  data class FilterSelected(val filter: Strategy) : MarEvent()
}

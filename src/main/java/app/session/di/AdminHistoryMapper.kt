/*
 * Turns an administrations response into a loaded history state. Administrations are sorted newest
 * first and each is paired with its medication from the response's included list. A running
 * previous timestamp decides whether a row shows its formatted date or an empty string.
 */
package app.session.di

import admin.history.ui.UiState
import app.medication.details.AdministrationHistoryUiData
import app.visit2.formatLongDate
import app.visit2.isSameDay
import app.visit2.parseAdministeredAt
import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.careworkerapp.data_legacy.model.medication.administration.RalsaVan
import com.draderen.careworkerapp.data_legacy.model.medication.administration.MedicationAdministrationsResponse
import medication.ui.CompletedAdminUiData
import java.time.LocalDateTime

class AdminHistoryMapper {
  /**
   * The arguments are swapped before compareValues, so later times sort first. Since compareValues
   * ranks null lowest, administrations without a time end up last.
   */
  private class DescendingByAdministeredAt : Comparator<RalsaVan> {
    override fun compare(o1: RalsaVan, o2: RalsaVan): Int {
      return compareValues(o2.administeredAt, o1.administeredAt)
    }
  }

  /**
   * Keyed by medication id. A missing include or medication list gives an empty map, so every
   * lookup in toUiState then fails.
   */
  private fun buildMedicationsById(response: MedicationAdministrationsResponse?): Map<Int?, Medication?> {
    return response?.include?.medications?.associateBy { it.id } ?: emptyMap()
  }

  fun toUiState(
    response: MedicationAdministrationsResponse,
    medicationSettings: MedicationSettings,
  ): UiState.LoadedState {
    val medById = buildMedicationsById(response)
    val sorted = response.items.sortedWith(DescendingByAdministeredAt())

    var previousDateTime: LocalDateTime? = null
    val items = sorted.map { administration ->
      // Only the first administration of each day carries the date
      val showDate = !previousDateTime.isSameDay(administration.parseAdministeredAt())
      previousDateTime = administration.parseAdministeredAt()
      // Throws IllegalStateException when the response lacks the administration's medication. The
      // use case's catch turns that into an error state.
      val medication = checkNotNull(medById[administration.medicationId])
      val baseUi = CompletedAdminUiData.fromRalsaVan(medication, medicationSettings, administration, true)
      baseUi.copy(
        administeredDateTime = if (showDate) {
          administration.parseAdministeredAt()?.formatLongDate().orEmpty()
        } else ""
      )
    }

    return UiState.LoadedState(
      AdministrationHistoryUiData(
        adminHistory = items
      )
    )
  }
}

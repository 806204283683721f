/*
 * Holds display data for a medication's administration history: a title, high-alert and narcotic
 * flags, and the completed administrations. The FACTORY companion builds it from a Medication, its
 * settings and a prepared history list.
 */
package app.medication.details

import com.draderen.careworkerapp.data_legacy.model.medication.Medication
import com.draderen.careworkerapp.data_legacy.model.medication.MedicationSettings
import com.draderen.core.data.model.BaseModel
import medication.ui.CompletedAdminUiData
import app.visit2.describeMedication

/**
 * With no arguments this gives a placeholder: title "-", both flags false, empty history.
 */
data class AdministrationHistoryUiData(
    val medicationTitle: String = "-",
    private val isHighAlert: Boolean = false,
    private val isNarcotic: Boolean = false,
    val adminHistory: List<CompletedAdminUiData> = emptyList(),
) : BaseModel() {

  fun isHighAlert() = isHighAlert

  fun isNarcotic() = isNarcotic

  companion object FACTORY {

    fun create(
        medication: Medication,
        medicationSettings: MedicationSettings,
        adminHistory: List<CompletedAdminUiData>,
    ): AdministrationHistoryUiData {
      // The title text depends on both the medication and its settings; the history list is passed
      // through as given.
      val medicationTitle = medication.describeMedication(medicationSettings)
      return AdministrationHistoryUiData(
          medicationTitle = medicationTitle,
          isHighAlert = medication.highAlert,
          isNarcotic = medication.narcotic,
          adminHistory = adminHistory,
      )
    }
  }
}

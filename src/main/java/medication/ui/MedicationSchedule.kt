/*
 * Abstract base for one medication administration as the UI sees it: the dosage, title, timing,
 * status and details that screens read. PlannedAdminUiData implements it and derives isPlanned,
 * isPrn, date and time from its own fields.
 */
package medication.ui

import com.draderen.core.data.model.BaseModel
import java.time.LocalDate
import java.time.LocalTime
import velnenex.form.MedicationUiData

abstract class MedicationSchedule : BaseModel() {
    abstract val medicationId: Int
    /**
     * In PlannedAdminUiData.create, first is the medication's raw dosage unit and second the label
     * the settings give it.
     */
    abstract val adminDosageUnit: Pair<String, String>
    abstract val adminDosageQuantity: String
    abstract val dosage: AdministrationDosageUiData
    abstract val title: AdministrationTitleUiData
    abstract val isPlanned: Boolean
    abstract val isEnabled: Boolean
    abstract val eventStatusUiData: EventTiming
    abstract val instructions: String?
    abstract val lastAdministration: CompletedAdminUiData?
    abstract val administrationDate: LocalDate
    abstract val isPrn: Boolean
    abstract val administrationTime: LocalTime
    abstract val administrationType: AdministrationTypeUiData
    abstract val medicationDetails: MedicationUiData

    companion object {
        const val UNSET = 0
    }
}

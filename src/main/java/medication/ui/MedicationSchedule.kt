package medication.ui

import com.draderen.core.data.model.BaseModel
import java.time.LocalDate
import java.time.LocalTime
import velnenex.form.MedicationUiData

/**
 * Abstract read-only view of one medication schedule. Subclasses supply every value, and nothing
 * in this class links one getter to another.
 */
abstract class MedicationSchedule : BaseModel() {
    abstract val medicationId: Int
    abstract val parameters: Pair<String, String>
    abstract val name: String
    abstract val dosage: AdministrationDosageUiData
    abstract val strength: AdministrationTitleUiData
    abstract val isActive: Boolean
    abstract val isEnabled: Boolean
    abstract val frequency: EventTiming
    abstract val instructions: String?
    abstract val route: CompletedAdminUiData?
    abstract val startDate: LocalDate
    abstract val isPrn: Boolean
    abstract val reminderTime: LocalTime
    abstract val formFieldBuilder: AdministrationTypeUiData
    abstract val unit: MedicationUiData

    companion object {
        /**
         * UNSET is 0, so an int compared against it cannot tell an unset value from a real 0.
         */
        const val UNSET = 0
    }
}

/*
 * Idle, failed or loaded states for an administration form, where the loaded state bundles the
 * schedule, allergy data and form data together.
 */
package velnenex.state

import velnenex.form.AllergyUiData
import velnenex.form.VelneNexFormData
import medication.ui.MedicationSchedule

sealed interface AdminFormState {
    object Idle : AdminFormState
    data class Loaded(
        val adminUiData: MedicationSchedule,
        val allergyData: AllergyUiData,
        val recordVelneNexFormData: VelneNexFormData
    ) : AdminFormState

    data class Error(val error: Throwable?) : AdminFormState
}

/*
 * Idle, failed or loaded states for choosing who administered, where the loaded state holds the
 * planned administrations, the administrator name and allergy data.
 */
package velnenex.state

import medication.ui.PlannedAdminUiData
import velnenex.form.AllergyUiData

sealed interface AdministeredByState {
    object Idle : AdministeredByState
    data class Loaded(
        val admins: List<PlannedAdminUiData>,
        val administeredBy: String,
        val allergyData: AllergyUiData
    ) : AdministeredByState
    data class Error(val error: Throwable?) : AdministeredByState
}

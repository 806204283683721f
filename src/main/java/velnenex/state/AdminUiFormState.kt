/*
 * Form state: idle, loaded with completed admin data and its VelneNex form data, or failed with an
 * optional cause.
 */
package velnenex.state

import velnenex.form.VelneNexFormData
import medication.ui.CompletedAdminUiData

sealed interface AdminUiFormState {
    object Idle : AdminUiFormState

    data class Loaded(
        val adminUiData: CompletedAdminUiData,
        val velneNexFormData: VelneNexFormData,
    ) : AdminUiFormState

    data class Error(
        val error: Throwable? = null,
    ) : AdminUiFormState
}

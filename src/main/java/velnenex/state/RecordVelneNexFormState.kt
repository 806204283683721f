/*
 * Idle, failed or loaded states for the record form, where the loaded state carries only its form
 * data.
 */
package velnenex.state

import velnenex.form.VelneNexFormData

sealed interface RecordVelneNexFormState {
    object Idle : RecordVelneNexFormState
    data class Loaded(
        val recordVelneNexFormData: VelneNexFormData
    ) : RecordVelneNexFormState

    data class Error(val error: Throwable?) : RecordVelneNexFormState
}

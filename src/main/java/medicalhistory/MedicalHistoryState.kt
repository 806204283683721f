/*
 * Models the three phases of loading medical history: Loading, Error with an optional cause, and
 * Success with the diagnosis list.
 */
package medicalhistory

import com.draderen.careworkerapp.data_legacy.model.medication.ACMedicalDiagnosis

sealed interface MedicalHistoryState {
    object Loading : MedicalHistoryState
    data class Error(val exception: Throwable?) : MedicalHistoryState
    data class Success(val history: List<ACMedicalDiagnosis>) : MedicalHistoryState

}

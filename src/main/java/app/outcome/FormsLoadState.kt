package app.outcome

import com.draderen.careworkerapp.data_legacy.model.form2.ACForm2

/**
 * Only Success carries the loaded forms.
 */
sealed interface FormsLoadState {
    object Loading : FormsLoadState
    data class Success(val forms: List<ACForm2>) : FormsLoadState
    data class Error(val exception: Throwable?) : FormsLoadState
}

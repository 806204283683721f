package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data2.asLiveData
import base.BaseViewModel
import com.draderen.core_ui.dialog.DialogModel

/**
 * Activity-scoped state shared with GenericDialogFragment.
 */
class ActivityViewModel : BaseViewModel() {

    /**
     * The dialog GenericDialogFragment builds; set it before the fragment is shown.
     */
    val dialogModel = MutableLiveData<DialogModel?>()

    private val dialogResult = MutableLiveData<Boolean>()

    /**
     * The button last pressed on the dialog: true for positive, false for negative.
     */
    val dialogResultLive: LiveData<Boolean> = dialogResult.asLiveData()

    fun onPositiveClicked() {
        dialogResult.value = true
    }

    fun onNegativeClicked() {
        dialogResult.value = false
    }
}

/*
 * Holds the URL the screen loads and turns DialogActions from the screen into either a back
 * navigation or a ViewMode change on a StateFlow that the route observes.
 */
package app.login2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.action.DialogAction
import app.action.ViewMode
import app.navigation4.NavigationCommand
import com.draderen.careworkerapp.data_legacy.model.settings.ACDeviceSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import navigation.NavigationResult

class ForgotPasswordViewModel(
    private val deviceSettings: ACDeviceSettings,
    private val onNavigationEvent: (NavigationCommand) -> Unit,
) : ViewModel() {

    private var mutableEvent = MutableStateFlow<ViewMode>(ViewMode.Default)
    val events = mutableEvent.asStateFlow()

    val hostUrl: String by lazy { "https://" + deviceSettings.hostName }

    fun onEvent(event: DialogAction) {
        when (event) {
            is DialogAction.Dismiss -> viewModelScope.launch {
                onNavigationEvent.invoke(
                    NavigationCommand.NavigateBackOrFinish(
                        NavigationResult.SUCCESS,
                        "extra_nav_result"
                    )
                )
            }
            is DialogAction.ShowWebView -> viewModelScope.launch {
                // A StateFlow drops a value equal to its current one, so repeated ShowWebView
                // actions notify collectors only once.
                mutableEvent.emit(ViewMode.ShowWebView)
            }
            else -> Unit
        }
    }

    companion object {}

    interface ViewModelFactory {
        fun create(onNavigationEvent: (NavigationCommand) -> Unit): ForgotPasswordViewModel
    }
}

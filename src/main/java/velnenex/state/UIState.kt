package velnenex.state

import androidx.annotation.StringRes

/**
 * The message the administration host shows in its snackbar: none yet, or a success text.
 */
sealed interface UIState {
    object Empty : UIState

    data class Success(@StringRes val messageResId: Int) : UIState
}

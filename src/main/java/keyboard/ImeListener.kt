/*
 * Exposes whether the on-screen keyboard is showing as Compose state. A global layout listener on
 * the current view re-reads the root window insets after each layout and writes the result. The
 * listener is removed when the view changes or the composable leaves.
 */
package keyboard

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

@Composable
fun rememberImeState(): State<Boolean> {
    val imeState = remember {
        mutableStateOf(false)
    }

    val view = LocalView.current
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            updateImeState(view = view, imeState)
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    return imeState
}

private fun updateImeState(view: View, imeState: MutableState<Boolean>) {
    val inset = ViewCompat.getRootWindowInsets(view)
    // When no insets are available, the keyboard is treated as visible.
    imeState.value = inset?.isVisible(WindowInsetsCompat.Type.ime()) ?: true
}

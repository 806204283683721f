/*
 * Wraps View visibility changes in short calls and runs a delayed task tied to a lifecycle.
 * INVISIBLE keeps the view's space in the layout, while GONE removes it. The two setVisible
 * helpers choose VISIBLE or one of those. delayOnLifeCycle launches in the owner's lifecycleScope,
 * so a pending block is cancelled when that owner is destroyed.
 */
package app.view.extensions

import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    if(visible)
        show()
    else
        makeInvisible()
}

fun View.setVisibleOrHide(visible: Boolean) {
    if(visible)
        show()
    else
        hide()
}

// Runs block after the delay in the view's lifecycle scope; null when the view has no lifecycle owner.
fun View.delayOnLifeCycle(
    delayMillis: Long,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
    block: () -> Unit
) : Job? {
    val lifeCycleOwner = this.findViewTreeLifecycleOwner()
    return lifeCycleOwner?.let {
        // The default Dispatchers.Default runs block on a background thread. Pass a main-thread
        // dispatcher if block touches views.
        it.lifecycleScope.launch(dispatcher) {
            delay(delayMillis)
            block()
        }
    }
}

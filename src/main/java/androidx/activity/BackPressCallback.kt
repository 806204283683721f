package androidx.activity

import io.reactivex.functions.Cancellable
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Handles back presses; it can be enabled or disabled and keeps a list of
 * [Cancellable]s that can be cancelled together.
 */
abstract class BackPressCallback(isEnabled: Boolean) {

    private var enabled: Boolean = isEnabled

    /**
     * Copy-on-write means cancelAll iterates a snapshot, so a Cancellable that removes itself
     * while cancelling does not disturb the loop.
     */
    private val cancellables = CopyOnWriteArrayList<Cancellable>()

    internal var onCancel: (() -> Unit)? = null

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
            // Called on every assignment, even when the value is unchanged. While null, the setter
            // only stores the value.
            onCancel?.invoke()
        }

    abstract fun handleOnBackPressed()

    open fun handleOnBackStarted(backEvent: BackEventCompat) {
        // Do nothing by default
    }

    open fun handleOnBackProgressed(backEvent: BackEventCompat) {
        // Do nothing by default
    }

    open fun handleOnBackCancelled() {
        // Do nothing by default
    }

    /** Cancels all added [Cancellable]s. */
    internal fun cancelAll() {
        cancellables.forEach { it.cancel() }
    }

    fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }
}

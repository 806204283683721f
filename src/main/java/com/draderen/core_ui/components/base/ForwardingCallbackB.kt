/*
 * Holds one callback and forwards every invoke call straight to it.
 */
package com.draderen.core_ui.components.base

private class ForwardingCallbackB(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}

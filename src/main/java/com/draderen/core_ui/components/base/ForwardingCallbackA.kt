/*
 * Wraps a no-argument callback and runs it each time invoke is called.
 */
package com.draderen.core_ui.components.base

private class ForwardingCallbackA(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}

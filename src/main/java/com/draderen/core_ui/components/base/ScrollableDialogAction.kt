/*
 * Wraps a lambda as a function-type object whose invoke just runs it.
 */
package com.draderen.core_ui.components.base

internal class ScrollableDialogAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}

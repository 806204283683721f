/*
 * A private no-op callback: invoking this singleton has no effect.
 */
package com.draderen.core_ui.components.base

private object EmptyCallbackH : () -> Unit {
    override fun invoke() {}
}

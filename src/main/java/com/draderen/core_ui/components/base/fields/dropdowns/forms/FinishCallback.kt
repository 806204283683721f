/*
 * Back-press handler that closes the option activity without setting any result.
 */
package com.draderen.core_ui.components.base.fields.dropdowns.forms

class FinishCallback(private val activity: CalriNexOptionActivity) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }
}

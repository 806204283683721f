/*
 * Returns a picked option by storing it in the extras and attaching them to the activity's own
 * intent as RESULT_OK data.
 */
package com.draderen.core_ui.components.base.fields.dropdowns.forms

import android.app.Activity

import calrinex.CalriNexOptionsExtras

class SelectionCallback(
    private val extras: CalriNexOptionsExtras,
    private val activity: CalriNexOptionActivity
) : (Pair<String, String>) -> Unit {

    override fun invoke(option: Pair<String, String>) {
        extras.selectedOption = option
        activity.intent.putExtra(
            "extra_select_nav_drawer_options", extras
        )
        activity.setResult(Activity.RESULT_OK, activity.intent)
        // The result must be set before finish(), or the caller would not receive it.
        activity.finish()
    }
}

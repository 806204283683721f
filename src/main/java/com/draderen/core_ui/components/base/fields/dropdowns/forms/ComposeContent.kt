package com.draderen.core_ui.components.base.fields.dropdowns.forms

import androidx.compose.runtime.Composable

import calrinex.CalriNexOptionsExtras

import ui.theme.CareWorkerAppTheme

/**
 * Hosts the select-option screen for CalriNexOptionActivity. Its only job is to place
 * OptionsContent inside CareWorkerAppTheme.
 */
class ComposeContent(
    private val extras: CalriNexOptionsExtras,
    private val activity: CalriNexOptionActivity
) {

    @Composable
    fun content() {
        CareWorkerAppTheme {
            OptionsContent(
                extras = extras,
                activity = activity
            ).content()
        }
    }
}

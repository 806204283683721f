/*
 * Builds the option picker from the extras' title, option list and previous choice, wiring back to
 * FinishCallback and a pick to SelectionCallback.
 */
package com.draderen.core_ui.components.base.fields.dropdowns.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import calrinex.CalriNexOptionsExtras
import calrinex.CalriNexOptionsScreen

class OptionsContent(
    private val extras: CalriNexOptionsExtras,
    private val activity: CalriNexOptionActivity
) {

    @Composable
    fun content() {
        extras.run {
            // Keyed on activity, so recompositions reuse one callback unless the activity instance
            // changes.
            val onFinish = remember(activity) {
                FinishCallback(activity)
            }
            CalriNexOptionsScreen(
                screenTitle = screenTitle,
                options = options,
                previouslySelectedOption = selectedOption,
                onBackClicked = onFinish,
                onOptionSelected = SelectionCallback(extras, activity)
            )
        }
    }
}

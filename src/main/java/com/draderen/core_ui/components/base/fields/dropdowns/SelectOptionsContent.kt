/*
 * Shows the option-picker screen in the app theme for SelectOptionsActivity and passes picks back
 * to it. Each selection writes into the held extras, puts them back on the activity's own intent
 * under "extra_select_options", and sets that intent as an OK result.
 */
package com.draderen.core_ui.components.base.fields.dropdowns

import android.app.Activity
import androidx.compose.runtime.Composable
import app.ui.dropdown.SelectOptionsExtras
import app.ui.dropdown.SelectOptionsScreen
import ui.theme.CareWorkerAppTheme

internal class SelectOptionsContent(
    private val extras: SelectOptionsExtras,
    private val activity: SelectOptionsActivity,
) {
    @Composable
    fun Content() {
        CareWorkerAppTheme {
            // Selecting does not finish the activity, so the caller receives the latest OK result
            // only once the screen closes, such as through onBackClick.
            SelectOptionsScreen(
                screenTitle = extras.screenTitle,
                options = extras.options,
                optionsAlreadySelected = extras.optionsSelected,
                allowMultipleSelections = extras.shouldAllowMultipleSelections,
                onBackClick = { activity.finish() },
                onOptionsSelected = { newSelectedOptions ->
                    extras.optionsSelected = newSelectedOptions
                    activity.intent.putExtra("extra_select_options", extras)
                    activity.setResult(Activity.RESULT_OK, activity.intent)
                },
            )
        }
    }
}

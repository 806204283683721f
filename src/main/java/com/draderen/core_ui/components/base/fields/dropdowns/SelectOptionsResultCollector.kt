/*
 * Turns the field's interaction stream into picker launches. Each PressInteraction.Release starts
 * SelectOptionsActivity with the title, the options, the current selection and the allowMultiple
 * flag. Every other interaction is ignored. Title, options and allowMultiple stay fixed for the
 * collector's lifetime, but the selection is read from the shared state at every launch, so a
 * reopened picker shows the last returned choice.
 */
package com.draderen.core_ui.components.base.fields.dropdowns

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class SelectOptionsResultCollector : FlowCollector<Interaction> {
  private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>

  private val context: Context

  private val title: String

  private val options: Map<String, String>

  private val allowMultiple: Boolean

  private val selectedOptionsState: MutableState<Map<String, String>>

  public constructor(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    title: String,
    options: Map<String, String>,
    allowMultiple: Boolean,
    selectedOptionsState: MutableState<Map<String, String>>
  ) {
    this.launcher = launcher
    this.context = context
    this.title = title
    this.options = options
    this.allowMultiple = allowMultiple
    this.selectedOptionsState = selectedOptionsState
  }

  public override suspend fun emit(value: Interaction) {
    launchSelectOptions(value)
  }

  private fun launchSelectOptions(interaction: Interaction): Unit {
    // Only a completed tap opens the picker. A Press, or a Cancel after dragging away, does not,
    // so one tap gives exactly one launch.
    if (interaction is PressInteraction.Release) {
      launcher.launch(
          SelectOptionsActivity.newIntent(
            context = context,
            title = title,
            options = options,
            optionsSelected = selectedOptionsState.value,
            allowMultiple = allowMultiple
          )
        )
    }
  }
}

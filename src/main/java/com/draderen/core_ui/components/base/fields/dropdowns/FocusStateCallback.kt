package com.draderen.core_ui.components.base.fields.dropdowns

import androidx.compose.runtime.MutableState

// Mirrors the text field's focus into the field's expanded state.
internal class FocusStateCallback : (Boolean) -> Unit {
  private val expandedState: MutableState<Boolean>

  public constructor(expandedState: MutableState<Boolean>) {
    this.expandedState = expandedState
  }

  public override operator fun invoke(isFocusedOrActive: Boolean): Unit {
    // Gaining focus expands the field, and losing focus collapses it again.
    expandedState.value = isFocusedOrActive
  }
}

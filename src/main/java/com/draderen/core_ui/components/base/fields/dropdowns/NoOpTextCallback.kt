package com.draderen.core_ui.components.base.fields.dropdowns

// The field is read-only, so typed text is ignored.
internal object NoOpTextCallback : (String) -> Unit {
  /**
   * Left empty on purpose: the value only changes through picker results.
   */
  override fun invoke(text: String) {
  }
}

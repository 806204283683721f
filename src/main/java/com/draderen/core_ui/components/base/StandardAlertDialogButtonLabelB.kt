/*
 * Holds a label and draws it with textPrimaryButton when called within a row.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

private class StandardAlertDialogButtonLabelB(private val label: String) {
    @Composable
    fun RowScope.renderLabel() {
        textPrimaryButton(text = label)
    }
}

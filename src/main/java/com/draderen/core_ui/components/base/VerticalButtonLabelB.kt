/*
 * Draws a stored label with textPrimaryButton, stretched to the full row width and center aligned.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

private class VerticalButtonLabelB(private val label: String) {
    @Composable
    fun RowScope.renderLabel() {
        // No color argument is passed, so the text takes whatever default color textPrimaryButton
        // applies.
        textPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            textAlign = TextAlign.Center
        )
    }
}

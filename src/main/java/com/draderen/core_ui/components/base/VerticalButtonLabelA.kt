/*
 * Renders a stored label with textPrimaryButton, spread across the row's width, centered, and
 * colored by AppColors.buttonTextColor.
 */
package com.draderen.core_ui.components.base

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.theme.AppColors

private class VerticalButtonLabelA(private val label: String) {
    @Composable
    fun RowScope.renderLabel() {
        // fillMaxWidth combined with TextAlign.Center puts the text in the middle of the row
        // rather than at its start.
        textPrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = label,
            color = AppColors.buttonTextColor(),
            textAlign = TextAlign.Center
        )
    }
}
